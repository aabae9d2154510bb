/*
 * Stores this device's Firebase Instance ID token under the signed-in user's record.
 * onTokenRefresh fetches the current token and passes it to saveToken. saveToken writes it to the
 * token child of the user's node under MyDatabaseRef.getUserRef, keyed by the FirebaseAuth uid.
 */
package com.prirovia.sitemanager.service;

import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    // Called when the instance ID token is generated initially,
    // and whenever the token is updated.

    @Override
    public void onTokenRefresh() {

        String token = FirebaseInstanceId.getInstance()
                .getToken();
        Log.d("MyFirebaseIIDService", "Refreshed token: " + token);

        saveToken(token);

    }

    private void saveToken(String token) {
        Log.d("TTTTTT", "Called Out Side");

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // With no signed-in user the token is not written anywhere.
        if (user == null)
            return;

        Log.d("TTTTTT", "Called In Side");

        new MyDatabaseRef().getUserRef().child(user.getUid()).child("token").setValue(token);

    }


}
