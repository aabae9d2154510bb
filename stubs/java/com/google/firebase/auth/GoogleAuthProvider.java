package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's GoogleAuthProvider. No Google account exists here, so its
 * credential carries nothing, and FirebaseAuth does not sign in with it.
 */
public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential();
    }
}
