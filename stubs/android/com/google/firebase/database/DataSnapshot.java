// Stand-in for Firebase Realtime Database (com.google.firebase.database), which the registries here
// do not serve. It reads the tree from the app asset firebase_rtdb.json instead of a server.
// Written from the calls the app makes; only those members.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/** The value read at a location: null when nothing is stored there. */
public class DataSnapshot {
    private static final Gson GSON = new Gson();
    private final String key;
    private final JsonElement value;

    DataSnapshot(String key, JsonElement value) {
        this.key = key;
        this.value = value == null || value.isJsonNull() ? null : value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    /** The value mapped onto the class's fields by name, or null when nothing is stored here. */
    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        try {
            return GSON.fromJson(value, valueType);
        } catch (RuntimeException e) {
            throw new DatabaseException("Failed to convert value at " + key + " to " + valueType.getName(), e);
        }
    }
}
