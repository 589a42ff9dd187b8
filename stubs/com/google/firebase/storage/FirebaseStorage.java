// Stand-in for Firebase Storage: files kept as bytes in memory, by path. One store per default
// FirebaseApp: after FirebaseApp.clearInstancesForTest() and a new initializeApp, getInstance()
// starts empty.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class FirebaseStorage {

    private static FirebaseApp instanceApp;
    private static FirebaseStorage instance;

    /** Object name ("Users/abc.jpeg") to its bytes. */
    final Map<String, byte[]> objects = new HashMap<>();

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instanceApp != app) {
            instance = new FirebaseStorage();
            instanceApp = app;
        }
        return instance;
    }

    /** Leading, trailing and doubled '/' are ignored: "/Users//abc.jpeg" names "Users/abc.jpeg". */
    public StorageReference getReference(String path) {
        StringBuilder name = new StringBuilder();
        for (String s : path.split("/")) {
            if (s.isEmpty()) continue;
            if (name.length() > 0) name.append('/');
            name.append(s);
        }
        return new StorageReference(this, name.toString());
    }
}
