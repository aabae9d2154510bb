/*
 * Pages through calendar months and lists the transactions dated inside the shown one. month (0 to
 * 11, as Calendar.MONTH) and year are the only state, and firstDayOfMonth and lastDayOfMonth turn
 * them into an inclusive time range. On view creation and on each next or previous tap, the
 * presenter first calls back showMonthTitle. It then loads the month, calling clearTransactions
 * once and showTransaction for each match on the main thread. The month fields must be moved
 * before those calls, since the callbacks and the range read them.
 */
package com.prirovia.sitemanager.ui.financeReport.monthly;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Transaction;
import com.prirovia.sitemanager.ui.accountDetail.adapter.TransactionAdapter;
import com.prirovia.sitemanager.ui.financeReport.ReportFragment;
import com.prirovia.sitemanager.utility.MyUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class MonthlyTransactionFragment extends ReportFragment implements View.OnClickListener,
        MonthlyContract.View
{

    /**
     * month is zero based, as Calendar.MONTH returns it; both start at the current month of the
     * device's default calendar.
     */
    private int month, year;
    private TextView monthLabel;
    private TextView prevButton;
    private TextView nextButton;
    private RecyclerView transactionList;

    private TransactionAdapter adapter;
    private MonthlyTransactionPresenter presenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MonthlyTransactionPresenter(this);
        month = Calendar.getInstance().get(Calendar.MONTH);
        year = Calendar.getInstance().get(Calendar.YEAR);
        // Empty at first; rows are added one at a time through showTransaction after each clear.
        adapter = new TransactionAdapter(this, new ArrayList<Transaction>());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monthly_transaction, container, false);
        bindViews(view);

        return view;
    }
    private void bindViews(View view) {
        monthLabel = view.findViewById(R.id.month);
        nextButton = view.findViewById(R.id.next);
        prevButton = view.findViewById(R.id.prev);

        transactionList = view.findViewById(R.id.recycler_view);
        transactionList.setNestedScrollingEnabled(false);
        transactionList.setLayoutManager(new LinearLayoutManager(getContext()));
        transactionList.setAdapter(adapter);

        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);

        presenter.updateTitle();
        presenter.loadMonth(getTransactions(),firstDayOfMonth(), lastDayOfMonth());
    }

    /**
     * Midnight at the start of day 1 in the default time zone; for month 1 of 2024 that is the
     * start of February 1.
     */
    private Date firstDayOfMonth() {
        return new GregorianCalendar(year, month, 1).getTime();
    }
    private Date lastDayOfMonth() {
        Calendar calendar = new GregorianCalendar(year, month, 1);
        // Length of the shown month, e.g. 29 for month 1 of 2024 and 31 for month 0.
        int maxDaysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // end of the last day, so that day's transactions fall inside the range
        calendar.set(year, month, maxDaysOfMonth, 23, 59, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }

    @Override
    public void onDestroy() {
        presenter.dispose();
        super.onDestroy();
    }

    @Override
    public void showMonthTitle() {
        monthLabel.setText(MyUtil.getMonthYear(firstDayOfMonth()));
    }

    @Override
    public void clearTransactions() {
        adapter.clearTransactions();
    }

    @Override
    public void showTransaction(Transaction transaction) {
         adapter.addTransaction(transaction);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each branch moves the month, then refreshes the title and reloads, in that order so
            // both read the new month.
            case R.id.next: goToNextMonth();
                            presenter.updateTitle();
                            presenter.loadMonth(getTransactions(),firstDayOfMonth(), lastDayOfMonth());
                break;
            case R.id.prev: goToPreviousMonth();
                            presenter.updateTitle();
                            presenter.loadMonth(getTransactions(),firstDayOfMonth(), lastDayOfMonth());
                break;
        }
    }
    /**
     * From month 11 the increment gives 12, so year goes up by one and month wraps to 0, December
     * to January.
     */
    private void goToNextMonth() {
        month++;
        if (month>11) {
            year ++;
            month = month % 12;
        }

    }
    /**
     * From month 0 the decrement gives -1, so year goes down by one and month becomes 11, January
     * back to December.
     */
    private void goToPreviousMonth() {
        month--;
        if (month<0) {
            year --;
            month = month + 12;
        }

    }
}
