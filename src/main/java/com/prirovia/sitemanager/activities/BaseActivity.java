/*
 * Adds Google Sign-In to the shared activity base. On creation it builds sign-in options that
 * request an ID token for the app's web client id and the user's email. It then builds a
 * GoogleApiClient carrying that sign-in API and exposes the client to subclasses.
 */
package com.prirovia.sitemanager.activities;

import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;
import com.prirovia.sitemanager.R;

public class BaseActivity extends PrebaseActivity {
    private GoogleApiClient googleApiClient;
    private FirebaseAuth firebaseAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build();
        // enableAutoManage ties connecting and disconnecting the client to this activity's
        // lifecycle.
        googleApiClient=new GoogleApiClient.Builder(this)
                .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener(){
                    @Override
                    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {
                        // Connection failures are ignored.
                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API,gso)
                .build();
        firebaseAuth=FirebaseAuth.getInstance();
    }

    /**
     * Returns null until onCreate has run.
     */
    public GoogleApiClient getGoogleApiClient(){
        return googleApiClient;
    }


}
