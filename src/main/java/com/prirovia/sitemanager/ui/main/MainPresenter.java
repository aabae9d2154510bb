/*
 * Decides the first screen: start asks the view to check authentication, the view calls back
 * routeByAuthState, and that shows login or home.
 */
package com.prirovia.sitemanager.ui.main;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;

public class MainPresenter {

    private MainContract.MainView view;

    private FirebaseUser currentUser;
    private MyDatabaseRef databaseRef;

    public MainPresenter(MainContract.MainView view) {
        this.view = view;

        // Read once here, so routeByAuthState uses the sign-in state from construction time and
        // misses any later change.
        this.currentUser = FirebaseAuth.getInstance().getCurrentUser();
        this.databaseRef = new MyDatabaseRef();
    }

    public void start() {
        view.checkAuthentication();
    }

    public void routeByAuthState() {
        if (currentUser == null) {
            view.showLoginScreen();
        } else {
            view.showHomeScreen();
        }
    }


}
