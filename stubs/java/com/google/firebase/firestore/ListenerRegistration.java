// Stand-in for Firebase Firestore's ListenerRegistration: stops a snapshot listener (no registry serves Firebase).
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
