/*
 * Drives the login screen through Robolectric. The signIn helper types an email and password, taps
 * sign in and lets queued work run. Each test then checks the database, the current Firebase user,
 * the next started activity or the latest toast. JUnit makes a new instance for every test method,
 * so each test gets a fresh LoginActivity. A successful sign-in ends with a user record, the home
 * screen started and login finishing; each failure case checks that no user is left signed in.
 */
package com.prirovia.sitemanager.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.SignInHubActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.TestSupport;
import com.prirovia.sitemanager.model.User;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;
import com.prirovia.sitemanager.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

    private void signIn(String email, String password) {
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.sign_in).performClick();
        // Sign-in and the record read complete asynchronously, so idle must run before any
        // assertion.
        TestSupport.idle();
    }

    private CharSequence error(int layout) {
        return ((TextInputLayout) login.findViewById(layout)).getError();
    }

    @Test
    public void signInMakesTheUserRecordAndOpensHome() {
        // The spaces around the email are trimmed before it reaches the stored record.
        signIn(" ann@site.com ", "secret1");

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The record sits under the users node, keyed by the signed-in uid.
        DataSnapshot record = TestSupport.read(new MyDatabaseRef().getUserRef().child(uid));
        assertEquals("ann@site.com", record.getValue(User.class).getEmail());
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void signInKeepsAnExistingRecord() {
        // A record with a company name is written first and the user signed out. Signing in
        // through the screen must then leave that field as it was, so an existing record is not
        // replaced.
        User user = new User(TestSupport.signIn("ann@site.com"));
        user.setCompanyName("Lee Builders");
        new MyDatabaseRef().getUserRef().child(user.getUid()).setValue(user);
        FirebaseAuth.getInstance().signOut();

        signIn("ann@site.com", "secret1");

        User kept = TestSupport.read(new MyDatabaseRef().getUserRef().child(user.getUid())).getValue(User.class);
        assertEquals("Lee Builders", kept.getCompanyName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void fieldErrorsShowOneAtATimeAndClear() {
        // The email is checked before the password, so each tap shows at most one field error.
        // Once the email is valid, its earlier error is cleared.
        signIn("", "secret1");
        assertEquals("Empty Value Not Allowed", error(R.id.ti_email));

        // "ann@site" is not empty but is still refused as an email.
        signIn("ann@site", "secret1");
        assertEquals("Email is not Valid", error(R.id.ti_email));

        signIn("ann@site.com", "");
        assertNull(error(R.id.ti_email));
        assertEquals("Empty Value Not Allowed", error(R.id.ti_password));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void refusedUserRecordReadShowsTheSignInError() {
        // Rules that grant write but not read make the user record read fail after authentication,
        // and the screen leaves the user signed out.
        TestSupport.rules("{\"rules\": {\".write\": true}}");

        signIn("ann@site.com", "secret1");

        assertEquals(login.getString(R.string.sign_in_error), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void wrongPasswordShowsTheAuthError() {
        // Signs in once as ann and out again, so the screen's attempt below fails on the password
        // alone.
        TestSupport.signIn("ann@site.com");
        FirebaseAuth.getInstance().signOut();

        signIn("ann@site.com", "wrong1");

        assertEquals("Authentication Failed", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void googleSignInStartsTheSignInAndShowsItsFailure() {
        login.findViewById(R.id.google_sign_in).performClick();

        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(SignInHubActivity.class.getName(), signIn.getComponent().getClassName());
        // A RESULT_CANCELED result with no data from the sign-in hub is treated as a failed Google
        // sign-in.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        TestSupport.idle();

        assertEquals(login.getString(R.string.google_sign_in_failed), ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(login.isFinishing());
    }
}
