package com.prirovia.sitemanager.model;

import com.google.firebase.auth.FirebaseUser;

import java.io.Serializable;

/**
 * A signed-up user as kept under the users node. Company name, description and photo may be
 * null or empty until the user fills them in.
 */
public class User implements Serializable {
    private String uid, name, email, companyName, companyDesc, photoUri;

    public User() {

    }

    /**
     * Takes uid, display name, email and photo from the signed-in account.
     */
    public User(FirebaseUser firebaseUser) {
        this.uid = firebaseUser.getUid();
        this.name = firebaseUser.getDisplayName();
        this.email = firebaseUser.getEmail();
        this.photoUri = firebaseUser.getPhotoUrl() != null ? firebaseUser.getPhotoUrl().toString() : null;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyDesc() {
        return companyDesc;
    }

    public void setCompanyDesc(String companyDesc) {
        this.companyDesc = companyDesc;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }
}
