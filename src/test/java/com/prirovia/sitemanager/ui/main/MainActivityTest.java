/*
 * Drives MainActivity under Robolectric, checking that a signed-out start goes to the login screen
 * and that a signed-in user gets the home page. It also covers drawer items swapping pages in the
 * main container, the profile form saving with a cropped photo, logout signing out, and back
 * asking before closing. Each test that needs a user signs in first, builds the activity through
 * setup and idles. It then reads the fragment in the main container, the next started intent, or
 * the database node under the user's uid. Started intents come from a queue that each read
 * shortens by one, and the logout test relies on this.
 */
package com.prirovia.sitemanager.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.TestSupport;
import com.prirovia.sitemanager.model.User;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;
import com.prirovia.sitemanager.support.EngineeringSupportFragment;
import com.prirovia.sitemanager.ui.login.LoginActivity;
import com.prirovia.sitemanager.ui.main.about.AboutUsFragment;
import com.prirovia.sitemanager.ui.main.home.HomeFragment;
import com.prirovia.sitemanager.ui.main.profile.ProfilePhotoFragment;
import com.prirovia.sitemanager.ui.mix_design.mix_main.MixDesignActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Signs in with the user record that sign-in makes. */
    private String signIn() {
        // The uid from sign-in keys the user node, so later reads at that child find the same
        // record the activity loads.
        User user = new User(TestSupport.signIn("ann@site.com"));
        new MyDatabaseRef().getUserRef().child(user.getUid()).setValue(user);
        return user.getUid();
    }

    private MainActivity start() {
        // setup carries the activity through create, start and resume; routesByAuthState does no
        // idling of its own and relies on the idle here before its checks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        return main;
    }

    private String startedClass(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the next
        // one, or null when none is left.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The class name comes from the intent's explicit component; null means nothing was
        // started.
        return next == null ? null : next.getComponent().getClassName();
    }

    private Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private Fragment open(MainActivity main, int item) {
        // Clicking a drawer item only queues the page change, so the container is read after
        // idling.
        main.findViewById(item).performClick();
        TestSupport.idle();
        return shown(main);
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void routesByAuthState() {
        MainActivity signedOut = start();
        // With no signed-in user the activity finishes at once and starts the login screen.
        assertTrue(signedOut.isFinishing());
        assertEquals(LoginActivity.class.getName(), startedClass(signedOut));

        signIn();
        MainActivity signedIn = start();
        assertFalse(signedIn.isFinishing());
        assertTrue(shown(signedIn) instanceof HomeFragment);
        // The drawer header's email field shows the signed-in address.
        assertEquals("ann@site.com", text(signedIn, R.id.email));
    }

    @Test
    public void drawerItemsOpenTheirPages() {
        signIn();
        MainActivity main = start();

        assertTrue(open(main, R.id.about_us) instanceof AboutUsFragment);
        assertTrue(open(main, R.id.update_info) instanceof ProfilePhotoFragment);
        assertTrue(open(main, R.id.engineering_support) instanceof EngineeringSupportFragment);
        // Mix design opens a separate activity rather than a page in the container, so it is
        // checked through the started intent.
        main.findViewById(R.id.open_mix_design).performClick();
        assertEquals(MixDesignActivity.class.getName(), startedClass(main));
        assertTrue(open(main, R.id.home) instanceof HomeFragment);
    }

    @Test
    public void profileSaveWritesTheRecordAndPhotoAndRefreshesTheHeader() throws Exception {
        String uid = signIn();
        MainActivity main = start();
        open(main, R.id.update_info);
        ((EditText) main.findViewById(R.id.et_name)).setText("Ann Lee");
        ((EditText) main.findViewById(R.id.et_company_name)).setText("Lee Builders");
        ((EditText) main.findViewById(R.id.et_company_desc)).setText("Bridges and roads");

        main.findViewById(R.id.iv_photo).performClick();
        // The photo tap starts the crop screen for a result, and the test supplies that result
        // itself.
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // A blank 300 by 300 PNG written to the app's files directory becomes the cropped image,
        // returned as the result's data Uri.
        File picked = new File(main.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        main.findViewById(R.id.save).performClick();
        TestSupport.idle();

        User user = TestSupport.read(new MyDatabaseRef().getUserRef().child(uid)).getValue(User.class);
        assertEquals("Ann Lee", user.getName());
        assertEquals("Lee Builders", user.getCompanyName());
        assertEquals("Bridges and roads", user.getCompanyDesc());
        // Saving stores a photo Uri whose path holds a non-empty file.
        assertTrue(new File(Uri.parse(user.getPhotoUri()).getPath()).length() > 0);
        // The header name changes without restarting the activity.
        assertEquals("Ann Lee", text(main, R.id.name));
    }

    @Test
    public void logoutSignsOutAndShowsOneLoginScreen() {
        signIn();
        MainActivity main = start();

        main.findViewById(R.id.logout).performClick();
        TestSupport.idle();

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), startedClass(main));
        // The second call returning null shows that logout started exactly one login activity.
        assertNull(startedClass(main));
    }

    @Test
    public void backAsksBeforeLeaving() {
        signIn();
        MainActivity main = start();

        main.onBackPressed();
        TestSupport.idle();
        DialogFragment exit = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("RRR");
        // Not cancelable, so the dialog closes only through its buttons.
        assertFalse(exit.isCancelable());
        AlertDialog dialog = (AlertDialog) exit.getDialog();
        assertEquals(main.getString(R.string.exit_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button leaves the activity running; the positive one below finishes it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertFalse(main.isFinishing());

        main.onBackPressed();
        TestSupport.idle();
        // After the second back press the dialog is found again under the same tag.
        exit = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("RRR");
        ((AlertDialog) exit.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(main.isFinishing());
    }
}
