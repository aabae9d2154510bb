package com.google.android.gms.auth.api.signin;

/** Stand-in for Google Play services' GoogleSignInResult (see GoogleSignInApi). */
public class GoogleSignInResult {

    private final GoogleSignInAccount account;

    GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    /** getSignInAccount */
    public GoogleSignInAccount a() {
        return account;
    }

    /** isSuccess */
    public boolean c() {
        return account != null;
    }
}
