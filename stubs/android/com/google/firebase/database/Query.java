// Stand-in for Firebase Realtime Database (com.google.firebase.database), which the registries here
// do not serve. It reads the tree from the app asset firebase_rtdb.json instead of a server.
// Written from the calls the app makes; only those members.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;

/** A location in the tree whose value can be read through a listener. */
public class Query {
    final FirebaseDatabase database;
    final String[] path;

    Query(FirebaseDatabase database, String[] path) {
        this.database = database;
        this.path = path;
    }

    /** The local tree is always at hand, so there is nothing to keep in sync. */
    public void keepSynced(boolean keepSynced) {
    }

    /**
     * Reads the value here once and hands it to the listener on the main thread, later, as the
     * real client does; a read failure goes to onCancelled.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            JsonElement value;
            try {
                value = database.readTree();
                for (String key : path) {
                    value = value != null && value.isJsonObject() ? value.getAsJsonObject().get(key) : null;
                }
            } catch (Exception e) {
                listener.onCancelled(new DatabaseError(DatabaseError.UNAVAILABLE, String.valueOf(e.getMessage())));
                return;
            }
            String key = path.length == 0 ? null : path[path.length - 1];
            listener.onDataChange(new DataSnapshot(key, value));
        });
    }
}
