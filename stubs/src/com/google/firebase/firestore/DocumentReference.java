// Stand-in for Firebase Firestore's DocumentReference (see FirebaseFirestore): get() reads
// <stub.firestore.dir>/<collection>/<document>.json. No folder or no file: the Task fails, as offline.
// Listeners hear the result through the main looper (play-services-tasks' main-thread executor).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class DocumentReference {

    private final String collection;
    private final String document;

    DocumentReference(String collection, String document) {
        this.collection = collection;
        this.document = document;
    }

    @SuppressWarnings("unchecked")
    public Task<DocumentSnapshot> get() {
        String dir = System.getProperty("stub.firestore.dir");
        if (dir == null) {
            return Tasks.forException(new IOException("Firestore is offline (stub.firestore.dir not set)"));
        }
        File file = new File(new File(dir, collection), document + ".json");
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            Map<String, Object> data = new Gson().fromJson(in, Map.class);
            return Tasks.forResult(new DocumentSnapshot(document, data));
        } catch (IOException | RuntimeException e) {
            return Tasks.forException(e);
        }
    }
}
