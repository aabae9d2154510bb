package com.google.firebase.auth;

import android.net.Uri;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Firebase Authentication's FirebaseUser: an account of the FirebaseAuth stand-in,
 * signed in with e-mail and password. Such an account has no display name or photo.
 */
public class FirebaseUser implements UserInfo {

    private final String uid;
    private final String email;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    /** getDisplayName */
    public String a() {
        return null;
    }

    /** getProviderId: the user's own entry in the provider data. */
    @Override
    public String b() {
        return "firebase";
    }

    /** getPhotoUrl */
    public Uri c() {
        return null;
    }

    /** getEmail */
    public String d() {
        return email;
    }

    /** isEmailVerified: there is no mail server, so the e-mail counts as verified. */
    public boolean f() {
        return true;
    }

    /** getUid */
    public String h() {
        return uid;
    }

    /** getProviderData: the user ("firebase"), then the e-mail and password provider. */
    public List<? extends UserInfo> j() {
        return Arrays.<UserInfo>asList(this, () -> "password");
    }
}
