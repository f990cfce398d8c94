// Stand-in for Firebase Firestore's FirebaseFirestoreException: the error a failed store call reports (no registry serves Firebase).
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
