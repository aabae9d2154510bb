/*
 * Shows one account's totals above three tabs of its transactions, with a header that opens and
 * closes a detail panel. The account, its transactions and the account list come from intent
 * extras. AccountDetailPresenter computes the totals and calls back the show methods here. A
 * header click goes through the presenter to togglePanel, which animates the panel and the arrow.
 * Selecting a tab passes its position to that page's loadByMode, and public getters expose the
 * account, transactions and id-to-name lookup.
 */
package com.prirovia.sitemanager.ui.accountDetail;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.activities.PrebaseActivity;
import com.prirovia.sitemanager.model.Account;
import com.prirovia.sitemanager.model.Transaction;
import com.prirovia.sitemanager.ui.accountDetail.adapter.TransactionListFragment;
import com.prirovia.sitemanager.utility.AdUtil;
import com.prirovia.sitemanager.utility.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountDetailActivity extends PrebaseActivity implements View.OnClickListener, AccountDetailContract.AccountDetailView {

    private Account account;
    private List<Transaction> transactions;
    private List<Account> accounts;

    private RelativeLayout topContainer;
    private LinearLayout hideContainer;
    /**
     * Full panel height in pixels, first measured in prepareHideContainer and read again in
     * togglePanel before every animation.
     */
    private int containerHeight;
    /**
     * True once an opening animation has finished; applyAnimationFraction reads it to choose the
     * direction and flips it only at the final frame.
     */
    private boolean expanded;
    private ImageView arrow;

    private TextView info, transactionCount, debit, credit, balance, balanceTxt;
    private AccountDetailPresenter presenter;

    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, which after a rotation re-creates the pages, and they take
        // the transactions when they are created.
        transactions = new ArrayList<>();
        // These extras replace the empty list created above. ACCOUNT must be present because its
        // name is read below, and showSummary iterates TRANSACTION_LIST.
        account = (Account) getIntent().getSerializableExtra("ACCOUNT");
        transactions = (List<Transaction>) getIntent().getSerializableExtra("TRANSACTION_LIST");
        accounts = (List<Account>) getIntent().getSerializableExtra("ACCOUNT_LIST");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail);

        new AdUtil(this);

        presenter = new AccountDetailPresenter(this);

        setupToolbar();
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(account.getAccount_name());

        initViews();
    }

    private void initViews() {
        topContainer = findViewById(R.id.top_container);
        hideContainer = findViewById(R.id.hide_container);
        arrow = findViewById(R.id.arrow);

        // Deferred to the view's message queue so the panel is measured and shrunk after it is
        // attached, not while onCreate runs.
        hideContainer.post(this::prepareHideContainer);

        topContainer.setOnClickListener(this);

        info = findViewById(R.id.info);
        transactionCount = findViewById(R.id.transaction_count);
        debit = findViewById(R.id.debit);
        credit = findViewById(R.id.credit);
        balanceTxt = findViewById(R.id.balance_txt);
        balance = findViewById(R.id.balance);

        // The presenter calls the show methods synchronously, so every TextView must be found
        // above this call.
        presenter.showSummary(account, transactions);

        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tabs);
        // Tab labels come from TabPagerAdapter.getPageTitle, so the order in setupViewPager fixes
        // which tab shows which title.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // instantiateItem returns the page the pager shows, also one restored after a
                // rotation in place of the listed instance. The cast assumes every page is a
                // TransactionListFragment, and the tab position is passed on as the mode.
                TransactionListFragment fragment = (TransactionListFragment) pagerAdapter.instantiateItem(viewPager, position);
                // Positions 0, 1 and 2 are the ALL, DEBIT and CREDIT pages, so the mode equals the
                // tab index.
                fragment.loadByMode(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
    }

    // Remember the full height, then collapse the container to 1px until it is expanded
    private void prepareHideContainer() {
        // UNSPECIFIED lets the panel report its natural height, whatever its current layout height
        // is.
        hideContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        containerHeight = hideContainer.getMeasuredHeight();
        Log.d("UUUUUU", "" + containerHeight);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hideContainer.getLayoutParams();
        params.height = 1;
        hideContainer.setLayoutParams(params);
        // Made visible only after its height is set to 1, so it first appears at 1px rather than
        // at full height.
        hideContainer.setVisibility(View.VISIBLE);
    }

    private void animateHideContainer() {
        ValueAnimator animator;

        // Only the animated fraction is read in applyAnimationFraction, so the start and end
        // values here do not set the heights.
        animator = ValueAnimator.ofFloat(1f, containerHeight);
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        animator.setInterpolator(interpolator);
        int mDuration = 300;
        animator.setDuration(mDuration);
        animator.addUpdateListener(animation -> applyAnimationFraction(animation));
        animator.start();
    }

    private void applyAnimationFraction(ValueAnimator animation) {
        int height;
        int rotation;

        if (expanded) {
            // Example with containerHeight 400 at fraction 0.25: while expanded this gives height
            // 300 and rotation 135, while collapsed height 100 and rotation 45.
            height = (int) (containerHeight * (1f - animation.getAnimatedFraction()));
            rotation = (int) ((1f - animation.getAnimatedFraction()) * 180);

        } else {
            height = (int) (containerHeight * animation.getAnimatedFraction());
            rotation = (int) (animation.getAnimatedFraction() * 180);
        }

        // A new params object replaces the old one on every frame, with the width reset to
        // MATCH_PARENT.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        hideContainer.setLayoutParams(params);
        arrow.setRotation(rotation);
        hideContainer.requestLayout();

        // Flipping only on the last frame keeps one direction for the whole run; an animation that
        // does not reach fraction 1 leaves the flag unchanged.
        if (animation.getAnimatedFraction() == 1f)
            expanded = !expanded;
    }

    private void setupViewPager(ViewPager viewPager) {
        if (pagerAdapter == null)
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        // Adding order fixes the positions: 0 ALL, 1 DEBIT, 2 CREDIT.
        pagerAdapter.addFragment(new TransactionListFragment(), "ALL");
        pagerAdapter.addFragment(new TransactionListFragment(), "DEBIT");
        pagerAdapter.addFragment(new TransactionListFragment(), "CREDIT");

        viewPager.setAdapter(pagerAdapter);
    }

    public Account getAccount() {
        return account;
    }

    @Override
    public void togglePanel() {
        // The full height is taken again before each toggle, replacing the value measured in
        // prepareHideContainer.
        containerHeight = MyUtil.getFullHeight(hideContainer);
        animateHideContainer();
    }

    @Override
    public void showTransactionCount(int size) {
        // A count of 12 shows as "12 Nos".
        transactionCount.setText(size + " Nos");

    }

    @Override
    public void showGeneralInfo(String info) {
        this.info.setText(info);

    }

    @Override
    public void showDebit(String debit) {
        this.debit.setText(debit);
    }

    @Override
    public void showCredit(String credit) {
        this.credit.setText(credit);

    }

    @Override
    public void showBalanceLabel(String balanceLabel) {
        balanceTxt.setText(balanceLabel);
    }

    @Override
    public void showBalance(String balance) {
        this.balance.setText(balance);
    }

    @Override
    public void onClick(View v) {
        // Only topContainer registers this listener, so any click here toggles the panel.
        presenter.onHeaderClicked();
    }

    public List<Transaction> getTransactions() {
        return transactions;
    }

    /**
     * Linear search of ACCOUNT_LIST for the first account whose id equals the given one; returns
     * null when none matches.
     */
    public String getAccountName(String id) {

        String name = null;
        for (Account account : accounts) {
            if (account.getAccount_id().equals(id)) {
                name = account.getAccount_name();
                break;
            }
        }

        return name;
    }

    /**
     * Holds fragments and titles in two lists kept at the same index by addFragment.
     * FragmentPagerAdapter calls getItem only for positions its manager does not already hold.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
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
