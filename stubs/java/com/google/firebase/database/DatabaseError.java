package com.google.firebase.database;

/**
 * Stand-in for the Firebase realtime database's DatabaseError. The stand-in database (see g) is in
 * the app's own process and refuses nothing, so none is ever made.
 */
public class DatabaseError {

    private DatabaseError() {
    }
}
