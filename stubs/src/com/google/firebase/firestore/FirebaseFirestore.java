// Stand-in for Firebase Firestore (not served here): a document store on disk. A document is the file
// <dir>/<collection>/<document>.json (its fields as one JSON object), <dir> being the system property
// "stub.firestore.dir".
package com.google.firebase.firestore;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collection) {
        return new CollectionReference(collection);
    }
}
