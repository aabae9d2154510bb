/*
 * Login screen that passes input to LoginPresenter and carries out the presenter's callbacks
 * through LoginContract.LoginView. An e-mail sign-in is checked by validateInput before
 * signUpWithEmail is called. A Google sign-in goes out through the Google sign-in intent and comes
 * back through onActivityResult to onGoogleSignInResult. Success on either path ends in openHome,
 * while errors are shown as field errors, toasts or an info dialog.
 */
package com.prirovia.sitemanager.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.activities.BaseActivity;
import com.prirovia.sitemanager.ui.main.MainActivity;
import com.prirovia.sitemanager.ui.resetRequest.dialog.InfoDialogFragment;

/**
 * Sign-in with e-mail and password or with Google; a signed-in user goes on to MainActivity.
 */
public class LoginActivity extends BaseActivity implements LoginContract.LoginView, View.OnClickListener {

    /**
     * Request code that onActivityResult matches to pick out the Google sign-in result.
     */
    private static final int RC_GOOGLE_SIGN_IN = 9001;

    private LoginPresenter presenter;
    private TextInputLayout emailLayout, passwordLayout;
    private EditText emailView, passwordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        presenter = new LoginPresenter(this);

        emailLayout = findViewById(R.id.ti_email);
        passwordLayout = findViewById(R.id.ti_password);
        emailView = findViewById(R.id.et_email);
        passwordView = findViewById(R.id.et_password);
        findViewById(R.id.sign_in).setOnClickListener(this);
        findViewById(R.id.google_sign_in).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click other than the Google button is treated as the e-mail sign-in button.
        if (v.getId() == R.id.google_sign_in) {
            startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(getGoogleApiClient()), RC_GOOGLE_SIGN_IN);
        } else {
            // The e-mail is trimmed but the password is taken as typed, so spaces in it count.
            String email = emailView.getText().toString().trim();
            String password = passwordView.getText().toString();
            if (presenter.validateInput(email, password)) {
                presenter.signUpWithEmail(email, password);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes are left to the superclass.
        if (requestCode == RC_GOOGLE_SIGN_IN) {
            presenter.onGoogleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    @Override
    public void clearErrors() {
        // Passing null removes the error text from both fields.
        emailLayout.setError(null);
        passwordLayout.setError(null);
    }

    /**
     * Field 1 puts the message on the e-mail field; any other value, not only 2, puts it on the
     * password field.
     */
    @Override
    public void showFieldError(String message, int field) {
        (field == 1 ? emailLayout : passwordLayout).setError(message);
    }

    @Override
    public void showLoading() {
        // showLoading and hideLoading go through showProgress and hideProgress to the same
        // progress dialog.
        showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void onSignUpSuccess() {
        openHome();
    }

    @Override
    public void onEmailNotVerified() {
        // The progress dialog is closed before the info dialog is shown, because the sign-in stops
        // here.
        hideLoading();
        InfoDialogFragment dialog = new InfoDialogFragment();
        Bundle args = new Bundle();
        args.putString("CONTENT", getString(R.string.email_not_verified));
        dialog.setArguments(args);
        // The dialog's only action closes it, so the user stays on the login screen.
        dialog.setListener(dialog::dismiss);
        dialog.show(getSupportFragmentManager(), "INFO");
    }

    @Override
    public void showAuthError(String message, int code) {
        // The code is not used; only the message is shown.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onGoogleSignInFailed() {
        Toast.makeText(this, R.string.google_sign_in_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSignInSuccess() {
        openHome();
    }

    @Override
    public void onSignInError() {
        hideLoading();
        Toast.makeText(this, R.string.sign_in_error, Toast.LENGTH_LONG).show();
    }

    private void openHome() {
        // Finishing first removes the login screen from the back stack, so Back from MainActivity
        // does not return here.
        finish();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }
}
