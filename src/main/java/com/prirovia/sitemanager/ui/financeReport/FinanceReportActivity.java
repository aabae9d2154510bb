/*
 * Shows four finance reports for one project as swipeable pages with previous and next arrows and
 * a title indicator. onCreate reads the project and its account list from the launching intent,
 * then asks FinanceReportPresenter to load that project's transactions. Only when
 * onTransactionsLoaded arrives are the navigation views bound and the pager filled. Each page is a
 * ReportFragment that reads transactions and accounts back through this activity's public getters,
 * so the data must be stored before the pages are created. currentPage drives both the arrows and
 * the indicator text.
 */
package com.prirovia.sitemanager.ui.financeReport;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.activities.PrebaseActivity;
import com.prirovia.sitemanager.model.Account;
import com.prirovia.sitemanager.model.Project;
import com.prirovia.sitemanager.model.Transaction;
import com.prirovia.sitemanager.ui.financeReport.cashFlow.CashFlowFragment;
import com.prirovia.sitemanager.ui.financeReport.daily.DailyTransactionFragment;
import com.prirovia.sitemanager.ui.financeReport.monthly.MonthlyTransactionFragment;
import com.prirovia.sitemanager.ui.financeReport.summary.AccountSummaryFragment;
import com.prirovia.sitemanager.utility.AdUtil;

import java.util.ArrayList;
import java.util.List;

public class FinanceReportActivity extends PrebaseActivity implements View.OnClickListener,FinanceReportContract.FinanceReportView {

    private ViewPager viewPager;
    private FinanceReportPresenter presenter;
    private Project project;
    private List<Transaction> transactions;
    private List<Account> accounts;
    private ReportPagerAdapter pagerAdapter;
    private TextView indicatorView;
    private ImageView nextButton,prevButton;
    /**
     * Index of the visible page. It starts at 0 to match the pager's first page and is updated by
     * onPageSelected.
     */
    private int currentPage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_report);
        presenter = new FinanceReportPresenter(this);

        new AdUtil(this);

        project = (Project) getIntent().getSerializableExtra("project");
        // The serialized extra is cast without a check. It is null when the launcher passed no
        // list, and getCashAccount checks for that before using it.
        accounts = (List<Account>) getIntent().getSerializableExtra("ACCOUNT_LIST");
        setupToolbar();
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.finance_report));
        // Loading starts only after the toolbar is set up. The result comes back through
        // onTransactionsLoaded, or through showErrorMessage if the read is cancelled.
        presenter.loadTransactions(project.getId());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTransactionsLoaded(List<Transaction> transactions) {
        hideProgressDialog();
        // Views are looked up here rather than in onCreate. The arrow, indicator and show or hide
        // methods therefore depend on this callback having run first.
        indicatorView = findViewById(R.id.indicator);
        nextButton = findViewById(R.id.next);
        prevButton = findViewById(R.id.prev);
        // Stored before setupViewPager so the fragments find the loaded list when they read it
        // through getTransactions.
        this.transactions = transactions;
        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        // Called directly so the first page gets its arrows and title without waiting for a page
        // change.
        updateNavigation();
    }

    public void setIndicatorText(String text) {
        indicatorView.setText(text);
    }

    /**
     * Adds the four pages in a fixed order, indices 0 to 3, which updateNavigation's numbers rely
     * on. It then attaches the adapter and a listener that keeps currentPage in step with swipes
     * and arrow taps.
     */
    private void setupViewPager(ViewPager viewPager) {
        if (pagerAdapter == null) {
            pagerAdapter = new ReportPagerAdapter(getSupportFragmentManager());
        }
        pagerAdapter.addFragment(new AccountSummaryFragment(), "Trial Balance");
        pagerAdapter.addFragment(new DailyTransactionFragment(), "Daily Transaction");
        pagerAdapter.addFragment(new MonthlyTransactionFragment(), "Monthly Transaction");
        pagerAdapter.addFragment(new CashFlowFragment(), "Cash Flow");
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updateNavigation();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void updateNavigation() {
        if (currentPage == 0) {
            hidePrevButton();
        } else {
            showPrevButton();
        }
        // 3 is the index of the last of the four pages added in setupViewPager. Adding or removing
        // a page means changing this number and the switch below.
        if (currentPage == 3) {
            hideNextButton();
        } else {
            showNextButton();
        }
        switch (currentPage) {
            case 0:
                setIndicatorText("Trial Balance");
                break;
            case 1:
                setIndicatorText("Daily Transaction");
                break;
            case 2:
                setIndicatorText("Monthly Transaction");
                break;
            case 3:
                setIndicatorText("Cash Flow");
                break;

        }
    }

    /**
     * Holds fragments and titles in two parallel lists, so position i in each refers to the same
     * page. addFragment is the only way either list grows, which keeps their sizes equal.
     */
    class ReportPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();


        public ReportPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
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

    /**
     * Shows the progress indicator before the query starts; onTransactionsLoaded or
     * showErrorMessage hides it.
     */
    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void showErrorMessage(String message) {
        hideProgressDialog();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showNextButton() {
        nextButton.setVisibility(View.VISIBLE);
    }

    public void hideNextButton() {
        nextButton.setVisibility(View.INVISIBLE);
    }

    public void showPrevButton() {
        prevButton.setVisibility(View.VISIBLE);
    }

    public void hidePrevButton() {
        prevButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Each arrow moves one page with animation, and onPageSelected then updates currentPage and
     * the arrows. The prev arrow is invisible on page 0 and the next arrow on page 3, so taps only
     * ask for pages 0 to 3.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                viewPager.setCurrentItem(currentPage + 1, true);
                break;
            case R.id.prev:
                viewPager.setCurrentItem(currentPage - 1, true);
                break;
        }
    }

    public List<Transaction> getTransactions() {
        return transactions;
    }

    public List<Account> getAccounts() {
        return accounts;
    }

    /**
     * Returns the first account whose name is exactly "Cash" (case-sensitive). It returns null
     * when no account matches or no list was passed.
     */
    public Account getCashAccount() {
        if (accounts != null) {
            for (Account account : accounts) {
                if (account.getAccount_name().equals("Cash")) {
                    return account;
                }
            }
        }
        return null;
    }

    /**
     * Searches linearly and returns the name of the first account with this id, or null if none
     * has it.
     */
    public String getAccountName(String id) {
        for (Account account : accounts) {
            if (account.getAccount_id().equals(id)) {
                return account.getAccount_name();
            }
        }
        return null;
    }
}
