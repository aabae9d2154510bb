/*
 * Draws a bar chart of daily net cash movement for the project's "Cash" account. When the view is
 * created, it takes the cash account and the transactions from the host through ReportFragment and
 * passes them to CashFlowPresenter. The presenter calls onCashFlowLoaded on the main thread with
 * one CashFlow per date, and each becomes one bar.
 */
package com.prirovia.sitemanager.ui.financeReport.cashFlow;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.chart.AxisLabelFormatter;
import com.prirovia.sitemanager.model.Account;
import com.prirovia.sitemanager.model.CashFlow;
import com.prirovia.sitemanager.ui.financeReport.ReportFragment;
import com.prirovia.sitemanager.utility.MyBarDataSet;
import com.prirovia.sitemanager.utility.MyCurrencyFormatter;
import com.prirovia.sitemanager.utility.MyUtil;
import com.prirovia.sitemanager.utility.UserLocalStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CashFlowFragment extends ReportFragment implements CashFlowContract.CashFlowView {

    private BarChart chart;
    private CashFlowPresenter presenter;
    private UserLocalStore localStore;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first so the inherited getters have the activity reference they
        // forward to.
        super.onCreate(savedInstanceState);
        localStore = new UserLocalStore(getContext());
        presenter = new CashFlowPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.fragment_cash_flow, container, false);
        bindViews(view);
        return view;
    }


    /**
     * The chart is bound before loading starts because onCashFlowLoaded writes into it. Each
     * recreation of the view starts a new load.
     */
    private void bindViews(View view) {
        chart = view.findViewById(R.id.bar_chart);
        Account cashAccount = getCashAccount();
        presenter.loadCashFlow(cashAccount,getTransactions());
    }

    @Override
    public void onDestroy() {
        // Stops the running load so no result reaches this fragment after it is destroyed.
        presenter.dispose();
        super.onDestroy();
    }

    @Override
    public void onCashFlowLoaded(List<CashFlow> cashFlowList) {
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.getDescription().setEnabled(false);
        chart.setPinchZoom(true);
        chart.setDrawGridBackground(false);
        chart.getLegend().setEnabled(false);
        List<String> xLabels = new ArrayList<>();
        ArrayList<BarEntry> values = new ArrayList<>();
        for (CashFlow cashFlow : cashFlowList) {
            // Bars sit at x = 0, 1, 2 and so on in list order. xLabels is filled in the same
            // order, so label i is the date of bar i.
            values.add(new BarEntry(cashFlowList.indexOf(cashFlow), (float) cashFlow.getAmount()));
            // The day key string is parsed back into a Date and formatted again with
            // MyUtil.getStringDate to make the label.
            xLabels.add(MyUtil.getStringDate(new Date(cashFlow.getDateStr())));
        }
        AxisLabelFormatter labelFormatter = new AxisLabelFormatter(xLabels);
        XAxis xAxis = chart.getXAxis();
        xAxis.setLabelRotationAngle(90f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // A granularity of 1 keeps axis steps whole, so labels line up with bar indices rather
        // than with points between bars.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);
        xAxis.setValueFormatter(labelFormatter);
        YAxis left = chart.getAxisLeft();
        left.setDrawLabels(false);
        left.setDrawAxisLine(false);
        left.setDrawGridLines(false);
        left.setDrawZeroLine(true);
        left.setEnabled(false);
        YAxis right = chart.getAxisRight();
        right.setEnabled(false);
        BarDataSet set1 = new MyBarDataSet(values,getString(R.string.cash_flow));
        set1.setColors(new int[]{ContextCompat.getColor(getContext(),R.color.green),ContextCompat.getColor(getContext(),R.color.red)});

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);
        Typeface tf = ResourcesCompat.getFont(getContext(), R.font.arima_madurai_medium);
        data.setValueTypeface(tf);
        // With bars one x unit apart, a width of 0.9 leaves a 0.1 gap between neighbours.
        data.setBarWidth(0.9f);
        // Bar values are printed as amounts in the currency saved in the user's local store.
        data.setValueFormatter(new MyCurrencyFormatter(localStore.getCurrency()));
        chart.setData(data);
        chart.animateXY(1000,1000);
        // Set after setData. At most six bars show at once and the rest are reached by scrolling,
        // so with 10 days, 4 bars are off screen.
        chart.setVisibleXRangeMaximum(6f);
        chart.invalidate();
    }
}
