package com.google.firebase.iid;

import com.google.firebase.StandInApp;

import java.util.UUID;

/**
 * Stand-in for Firebase's FirebaseInstanceId: the app install's push token, made once and kept in
 * firebase-iid.json in the app's files folder; no push server knows it.
 */
public class FirebaseInstanceId {

    private static final String FILE = "firebase-iid.json";

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId();
    }

    public String getToken() {
        String token = StandInApp.load(FILE, String.class);
        if (token == null) {
            token = UUID.randomUUID().toString();
            StandInApp.save(FILE, token);
        }
        return token;
    }
}
