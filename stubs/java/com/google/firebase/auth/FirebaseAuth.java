// Stand-in for Firebase Auth's FirebaseAuth: remembers who signed in, for this process only (no registry serves Firebase).
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    // Replaces the SDK's credential sign-in: the login screen passes the account it signed in with.
    public synchronized FirebaseUser signIn(String email, String displayName) {
        currentUser = new FirebaseUser(email, displayName);
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
