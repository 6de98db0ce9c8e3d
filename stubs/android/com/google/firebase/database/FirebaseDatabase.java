// Stand-in for Firebase Realtime Database (com.google.firebase.database), which the registries here
// do not serve. It reads the tree from the app asset firebase_rtdb.json instead of a server.
// Written from the calls the app makes; only those members.
package com.google.firebase.database;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The database: a JSON tree loaded from the asset {@value #ASSET} of the running app, or from the
 * file that the setting {@value #FILE_SETTING} (a Java system property) names, as another server's data.
 */
public class FirebaseDatabase {
    static final String ASSET = "firebase_rtdb.json";
    static final String FILE_SETTING = "firebase.rtdb";
    private static FirebaseDatabase instance;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }

    /** Reads the tree afresh, as a server read would. */
    JsonElement readTree() throws Exception {
        String file = System.getProperty(FILE_SETTING);
        if (file != null && !file.isEmpty()) {
            try (InputStream in = new java.io.FileInputStream(file)) {
                return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        }
        Context context = (Context) Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null);
        if (context == null) {
            throw new IllegalStateException("no running application to read " + ASSET + " from");
        }
        try (InputStream in = context.getAssets().open(ASSET)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
    }
}
