// Stand-in for Firebase Realtime Database's ValueEventListener: receives a node's value (no registry serves Firebase).
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
