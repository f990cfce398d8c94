// Stand-in for Firebase Firestore's DocumentReference: one document of the in-memory store (no registry serves Firebase).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Map;

public class DocumentReference {
    private final String collection;
    private final String id;

    DocumentReference(String collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    public Task<DocumentSnapshot> get() {
        return FirebaseFirestore.complete(new DocumentSnapshot(id, FirebaseFirestore.read(collection, id)), null);
    }

    public Task<Void> set(Map<String, Object> data) {
        FirebaseFirestore.put(collection, id, data);
        return FirebaseFirestore.complete(null, null);
    }

    public Task<Void> update(String field, Object value) {
        Map<String, Object> data = FirebaseFirestore.read(collection, id);
        if (data == null) {
            return FirebaseFirestore.complete(null,
                    new FirebaseFirestoreException("NOT_FOUND: No document to update: " + collection + "/" + id));
        }
        // A dotted field such as "a.b" is stored here as one literal key, whereas Firestore
        // updates the field b nested inside a.
        data.put(field, value);
        FirebaseFirestore.put(collection, id, data);
        return FirebaseFirestore.complete(null, null);
    }

    public Task<Void> delete() {
        FirebaseFirestore.put(collection, id, null);
        return FirebaseFirestore.complete(null, null);
    }

}
