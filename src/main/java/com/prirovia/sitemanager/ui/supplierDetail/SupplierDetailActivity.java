/*
 * Shows one supplier's store records in two tab pages, a history list and a per-item summary.
 * onCreate reads the supplier and the record list from the launching intent, then builds the
 * toolbar title, a record count and the pager. The tab fragments do not get the list through
 * arguments; they read it back through getStoreList once attached, so the extras must be read
 * before any page is created.
 */
package com.prirovia.sitemanager.ui.supplierDetail;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.activities.PrebaseActivity;
import com.prirovia.sitemanager.model.Store;
import com.prirovia.sitemanager.model.Supplier;
import com.prirovia.sitemanager.ui.supplierDetail.history.HistoryFragment;
import com.prirovia.sitemanager.ui.supplierDetail.summary.SummaryFragment;
import com.prirovia.sitemanager.utility.AdUtil;

import java.util.ArrayList;
import java.util.List;

public class SupplierDetailActivity extends PrebaseActivity {

    private TabLayout tabLayout;
    private TextView transactionCountView;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;


    /**
     * Both must arrive in the intent, since setupViews dereferences them without a null check.
     */
    private Supplier supplier;
    private List<Store> storeList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suppler_detail);

        supplier = (Supplier) getIntent().getSerializableExtra("SUPPLIER");
        storeList = (List<Store>) getIntent().getSerializableExtra("STORE_LIST");

        setupViews();

        new AdUtil(this);
    }


    private void setupViews() {
        setupToolbar();
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(supplier.getSupplierName());

        transactionCountView = findViewById(R.id.transaction_count);
        // The count is the number of records, not a sum of quantities: 12 records show as "12
        // Nos".
        transactionCountView.setText(storeList.size() + " Nos");


        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        // The adapter is attached first so that setupWithViewPager creates one tab per page,
        // labelled from getPageTitle.
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }


    private void setupViewPager(ViewPager viewPager) {
        if (pagerAdapter == null) pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // Pages and titles are appended in step, so index 0 is history and index 1 is summary in
        // both lists.
        pagerAdapter.addFragment(new HistoryFragment(), "HISTORY");
        pagerAdapter.addFragment(new SummaryFragment(), "SUMMERY");
        viewPager.setAdapter(pagerAdapter);
    }

    public List<Store> getStoreList() {
        return storeList;
    }

    /**
     * getItem hands back the pre-built fragment for a position; FragmentPagerAdapter asks for it
     * only when the fragment manager holds no fragment for that page already.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
