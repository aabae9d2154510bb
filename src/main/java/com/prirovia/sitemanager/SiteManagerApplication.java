/*
 * At process start, enables Firebase Realtime Database disk persistence and keeps the whole
 * database root synced locally.
 */
package com.prirovia.sitemanager;

import android.app.Application;

import com.google.firebase.database.FirebaseDatabase;

public class SiteManagerApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Persistence has to be set before the database instance is used for anything else, so it
        // comes first.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        FirebaseDatabase.getInstance().getReference().keepSynced(true);
    }
}
