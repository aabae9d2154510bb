package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult (the app calls it `a_2`). The stand-in
 * GoogleApiClient has nothing to connect to, so it never reports a failed connection.
 */
public class a_2 {

    private a_2() {
    }
}
