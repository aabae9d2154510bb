/*
 * Shows the transactions of one chosen day as a list under a date label. The transaction list is
 * read once in onCreate. Each load, when the view is created and after every date pick, passes
 * that list and selectedDate to DailyTransactionPresenter. The presenter filters off the main
 * thread and calls showTransactions back on the main thread, which writes the label from
 * selectedDate and replaces the adapter's rows. So selectedDate must already hold the new day when
 * a load starts.
 */
package com.prirovia.sitemanager.ui.financeReport.daily;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Account;
import com.prirovia.sitemanager.model.Transaction;
import com.prirovia.sitemanager.ui.accountDetail.adapter.TransactionAdapter;
import com.prirovia.sitemanager.ui.financeReport.ReportFragment;
import com.prirovia.sitemanager.utility.MyUtil;
import com.prirovia.sitemanager.utility.UserLocalStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DailyTransactionFragment extends ReportFragment implements
        View.OnClickListener,
        DailyContract.View
{

    /**
     * Starts as the current moment and lives as long as the fragment, so a view rebuilt later
     * reloads the last picked day.
     */
    private Date selectedDate;
    private RecyclerView transactionList;
    private ImageView calendarButton;
    private TransactionAdapter adapter;
    private DailyTransactionPresenter presenter;
    private List<Transaction> transactions;
    private List<Account> accounts;
    private UserLocalStore userStore;
    private TextView dateLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new DailyTransactionPresenter(this);
        userStore = new UserLocalStore(getContext());
        selectedDate = new Date();
        transactions = getTransactions();
        accounts = getAccounts();
        // Starts empty so bindViews can attach it before any result exists; rows arrive only
        // through setTransactions in showTransactions.
        adapter = new TransactionAdapter(this, new ArrayList<Transaction>());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daily_transaction, container, false);

        bindViews(view);

        return view;
    }


    private void bindViews(View view) {
        dateLabel = view.findViewById(R.id.date_title);
        calendarButton = view.findViewById(R.id.calendar);
        calendarButton.setOnClickListener(this);

        transactionList = view.findViewById(R.id.rv_transaction);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        transactionList.setLayoutManager(layoutManager);
        transactionList.setAdapter(adapter);

        // The first load runs only after the adapter is attached and dateLabel is bound, because
        // showTransactions writes to both.
        presenter.loadTransactions(transactions,selectedDate);
    }

    @Override
    public void onClick(View v) {
        // open the date picker; the chosen day reloads the list
        new com.applandeo.materialcalendarview.builders.DatePickerBuilder(getActivity(), new OnSelectDateListener() {
            @Override
            public void onSelect(List<Calendar> list) {
                // Only the first picked day is used, and selectedDate is set before the load so
                // the label written by showTransactions names this day.
                Calendar selectedDayCalendar = list.get(0);
                long date = selectedDayCalendar.getTimeInMillis();
                selectedDate = new Date(date);
                presenter.loadTransactions(transactions, selectedDate);
            }
        }).pickerType(1).date(Calendar.getInstance()).build().show();
    }

    @Override
    public void onDestroy() {
        // Stops the running load so no result reaches this fragment after it is destroyed.
        presenter.dispose();
        super.onDestroy();
    }

    @Override
    public void showTransactions(List<Transaction> transactions) {
        // getLocal() must not return null here; with "en_US" the label is the string resource
        // followed by the date, and any other value puts the date first.
        if (userStore.getLocal().equals("en_US")) {
            dateLabel.setText(getString(R.string.transaction_on_date)
                    .concat(" ")
                    .concat(MyUtil.getStringDate(selectedDate)));
        } else {
            dateLabel.setText(MyUtil.getStringDate(selectedDate)
                    .concat(" ")
                    .concat(getString(R.string.transaction_on_date)));
        }
        // Replaces all rows with this load's list; an empty result still sets the label and leaves
        // the list with no rows.
        adapter.setTransactions(transactions);

    }
}
