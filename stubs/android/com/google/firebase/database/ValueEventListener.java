// Stand-in for Firebase Realtime Database (com.google.firebase.database), which the registries here
// do not serve. It reads the tree from the app asset firebase_rtdb.json instead of a server.
// Written from the calls the app makes; only those members.
package com.google.firebase.database;

/** Receives the value read at a location, or the reason the read failed. */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
