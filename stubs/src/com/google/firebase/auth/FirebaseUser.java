// Stand-in for Firebase Auth's FirebaseUser (not served here); FirebaseAuth never has one signed in.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public abstract class FirebaseUser {

    public abstract Task<GetTokenResult> getIdToken(boolean forceRefresh);
}
