package com.google.firebase.a;

import com.google.firebase.StandInApp;

/**
 * Stand-in for Firebase Storage's FirebaseStorage (the app's storage package is called
 * `com.google.firebase.a`): its bucket is the folder firebase-storage in the app's files folder.
 */
public class FirebaseStorage {

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage();
    }

    public StorageReference getReference() {
        return new StorageReference(StandInApp.file("firebase-storage"));
    }
}
