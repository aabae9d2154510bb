package com.prirovia.sitemanager;

import android.app.Application;

import com.google.firebase.database.g;

public class SiteManagerApplication extends Application {
    @Override
    public void onCreate() {
        // Application.onCreate runs before any activity, so these settings precede activity code.
        super.onCreate();
        g.a().a(true);
        g.a().b().a(true);
    }
}
