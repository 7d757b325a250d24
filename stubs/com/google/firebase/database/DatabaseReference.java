// Stand-in for the Firebase Realtime Database reference: a location in the in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String key) {
        return new DatabaseReference(path + "/" + key);
    }

    public Task<Void> updateChildren(Map<String, Object> values) {
        Map<String, Object> node = FirebaseDatabase.root;
        for (String key : keys()) {
            node = (Map<String, Object>) node.compute(key, (k, old) -> old instanceof Map ? old : new TreeMap<>());
        }
        node.putAll(values);
        for (Map.Entry<ValueEventListener, DatabaseReference> entry : new ArrayList<>(FirebaseDatabase.listeners.entrySet())) {
            String other = entry.getValue().path + "/";
            if (other.startsWith(path + "/") || (path + "/").startsWith(other)) {
                entry.getValue().notify(entry.getKey());
            }
        }
        return Tasks.forResult(null);
    }

    /**
     * Here onDataChange runs synchronously, both now and in updateChildren, whereas Firebase
     * raises value events asynchronously on the main thread; the test's read helper relies on
     * that.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.listeners.put(listener, this);
        notify(listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.listeners.remove(listener);
    }

    private String[] keys() {
        return path.substring(1).split("/");
    }

    private void notify(ValueEventListener listener) {
        Object value = FirebaseDatabase.root;
        for (String key : keys()) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        listener.onDataChange(new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), value));
    }
}
