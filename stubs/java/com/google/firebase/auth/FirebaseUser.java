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

    public String getDisplayName() {
        return null;
    }

    /** The user's own entry in the provider data. */
    @Override
    public String getProviderId() {
        return "firebase";
    }

    public Uri getPhotoUrl() {
        return null;
    }

    public String getEmail() {
        return email;
    }

    /** There is no mail server, so the e-mail counts as verified. */
    public boolean isEmailVerified() {
        return true;
    }

    public String getUid() {
        return uid;
    }

    /** The user ("firebase"), then the e-mail and password provider. */
    public List<? extends UserInfo> getProviderData() {
        return Arrays.<UserInfo>asList(this, () -> "password");
    }
}
