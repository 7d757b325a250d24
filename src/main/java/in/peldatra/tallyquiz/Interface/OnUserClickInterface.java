/*
 * Callback for a tapped user row, given the row view, its position and the full list.
 */
package in.peldatra.tallyquiz.Interface;

import android.view.View;

import in.peldatra.tallyquiz.Model.retriveFromFirebaseDatabase;

import java.util.ArrayList;

public interface OnUserClickInterface {
    void onClickContent(View view, int position, ArrayList<retriveFromFirebaseDatabase> allUsers);
}
