/*
 * Drawer menu fragment that turns item taps into screen changes in the host's main container.
 * onCreate builds a NavigationPresenter around this fragment. onCreateView inflates the layout,
 * and bindViews wires the five menu rows and asks the presenter to push the signed-in user into
 * the header. A tap goes to onClick, then to the matching presenter method, which calls back into
 * one of the open methods or logout here. The host must call setupDrawer before any item is
 * tapped, because each of those callbacks closes the drawer through the DrawerLayout it stores.
 */
package com.prirovia.sitemanager.ui.main.nav;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.google.firebase.auth.FirebaseUser;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.support.EngineeringSupportFragment;
import com.prirovia.sitemanager.ui.main.MainActivity;
import com.prirovia.sitemanager.ui.main.about.AboutUsFragment;
import com.prirovia.sitemanager.ui.main.profile.ProfilePhotoFragment;
import com.prirovia.sitemanager.ui.main.home.HomeFragment;

import de.hdodenhof.circleimageview.CircleImageView;

public class NavigationDrawer extends Fragment implements View.OnClickListener, NavigationContract.Navigator{

    /**
     * Created in onCreate, which runs before onCreateView, so it exists by the time bindViews
     * calls pushUserInfo.
     */
    private NavigationPresenter presenter;

    /**
     * Null until setupDrawer runs; every open method and logout calls closeDrawer on it.
     */
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    private LinearLayout logoutItem, homeItem, updateInfoItem, engineeringSupportItem, aboutUsItem;
    private TextView userNameView, userEmailView;
    private CircleImageView profileImage;

    public NavigationDrawer() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter reads the current Firebase user in its constructor, so the header shows
        // whoever is signed in at this moment.
        presenter = new NavigationPresenter(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        bindViews(view);

        return view;
    }

    /**
     * Each id must exist in fragment_navigation_drawer, or findViewById yields null and the
     * setOnClickListener calls below fail.
     */
    private void bindViews(View view) {

        profileImage = view.findViewById(R.id.iv_profile);
        userNameView = view.findViewById(R.id.name);
        userEmailView = view.findViewById(R.id.email);

        homeItem =  view.findViewById(R.id.home);
        updateInfoItem =  view.findViewById(R.id.update_info);
        aboutUsItem =  view.findViewById(R.id.about_us);
        engineeringSupportItem =  view.findViewById(R.id.engineering_support);
        logoutItem =  view.findViewById(R.id.logout);

        homeItem.setOnClickListener(this);
        updateInfoItem.setOnClickListener(this);
        aboutUsItem.setOnClickListener(this);
        engineeringSupportItem.setOnClickListener(this);
        logoutItem.setOnClickListener(this);

        // Runs last because showUserInfo writes into the header views looked up above.
        presenter.pushUserInfo();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called by the host once it has its DrawerLayout and Toolbar; the toggle links the two so the
     * toolbar's drawer button opens the drawer and follows its slide.
     */
    public void setupDrawer(DrawerLayout drawerLayout, Toolbar toolbar){
        this.drawerLayout = drawerLayout;
        drawerToggle = new ActionBarDrawerToggle(getActivity(), this.drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close){
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Rebuilds the activity's options menu each time the drawer finishes closing.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }

        };
        this.drawerLayout.addDrawerListener(drawerToggle);
        // syncState is posted so it runs after the drawer layout has settled, letting the
        // indicator match whether the drawer is open.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views other than the five menu rows fall through with no action.
        switch (v.getId()){
            case R.id.home:
                presenter.goHome();
                break;
            case R.id.update_info:
                presenter.goUpdateInfo();
                break;
            case R.id.engineering_support:
                presenter.goEngineeringSupport();
                break;
            case R.id.about_us:
                presenter.goAboutUs();
                break;
            case R.id.logout:
                presenter.logout();
                break;
        }
    }

    /**
     * Each field is written only when present, so a user without a photo, name or email keeps the
     * layout's default for that part; Picasso fills the circle image asynchronously.
     */
    @Override
    public void showUserInfo(FirebaseUser user) {
        if (user.getPhotoUrl() != null){
            Picasso.with(getContext()).load(user.getPhotoUrl()).into(profileImage);
        }
        if(user.getDisplayName() != null){
            userNameView.setText(user.getDisplayName());
        }
        if(user.getEmail() != null){
            userEmailView.setText(user.getEmail());
        }
    }

    /**
     * Closes the drawer, then swaps in a HomeFragment only if the container is not already showing
     * one, so tapping the current screen doesn't rebuild it. The transaction is not added to the
     * back stack.
     */
    @Override
    public void openHome() {
        drawerLayout.closeDrawer(Gravity.START);
        if (!(getFragmentManager().findFragmentById(R.id.main_container) instanceof HomeFragment)){
            getFragmentManager().beginTransaction().replace(R.id.main_container, new HomeFragment())
                    .commit();
        }
    }

    /**
     * The update info item opens ProfilePhotoFragment, using the same
     * close-then-replace-if-different steps as openHome.
     */
    @Override
    public void openUpdateInfo() {
        drawerLayout.closeDrawer(Gravity.START);
        if (!(getFragmentManager().findFragmentById(R.id.main_container) instanceof ProfilePhotoFragment)){
            getFragmentManager().beginTransaction().replace(R.id.main_container, new ProfilePhotoFragment())
                    .commit();
        }
    }

    @Override
    public void openEngineeringSupport() {
        drawerLayout.closeDrawer(Gravity.START);
        if (!(getFragmentManager().findFragmentById(R.id.main_container) instanceof EngineeringSupportFragment)){
            getFragmentManager().beginTransaction().replace(R.id.main_container, new EngineeringSupportFragment())
                    .commit();
        }
    }

    @Override
    public void openAboutUs() {
        drawerLayout.closeDrawer(Gravity.START);
        if (!(getFragmentManager().findFragmentById(R.id.main_container) instanceof AboutUsFragment)){
            getFragmentManager().beginTransaction().replace(R.id.main_container, new AboutUsFragment())
                    .commit();
        }
    }

    @Override
    public void logout() {
        drawerLayout.closeDrawer(Gravity.START);
        // Does nothing unless hosted by MainActivity. signOut shows the login screen itself, then
        // the sync flag is cleared.
        if (getActivity() instanceof MainActivity){
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.signOut();
            mainActivity.getUserLocalStore().setIsUserSync(false);
        }
    }

    /**
     * Lets a caller overwrite the header with values it already has; a null argument leaves that
     * field unchanged, and an empty photo path is skipped too, so Picasso only receives a
     * non-empty path.
     */
    public void setUserInfo(String name, String email, String photoPath){
        if (name != null){
            userNameView.setText(name);
        }

        if (email != null){
            userEmailView.setText(email);
        }

        if (photoPath != null) {
            if(!photoPath.equals("")){
                Picasso.with(getContext()).load(photoPath).into(profileImage);
            }
        }

    }

}
