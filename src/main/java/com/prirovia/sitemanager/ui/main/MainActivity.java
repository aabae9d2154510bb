/*
 * Hosts the main screen. On create it builds a MainPresenter and starts it, and the presenter
 * calls back into checkAuthentication, which routes either to the login activity or to the home
 * fragment with the navigation drawer. It also handles sign-out, the result of the image-crop
 * activity for the profile photo, and the back button, which opens an exit dialog instead of
 * leaving.
 */
package com.prirovia.sitemanager.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserInfo;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.activities.BaseActivity;
import com.prirovia.sitemanager.ui.login.LoginActivity;
import com.prirovia.sitemanager.ui.main.profile.ProfilePhotoFragment;
import com.prirovia.sitemanager.ui.main.exit.ExitDialogFragment;
import com.prirovia.sitemanager.ui.main.home.HomeFragment;
import com.prirovia.sitemanager.utility.AdUtil;
import com.prirovia.sitemanager.utility.MyUtil;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.IOException;
import java.util.List;

public class MainActivity extends BaseActivity implements MainContract.MainView {

    /**
     * Built in onCreate, where it reads the current Firebase user once.
     */
    private MainPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        presenter = new MainPresenter(this);

        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            String projectId = bundle.getString("projectId");
            String type = bundle.getString("type");

            if (projectId != null && type != null && !type.equals("TRANSACTION_ALERT")
                    && type.equals("CHAT_ALERT")) {
            }
        }


        // AdUtil is built with this activity before routing begins.
        new AdUtil(this);
        // Must follow the presenter's creation; it leads to either showLoginScreen or
        // showHomeScreen.
        presenter.start();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void checkAuthentication() {
        presenter.routeByAuthState();
    }

    @Override
    public void showLoginScreen() {
        // Finishing first takes the main screen off the back stack, so pressing back from login
        // does not return here.
        finish();
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
    }

    @Override
    public void showHomeScreen() {
        // The drawer is set up here; until then updateDrawerUserInfo does nothing, since it skips a
        // null drawer.
        setupDrawer();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_container, new HomeFragment())
                .commit();
    }

    public void updateDrawerUserInfo(String name, String email, String photoUrl) {
        if (getNavigationDrawer() != null)
            getNavigationDrawer().setUserInfo(name, email, photoUrl);
    }

    /**
     * Signs out of Google as well when the second provider entry is google.com, then signs out of
     * Firebase and returns to login. It reads index 1 of the provider list, so it needs a
     * signed-in user with at least two provider entries.
     */
    public void signOut() {

        List<? extends UserInfo> profiles = FirebaseAuth.getInstance().getCurrentUser().getProviderData();
        UserInfo userInfo = profiles.get(1);

        String providerId = userInfo.getProviderId();
        if (providerId.equals("google.com"))
            Auth.GoogleSignInApi.signOut(getGoogleApiClient());

        FirebaseAuth.getInstance().signOut();
        finish();
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only crop results are handled; other request codes are ignored here.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK) {
                // Get real URI and bitmap
                try {
                    Bitmap myBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), result.getUri());
                    myBitmap = MyUtil.getScaledBitmap(myBitmap, 100, 100);

                    // The scaled bitmap reaches the fragment only if ProfilePhotoFragment is still
                    // the fragment in main_container; otherwise it is dropped.
                    if (getSupportFragmentManager().findFragmentById(R.id.main_container)
                            instanceof ProfilePhotoFragment) {
                        ((ProfilePhotoFragment) getSupportFragmentManager()
                                .findFragmentById(R.id.main_container))
                                .setProfileImage(myBitmap);
                    }

                } catch (IOException e) {
                    // A load failure is logged and shown as a toast, and no image is set.
                    e.printStackTrace();
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A crop error shows its message; a cancelled crop, which matches neither code,
                // does nothing.
                Toast.makeText(this, result.getError().getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; the exit dialog decides what happens.
        showExitDialog();
    }

    private void showExitDialog() {
        ExitDialogFragment exitDialogFragment = new ExitDialogFragment();
        // With this set, neither back nor a touch outside the dialog can dismiss it.
        exitDialogFragment.setCancelable(false);
        exitDialogFragment.show(getSupportFragmentManager(), "RRR");
    }

}
