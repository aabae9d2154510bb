/*
 * Shared base for the app's activities. onCreate creates a local user store, holders for database
 * and storage references, and one interstitial ad. The other methods offer toolbar and
 * navigation-drawer setup, a reusable blocking progress dialog, image-crop launches, network and
 * screen queries, soft-keyboard control and title text. The current layout must contain the
 * expected view ids before setupToolbar, setupDrawer or setTitle is called. onStop dismisses the
 * progress dialog automatically.
 */
package com.prirovia.sitemanager.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;
import com.prirovia.sitemanager.singleton.MyStorageRef;
import com.prirovia.sitemanager.ui.main.nav.NavigationDrawer;
import com.prirovia.sitemanager.utility.UserLocalStore;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.theartofdev.edmodo.cropper.CropImage;

/**
 * This is the base activity.
 * UI is set here.
 */

public class PrebaseActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private FragmentManager fragmentManager;
    private DrawerLayout drawerLayout;
    private NavigationDrawer navigationDrawer;
    private UserLocalStore userLocalStore;
    private MyDatabaseRef databaseRef;
    private MyStorageRef storageRef;
    public ProgressDialog progressDialog;
    /**
     * Looked up lazily by setTitle and cached after the first call.
     */
    private TextView titleView;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userLocalStore=new UserLocalStore(getApplicationContext());
        databaseRef=new MyDatabaseRef();
        storageRef=new MyStorageRef();
        initAds();

    }
    /**
     * Initializes the Mobile Ads SDK with the app id and starts loading one interstitial.
     * showInterstitialAd shows this same object, and getInterstitialAd lets callers check its
     * state first.
     */
    private void initAds(){
        //interstitial
        MobileAds.initialize(getApplicationContext(), getString(R.string.ad_app_id));
        interstitialAd=new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.ad_unit_id_inters));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public InterstitialAd getInterstitialAd(){
        return interstitialAd;
    }

    public void showInterstitialAd(){
        interstitialAd.show();
    }

    /**
     * Needs a Toolbar with id toolbar. Enables the up arrow, which onOptionsItemSelected turns
     * into back navigation, and hides the built-in title text.
     */
    public void setupToolbar(){
        toolbar= findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Calls setupToolbar first because the drawer fragment is wired to that toolbar. Needs a
     * DrawerLayout with id drawer_layout and a NavigationDrawer fragment with id
     * fragment_navigation_drawer, and leaves the drawer closed.
     */
    public void setupDrawer(){
        setupToolbar();
        fragmentManager=getSupportFragmentManager();
        drawerLayout= findViewById(R.id.drawer_layout);
        navigationDrawer= (NavigationDrawer) fragmentManager.findFragmentById(R.id.fragment_navigation_drawer);
        navigationDrawer.setupDrawer(drawerLayout,toolbar);
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * Null unless setupDrawer has run.
     */
    public NavigationDrawer getNavigationDrawer() {
        return navigationDrawer;
    }

    /**
     * Falls back to a new instance instead of returning null. The fallback is not stored, so each
     * call before onCreate gets a different object.
     */
    public MyDatabaseRef getDatabaseRef() {
        if(databaseRef!=null){
            return databaseRef;
        }else {
            return new MyDatabaseRef();
        }
    }

    public MyStorageRef getStorageRef() {
        if(storageRef!=null){
            return storageRef;
        }else return new MyStorageRef();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and is handled like the back button.
        if (item.getItemId()==android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showProgressDialog(){
        // The dialog is built once and reused. The user cannot cancel it, so hideProgressDialog has
        // to close it.
        if(progressDialog==null){
            progressDialog=new ProgressDialog(this,R.style.MyTheme);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large_Inverse);
            progressDialog.setIndeterminate(true);

        }
        progressDialog.show();
    }

    /**
     * Does nothing when the dialog was never created or is not showing, so onStop can call it
     * without checks.
     */
    public void hideProgressDialog(){
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * square chooses a 1:1 crop frame and otherwise 4:3. start(this) makes this activity the
     * receiver of the crop result.
     */
    public void startImageCrop(boolean square){
        if(square){
            CropImage.activity()
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setAspectRatio(1,1)
                    .start(this);
        }else {
            CropImage.activity()
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setAspectRatio(4,3)
                    .start(this);
        }

    }

    /**
     * Free-form crop with no fixed aspect ratio and with guidelines hidden.
     */
    public void startCropFree(){
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.OFF)
                .start(this);
    }

    /**
     * True only when an active network exists and reports itself connected; no active network
     * gives false.
     */
    public boolean isNetworkConnected(){
        ConnectivityManager connectivityManager= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo=connectivityManager.getActiveNetworkInfo();
        if(networkInfo!=null && networkInfo.isConnected()){
            return true;
        }return false;
    }

    /**
     * Overloads Activity.setTitle(CharSequence) rather than overriding it, so a String argument
     * selects this version. The first call requires a TextView with id title in the layout.
     */
    public void setTitle(String title){
        if(titleView==null){
            titleView= findViewById(R.id.title);
        }
        titleView.setText(title);
    }

    public UserLocalStore getUserLocalStore() {
        return userLocalStore;
    }

    /**
     * Height in pixels of the default display, as reported by getMetrics.
     */
    public int getScreenHeight(){
        Display display=((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics=new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int height=displayMetrics.heightPixels;
        return height;
    }

    /**
     * Focus is requested first so the keyboard attaches to this view. Flags 0 means no special
     * show options.
     */
    public void showSoftKeyboard(View view){
        InputMethodManager inputMethodManager= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        view.requestFocus();
        inputMethodManager.showSoftInput(view,0);
    }

    /**
     * Uses the view's window token, so the view must be attached to a window.
     */
    public void hideSoftKeyboard(View view){
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Keeps the non-cancellable dialog from staying up after the activity leaves the screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        hideProgressDialog();
    }
}
