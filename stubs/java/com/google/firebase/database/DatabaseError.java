package com.google.firebase.database;

/**
 * Stand-in for the Firebase realtime database's DatabaseError: what the stand-in database (see
 * FirebaseDatabase) answers when its rules refuse a read or write.
 */
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
