/*
 * A sign-in result that succeeds only when it holds a non-null account, unlike Google's class,
 * which reads a Status.
 */
package com.google.android.gms.auth.api.signin;

/** Stand-in for Google Play services' GoogleSignInResult (see GoogleSignInApi). */
public class GoogleSignInResult {

    private final GoogleSignInAccount account;

    GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }

    public boolean isSuccess() {
        return account != null;
    }
}
