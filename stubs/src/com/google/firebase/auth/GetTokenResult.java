// Stand-in for Firebase Auth's GetTokenResult (not served here): c() = getToken.
package com.google.firebase.auth;

public abstract class GetTokenResult {

    /** getToken() */
    public abstract String c();
}
