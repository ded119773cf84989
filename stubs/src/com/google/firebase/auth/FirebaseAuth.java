// Stand-in for Firebase Auth (not served here): no auth server, so no user is ever signed in.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Fails, as offline. */
    public Task<Void> signInAnonymously() {
        return Tasks.forException(new IOException("Firebase Auth is offline"));
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }
}
