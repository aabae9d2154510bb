package com.prirovia.sitemanager.activities;

import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.f;
import com.google.firebase.auth.FirebaseAuth;
import com.prirovia.sitemanager.R;

public class BaseActivity extends PrebaseActivity {
    private f googleApiClient;
    private FirebaseAuth firebaseAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Base setup runs first, so ads and stores exist before the sign-in client is built.
        super.onCreate(savedInstanceState);
        GoogleSignInOptions gso = new GoogleSignInOptions.a_2(GoogleSignInOptions.d).a(getString(R.string.default_web_client_id)).b().d();
        googleApiClient=new f.a_2(this)
                .a(this, new f.c_2(){
                    @Override
                    public void a(com.google.android.gms.common.ConnectionResult connectionResult) {
                        // Connection failures are ignored.
                    }
                })
                .a(Auth.e,gso)
                .b();
        firebaseAuth=FirebaseAuth.getInstance();
    }

    /**
     * Null until onCreate has run, because the field is set only there.
     */
    public f getGoogleApiClient(){
        return googleApiClient;
    }


}
