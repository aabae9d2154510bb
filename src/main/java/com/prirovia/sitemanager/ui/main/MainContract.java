/*
 * Callbacks MainPresenter uses to route the main screen by sign-in state.
 */
package com.prirovia.sitemanager.ui.main;

public interface MainContract {

    interface MainView {

        void checkAuthentication();

        void showLoginScreen();

        void showHomeScreen();
    }
}
