/*
 * Passes each drawer action straight to the navigator it was built with and supplies the Firebase
 * user read once in the constructor. pushUserInfo does nothing if nobody was signed in then, and a
 * later sign-in is not picked up without a new presenter.
 */
package com.prirovia.sitemanager.ui.main.nav;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class NavigationPresenter {

    private NavigationContract.Navigator listener;
    private FirebaseUser user;

    public NavigationPresenter(NavigationContract.Navigator listener) {
        this.listener = listener;
        this.user = FirebaseAuth.getInstance().getCurrentUser();
    }

    public void pushUserInfo() {
        if(user != null){
            listener.showUserInfo(user);
        }
    }

    public void goHome() {
        listener.openHome();
    }

    public void goUpdateInfo() {
        listener.openUpdateInfo();
    }

    public void goAboutUs() {
        listener.openAboutUs();
    }

    public void goEngineeringSupport() {
        listener.openEngineeringSupport();
    }

    public void logout(){
        listener.logout();
    }
}
