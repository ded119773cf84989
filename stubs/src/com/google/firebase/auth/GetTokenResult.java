// Stand-in for Firebase Auth's GetTokenResult (not served here).
package com.google.firebase.auth;

public abstract class GetTokenResult {

    public abstract String getToken();
}
