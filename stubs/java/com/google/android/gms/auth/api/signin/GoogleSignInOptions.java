package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google Play services' GoogleSignInOptions, of the Google sign-in stand-in: what a
 * sign-in asks for. No Google account exists here, so nothing reads it.
 */
public class GoogleSignInOptions {

    /** DEFAULT_SIGN_IN */
    public static final GoogleSignInOptions d = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    /** Builder */
    public static class a_2 {

        public a_2(GoogleSignInOptions options) {
        }

        /** requestIdToken */
        public a_2 a(String serverClientId) {
            return this;
        }

        /** requestEmail */
        public a_2 b() {
            return this;
        }

        /** build */
        public GoogleSignInOptions d() {
            return new GoogleSignInOptions();
        }
    }
}
