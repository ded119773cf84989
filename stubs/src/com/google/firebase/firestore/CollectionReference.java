// Stand-in for Firebase Firestore's CollectionReference (see FirebaseFirestore): a(String) = document.
package com.google.firebase.firestore;

public class CollectionReference {

    private final String collection;

    CollectionReference(String collection) {
        this.collection = collection;
    }

    /** document(id) */
    public DocumentReference a(String document) {
        return new DocumentReference(collection, document);
    }

    public DocumentReference document(String document) {
        return a(document);
    }
}
