package com.prirovia.sitemanager.ui.login;

/**
 * Callbacks that LoginPresenter calls on the login screen. Error codes: 1 the e-mail field, 2 the
 * password field, 3 the sign-in itself.
 */
public interface LoginContract {

    interface LoginView {

        void showProgress();

        void hideProgress();

        void clearErrors();

        void showFieldError(String message, int field);

        void showLoading();

        void hideLoading();

        void onSignUpSuccess();

        void onEmailNotVerified();

        void showAuthError(String message, int code);

        void onGoogleSignInFailed();

        void onSignInSuccess();

        void onSignInError();
    }
}
