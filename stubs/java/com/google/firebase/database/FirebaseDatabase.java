// Stand-in for Firebase Realtime Database's FirebaseDatabase: an in-memory JSON tree per database URL (no registry serves Firebase).
package com.google.firebase.database;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<>();
    final Map<String, Object> root = new LinkedHashMap<>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance(String url) {
        return INSTANCES.computeIfAbsent(url, k -> new FirebaseDatabase());
    }

    public static FirebaseDatabase getInstance() {
        return getInstance("");
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }

    // No connection to open: the tree is always "online".
    public void goOnline() {
    }
}
