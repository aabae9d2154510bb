package com.google.firebase.auth;

/** Stand-in for Firebase Authentication's AuthCredential: what GoogleAuthProvider hands out. */
public class AuthCredential {

    AuthCredential() {
    }
}
