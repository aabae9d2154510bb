/*
 * Drives the login screen: it checks the email and password fields, creates an account with email
 * and password, or signs in with a Google account through Firebase Auth, and reports each outcome
 * to the LoginContract.LoginView it was built with. After either kind of sign-in, it reads the
 * user's record under the signed-in uid in the user reference from MyDatabaseRef. If no record is
 * stored, it writes a new User, and it reports success only after that. Where the record cannot be
 * read or written, the session is signed out, so no half-set-up user stays logged in. All results
 * arrive through asynchronous callbacks, so the view learns of them after the methods have
 * returned.
 */
package com.prirovia.sitemanager.ui.login;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.sitemanager.model.User;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;
import com.prirovia.sitemanager.utility.MyUtil;

public class LoginPresenter {

    /**
     * Receives every prompt and result; signUpWithEmail also casts it to Activity, so the view
     * must be an Activity there.
     */
    private LoginContract.LoginView view;
    private FirebaseAuth auth;

    /**
     * Made once per presenter; both sign-in paths use its user reference, whose children are keyed
     * by uid.
     */
    private MyDatabaseRef databaseRef;

    /**
     * Takes FirebaseAuth's shared instance, the same one the Google path fetches directly through
     * getInstance.
     */
    public LoginPresenter(LoginContract.LoginView view) {
        this.view = view;
        auth = FirebaseAuth.getInstance();
        this.databaseRef = new MyDatabaseRef();

    }

    public void showProgress() {
        view.showProgress();
    }

    public void hideProgress() {
        view.hideProgress();
    }

    /**
     * Checks in a fixed order and stops at the first failure, so at most one field error shows at
     * a time; email errors carry 1 and the password error carries 2. Example: an empty email with
     * an empty password reports only the email error. Old errors are cleared first, so a passing
     * call leaves none shown. Both arguments must be non-null, since equals is called on them.
     */
    public boolean validateInput(String email, String password) {
        view.clearErrors();

        if (email.equals("")) {
            view.showFieldError("Empty Value Not Allowed", 1);
            return false;
        } else if (!MyUtil.isValidEmail(email)) {
            view.showFieldError("Email is not Valid", 1);
            return false;
        } else if (password.equals("")) {
            view.showFieldError("Empty Value Not Allowed", 2);
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Creates the account, then requires a verified email before touching the database; an
     * unverified account is signed out at once and the view is told so.
     */
    public void signUpWithEmail(String email, String password) {
        view.showLoading();
        auth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener((Activity) view, new OnCompleteListener<Object>() {
                    @Override
                    public void onComplete(Task<Object> task) {
                        if (task.isSuccessful()) {
                            Log.d("HHHHH", "createUserWithEmail:success");

                            FirebaseUser firebaseUser = auth.getCurrentUser();
                            // Only a verified account goes on; otherwise the new session is signed
                            // out so the user stays logged out until verification.
                            if (firebaseUser.isEmailVerified()) {
                                Log.d("HHHHHH", "Email Verified");

                                databaseRef.getUserRef().child(firebaseUser.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        // A null value means no record exists under this uid, so a
                                        // fresh one is built from the account's uid and email with
                                        // an empty name; an existing record is left untouched.
                                        if (dataSnapshot.getValue() == null) {
                                            User user = new User();
                                            user.setUid(firebaseUser.getUid());
                                            user.setEmail(firebaseUser.getEmail());
                                            user.setName("");
                                            databaseRef.getUserRef()
                                                    .child(firebaseUser.getUid())
                                                    .setValue(user, new DatabaseReference.CompletionListener() {
                                                        @Override
                                                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                                            // Success is reported only once the record is
                                                            // written; else the user is signed out again.
                                                            if (databaseError != null) {
                                                                auth.signOut();
                                                                view.onSignInError();
                                                            } else {
                                                                view.onSignUpSuccess();
                                                            }
                                                        }
                                                    });
                                        } else {
                                            view.onSignUpSuccess();
                                        }
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {
                                        // A failed read ends the session, so sign-up is not left
                                        // half done.
                                        auth.signOut();
                                        view.onSignInError();
                                    }
                                });
                            } else {
                                auth.signOut();
                                view.onEmailNotVerified();
                            }
                        } else {
                            // If sign in fails, display a message to the user.
                            view.hideLoading();
                            view.showAuthError("Authentication Failed", 3);
                        }
                    }
                });
    }

    /**
     * Entry point for the Google sign-in result: it shows loading, then either hands the
     * successful account on to Firebase or hides loading and reports the failure.
     */
    public void onGoogleSignInResult(GoogleSignInResult signInResult) {
        view.showLoading();
        if (signInResult.isSuccess()) {
            firebaseAuthWithGoogle(signInResult.getSignInAccount());
        } else {
            view.hideLoading();
            Log.d("UUUUU", "Not Success");
            view.onGoogleSignInFailed();
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {

        // Only the ID token is passed; the access-token argument is null.
        AuthCredential firebaseCredential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        FirebaseAuth.getInstance()
                .signInWithCredential(firebaseCredential)
                .addOnCompleteListener(new OnCompleteListener<Object>() {
                    @Override
                    public void onComplete(Task<Object> task) {
                        if (task.isSuccessful()) {
                            final FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                            // If the current user is null after a successful task, nothing is
                            // reported to the view.
                            if (firebaseUser != null) {
                                databaseRef.getUserRef()
                                        .child(firebaseUser.getUid())
                                        .addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                // Same rule as the email path: the record is created
                                                // only when none exists, then success is reported
                                                // once it is there.
                                                if (dataSnapshot.getValue() == null) {
                                                    databaseRef.getUserRef()
                                                            .child(firebaseUser.getUid())
                                                            .setValue(new User(firebaseUser), new DatabaseReference.CompletionListener() {
                                                                @Override
                                                                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                                                    if (databaseError != null) {
                                                                        FirebaseAuth.getInstance().signOut();
                                                                        view.onSignInError();
                                                                    } else {
                                                                        view.onSignInSuccess();
                                                                    }
                                                                }
                                                            });
                                                } else {
                                                    view.onSignInSuccess();
                                                }
                                            }

                                            @Override
                                            public void onCancelled(DatabaseError databaseError) {
                                                // A cancelled read counts as a sign-in error on this
                                                // path, and the user is signed out again.
                                                FirebaseAuth.getInstance().signOut();
                                                view.onSignInError();
                                            }
                                        });
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        view.onSignInError();
                    }
                });
    }


}
