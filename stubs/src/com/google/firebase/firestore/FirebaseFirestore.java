// Stand-in for Firebase Firestore (not served here): a document store on disk. A document is the file
// <dir>/<collection>/<document>.json (its fields as one JSON object), <dir> being the system property
// "stub.firestore.dir". Callers' spellings: a(String) = collection, then a(String) = document, g() = get; one caller
// (the detailed forecast) uses the plain names.
package com.google.firebase.firestore;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /** collection(name) */
    public CollectionReference a(String collection) {
        return new CollectionReference(collection);
    }

    public CollectionReference collection(String collection) {
        return a(collection);
    }
}
