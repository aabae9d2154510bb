/*
 * Shows the signed-in user's company name and description above a two-page pager of own and shared
 * projects, with a floating button that opens the add-project dialog. The fragment creates its
 * presenter in onCreate. onCreateView then inflates the layout, and bindViews wires the widgets
 * and asks the presenter to load the user. The presenter answers through showUser, and a button
 * click comes back through showProjectAddDialog. Own projects sit at page 0 and shared at page 1,
 * and both the page titles and the button-hiding listener rely on that order.
 */
package com.prirovia.sitemanager.ui.main.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.User;
import com.prirovia.sitemanager.ui.ads.InterstitialFragment;
import com.prirovia.sitemanager.ui.main.home.projectadd.ProjectAddDialog;
import com.prirovia.sitemanager.ui.main.home.ownProject.OwnProjectFragment;
import com.prirovia.sitemanager.ui.main.home.shareProject.SharedProjectFragment;

import github.chenupt.springindicator.SpringIndicator;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends InterstitialFragment implements
         View.OnClickListener, HomeContract.HomeView {

    private TextView companyNameView,companyDescView;

    private FloatingActionButton addButton;

    /**
     * Created in onCreate, which runs before onCreateView, so it already exists when bindViews
     * calls loadUser.
     */
    private HomePresenter presenter;

    private ProjectPagerAdapter pagerAdapter;

    private ProjectAddDialog addDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new HomePresenter(this);
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        bindViews(view);
        return view;
    }

    /**
     * Runs on the freshly inflated view; the user load comes last so the text views that showUser
     * fills are already bound.
     */
    private void bindViews(View view){
        SpringIndicator indicator = view.findViewById(R.id.indicator);
        ViewPager pager = view.findViewById(R.id.materialup_viewpager);
        companyNameView = view.findViewById(R.id.tv_company_name);
        companyDescView = view.findViewById(R.id.tv_company_desc);
        addButton = view.findViewById(R.id.fab_add);

        addButton.setOnClickListener(this);

        // The child fragment manager is used because the pages live inside this fragment; the add
        // order fixes the positions, own projects at 0 and shared at 1.
        pagerAdapter = new ProjectPagerAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(new OwnProjectFragment());
        pagerAdapter.addFragment(new SharedProjectFragment());
        pager.setAdapter(pagerAdapter);
        indicator.setViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The add button is hidden on the shared projects page
                if(position==1){
                    addButton.setVisibility(View.GONE);
                }else{
                    addButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });

        presenter.loadUser();
    }
    @Override
    public void onClick(View v) {
        // Routed through the presenter, which calls straight back to showProjectAddDialog.
        presenter.onAddClicked();
    }
    @Override
    public void showUser(User user) {
        // A null or empty company name, like the description below, shows the update_from_nav
        // prompt instead of blank text.
        if(user.getCompanyName()!=null && !user.getCompanyName().equals("")){
            companyNameView.setText(user.getCompanyName());
        }else{
            companyNameView.setText(R.string.update_from_nav);
        }
        if(user.getCompanyDesc()!=null && !user.getCompanyDesc().equals("")){
            companyDescView.setText(user.getCompanyDesc());
        }else{
            companyDescView.setText(R.string.update_from_nav);
        }
    }
    @Override
    public void showProjectAddDialog() {
        // A new dialog each time, as a reused one keeps the project it saved last. It is not
        // cancelable, so only its own Cancel or Save buttons close it.
        addDialog = new ProjectAddDialog();
        addDialog.setCancelable(false);
        // No arguments are set, so the dialog starts with no project and its save creates a new
        // one.
        addDialog.show(getFragmentManager(),"HHHHHHHH");
    }
    /**
     * Holds pages in the order addFragment was called; getItem returns those stored instances
     * rather than fresh ones.
     */
    public class ProjectPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();
        ProjectPagerAdapter(FragmentManager fm){super(fm);}
        public void addFragment(Fragment fragment){
            fragments.add(fragment);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // The newline splits each title over two lines; any position other than 0 or 1 gets an
            // empty title.
            String title = "";
            switch (position){
                case 0:
                    title ="My\nProject";
                    break;
                case 1:title = "Shared\nProject";
                    break;
            }
            return title;
        }
    }

}
