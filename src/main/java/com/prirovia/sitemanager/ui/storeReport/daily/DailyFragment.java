/*
 * Lists the stores whose date matches one chosen day, starting with today. The fragment builds the
 * list and a date title, then hands getStores() and the day's timestamp to DailyPresenter.
 * Matching stores come back through clear and addStore, which forward to DailyAdapter. Tapping the
 * calendar icon opens a date picker, and picking a day rewrites the title and reloads the list for
 * that day.
 */
package com.prirovia.sitemanager.ui.storeReport.daily;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.decoration.DividerDecoration;
import com.prirovia.sitemanager.model.Store;
import com.prirovia.sitemanager.ui.storeReport.ReportFragment;
import com.prirovia.sitemanager.utility.MyUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DailyFragment extends ReportFragment implements View.OnClickListener,DailyContract.DailyView {

    private RecyclerView transactionList;
    private DailyAdapter adapter;
    String title;

    private ImageView calendarButton;
    private TextView dateTitle;
    private Date selectedDate;

    private DailyPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here rather than in onCreateView, so the same adapter is attached to each new
        // view.
        adapter = new DailyAdapter(getContext());

        selectedDate = new Date();

        // Title for the starting day; onSelect writes its own label text for a picked day.
        title = "Transaction On Date " + MyUtil.getStringDate(selectedDate);

        // Must exist before onCreateView, since setupViews starts the first load through it.
        presenter = new DailyPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daily, container, false);
        setupViews(view);
        return view;
    }

    private void setupViews(View view) {
        dateTitle = view.findViewById(R.id.date_title);
        dateTitle.setText(title);
        calendarButton = view.findViewById(R.id.calendar);
        calendarButton.setOnClickListener(this);

        transactionList = view.findViewById(R.id.rv_transaction);
        transactionList.setNestedScrollingEnabled(false);
        Drawable divider = ContextCompat.getDrawable(getContext(), R.drawable.divider);
        transactionList.addItemDecoration(new DividerDecoration(divider));
        transactionList.setLayoutManager(new LinearLayoutManager(getContext()));
        transactionList.setAdapter(adapter);
        // The first load runs once the list and its adapter are in place. The presenter clears the
        // adapter first, so a recreated view does not show duplicate rows.
        presenter.loadTransactions(getStores(), selectedDate.getTime());
    }

    @Override
    public void onClick(View v) {
        new com.applandeo.materialcalendarview.builders.DatePickerBuilder(getActivity(), new OnSelectDateListener() {
            @Override
            public void onSelect(List<Calendar> dates) {
                // Only the first selected date is used; the picker opens on today's date.
                long dateTimeStamp = dates.get(0).getTimeInMillis();
                dateTitle.setText("Transaction On Date " + MyUtil.getStringDate(new Date(dateTimeStamp)));
                presenter.loadTransactions(getStores(), dateTimeStamp);
            }
        })
                .pickerType(1)
                .date(Calendar.getInstance())
                .build()
                .show();
    }

    @Override
    public void onDestroy() {
        // Stops the running load so no store reaches this fragment after it is destroyed.
        presenter.dispose();
        super.onDestroy();
    }

    @Override
    public void clear() {
        adapter.clear();
    }

    @Override
    public void addStore(Store store) {
        adapter.addStore(store);
    }
}
