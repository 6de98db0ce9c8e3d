// Stand-in for Firebase Realtime Database (com.google.firebase.database), which the registries here
// do not serve. It reads the tree from the app asset firebase_rtdb.json instead of a server.
// Written from the calls the app makes; only those members.
package com.google.firebase.database;

/** Thrown when a stored value can't be converted to the class asked for. */
public class DatabaseException extends RuntimeException {
    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
