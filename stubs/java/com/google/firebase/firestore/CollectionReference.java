// Stand-in for Firebase Firestore's CollectionReference: a whole collection of the in-memory store (no registry serves Firebase).
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(String collection) {
        super(collection);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(collection, documentPath);
    }
}
