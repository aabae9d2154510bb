/*
 * Declares the callbacks a presenter uses to drive the navigation view: show the user, switch
 * screens, log out.
 */
package com.prirovia.sitemanager.ui.main.nav;

import com.google.firebase.auth.FirebaseUser;

public interface NavigationContract {

    interface Navigator{

        void showUserInfo(FirebaseUser user);

        void openHome();

        void openUpdateInfo();

        void openEngineeringSupport();

        void openAboutUs();

        void logout();
    }
}
