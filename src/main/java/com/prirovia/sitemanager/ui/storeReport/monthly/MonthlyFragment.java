/*
 * Shows stores for one calendar month in two tabs, a history list and a summary, with prev and
 * next controls that step the month. The fragment keeps the year and month and turns them into an
 * inclusive range, from midnight on the first day to the end time of the last day. It asks
 * SummaryPresenter to filter getStores() into that range. The presenter calls back showMonth for
 * the label and showStores with the whole filtered list, which goes to the selected tab. Changing
 * the month or the tab reloads the range.
 */
package com.prirovia.sitemanager.ui.storeReport.monthly;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Store;
import com.prirovia.sitemanager.ui.storeReport.ReportFragment;
import com.prirovia.sitemanager.ui.storeReport.history.StoreHistoryFragment;
import com.prirovia.sitemanager.ui.storeReport.monthly2.MonthlySummaryFragment;
import com.prirovia.sitemanager.utility.MyUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class MonthlyFragment extends ReportFragment implements View.OnClickListener,
        MonthlyContract.MonthlyView{

    private int year;
    /**
     * Zero-based, as Calendar.MONTH gives it; nextMonth and prevMonth keep it within 0 to 11, and
     * year carries the overflow.
     */
    private int month;
    private TextView monthLabel;

    private SummaryPresenter presenter;

    private MonthlyPagerAdapter pagerAdapter;
    /**
     * Index of the selected tab, starting at 0; showStores sends data only to the fragment at this
     * index.
     */
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must exist before onCreateView, since setupViews calls it.
        presenter = new SummaryPresenter(this);

        month = Calendar.getInstance().get(Calendar.MONTH);
        year = Calendar.getInstance().get(Calendar.YEAR);

        Log.d("HHHHHH","HHHHHH");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_monthly, container, false);
        setupViews(view);
        return view;
    }

    private void setupViews(View view) {
        monthLabel = view.findViewById(R.id.month);
        TextView next = view.findViewById(R.id.next);
        TextView prev = view.findViewById(R.id.prev);

        next.setOnClickListener(this);
        prev.setOnClickListener(this);

        ViewPager pager = view.findViewById(R.id.viewpager);
        setupPager(pager);
        TabLayout tabs = view.findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int page) {
                // Stored before reloading, so showStores delivers the reload to the tab just
                // selected, which may not yet have this month's data.
                position = page;
                presenter.loadInRange(getStores(), firstDay(), lastDay());
            }
        });

        // Label first, then data, so the label and the loaded range match. The data waits for the
        // pager's first layout, which creates the tab fragments that receive it.
        presenter.refreshMonth();
        pager.post(() -> presenter.loadInRange(getStores(), firstDay(), lastDay()));

    }

    private void setupPager(ViewPager pager) {
        // Kept across view rebuilds, so the tabs and fragments added earlier stay in it.
        if(pagerAdapter == null)
            pagerAdapter = new MonthlyPagerAdapter(getChildFragmentManager());

        // On a rebuilt view, addFragment drops these new instances, because fragments of the same
        // class are already held.
        pagerAdapter.addFragment(new StoreHistoryFragment(), "HISTORY");
        pagerAdapter.addFragment(new MonthlySummaryFragment(), "SUMMERY");
        pager.setAdapter(pagerAdapter);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prev:
                prevMonth();
                // The month changes first, so the label and the range are both recomputed from the
                // new value.
                presenter.refreshMonth();
                presenter.loadInRange(getStores(), firstDay(), lastDay());
                break;

            case R.id.next:
                nextMonth();
                presenter.refreshMonth();
                presenter.loadInRange(getStores(), firstDay(), lastDay());
                break;
        }
    }

    private Date firstDay() {
        // Midnight at the start of the first day in the default time zone, since this constructor
        // leaves the time fields at zero.
        return new GregorianCalendar(year, month, 1).getTime();
    }

    private Date lastDay() {
        // Capture the current month in a Calendar
        Calendar calendar = new GregorianCalendar(year, month, 1);

        // Find the last day of the month
        // for the given month.
        int lastDate = 0;
        // For example, month index 3 gives 30 and month index 0 gives 31.
        lastDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // The last millisecond of the last day of the month
        calendar.set(year, month, lastDate);
        return new Date(MyUtil.getEndingTime(calendar.getTimeInMillis()));
    }

    private void nextMonth() {
        // Example: month 11 becomes 12, so year goes up by one and 12 % 12 leaves month 0.
        month ++;
        if(month > 11){
            year ++;
            month %= 12;
        }
    }

    private void prevMonth() {
        // Example: month 0 becomes -1, so year goes down by one and -1 + 12 leaves month 11.
        month --;
        if(month < 0){
            year --;
            month += 12;
        }
    }

    @Override
    public void onDestroy() {
        // Stops the running load so no month's list reaches this fragment after it is destroyed.
        presenter.dispose();
        super.onDestroy();
    }

    @Override
    public void showMonth() {
        // The label comes from firstDay, so it shows the same year and month that the range starts
        // from.
        monthLabel.setText(MyUtil.getMonthYear(firstDay()));
    }

    @Override
    public void showStores(List<Store> stores) {
        // Data goes only to the selected tab; the other tab keeps what it last received until it
        // is selected and reloaded.
        if (pagerAdapter.getItem(position) instanceof StoreHistoryFragment) {
            StoreHistoryFragment fragment = (StoreHistoryFragment) pagerAdapter.getItem(position);
            if(fragment != null)
                fragment.setStores(stores);
        }
        else if (pagerAdapter.getItem(position) instanceof MonthlySummaryFragment) {
            MonthlySummaryFragment fragment = (MonthlySummaryFragment) pagerAdapter.getItem(position);
            if(fragment != null)
                fragment.loadSummaries(stores);
        }
    }

    class MonthlyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Tab fragments and their titles are parallel lists, and index i in each is page i.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public MonthlyPagerAdapter(FragmentManager manager) {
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

        /**
         * Keeps the tab the pager really shows: after a restore, the one brought back in place of
         * the new one added, so showStores reaches a created fragment.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        public void addFragment(Fragment fragment, String title) {
            // Skips a fragment whose class simple name matches one already held, so each tab type
            // appears at most once even when setupPager runs again.
            if(!containsFragment(fragment)) {
                fragments.add(fragment);
                titles.add(title);
            }
        }

        private boolean containsFragment(Fragment fragment) {
            for (Fragment frag : fragments){
                if(frag.getClass().getSimpleName().equals(fragment.getClass().getSimpleName())){
                    return true;
                }
            }
            return false;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
