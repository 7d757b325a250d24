// Stand-in for the Firebase Realtime Database: one in-memory tree per process.
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    static final Map<String, Object> root = new TreeMap<>();
    static final Map<ValueEventListener, DatabaseReference> listeners = new LinkedHashMap<>();

    /**
     * Needs no initialized FirebaseApp here, unlike Firebase, which throws without one.
     */
    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
