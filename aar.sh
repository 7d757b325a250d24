#!/bin/sh
set -e
res=""
packages=in.peldatra.tallyquiz
mkdir -p target/r
for aar in target/aar/*.aar; do
  dir=${aar%.aar}
  unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d target/classes
  if [ -d "$dir/res" ]; then
    find "$dir/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
    res="$res -S $dir/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
  fi
done
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res $res --auto-add-overlay --extra-packages "$packages" \
  -m -J target/r -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
