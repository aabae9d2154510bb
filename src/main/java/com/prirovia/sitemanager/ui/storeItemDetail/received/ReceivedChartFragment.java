/*
 * Plots the received quantity of store items as a line chart. The item list comes from the
 * fragment arguments and goes to ReceivedLoader when the view is built. It returns filtered
 * through onItemsLoaded on the main thread, where the chart is configured and filled. The loader
 * is made in onCreate, before onCreateView needs it, and disposed in onDestroy so a late result
 * does not reach the fragment.
 */
package com.prirovia.sitemanager.ui.storeItemDetail.received;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.chart.AxisLabelFormatter;
import com.prirovia.sitemanager.model.StoreItem;

import java.util.ArrayList;
import java.util.List;

public class ReceivedChartFragment extends Fragment implements ReceivedContract.Callback {

  private LineChart chart;
  private ReceivedLoader loader;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    loader = new ReceivedLoader(this);
  }

  @Override public void onDestroy() {
    loader.dispose();
    super.onDestroy();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_received_line, container, false);
    bindView(view);
    return view;
  }

  private void bindView(View view) {
    chart = view.findViewById(R.id.line_chart);
    // Expects arguments holding a serialized list under this key; without a list nothing is loaded
    // and the chart keeps its empty state.
    List<StoreItem> items =
        (List<StoreItem>) getArguments().getSerializable("STORE_ITEM_LIST");
    if (items != null) {
      loader.load(items);
    }
  }

  @Override public void onItemsLoaded(List<StoreItem> items) {
    chart.getDescription().setEnabled(false);
    chart.setPinchZoom(true);
    chart.setDrawGridBackground(false);
    chart.getLegend().setEnabled(false);
    List<String> xValues = new ArrayList<>();
    ArrayList<Entry> values = new ArrayList<>();
    for (StoreItem item : items) {
      // Each point's x is the item's position in the filtered list, so with three items the x
      // values are 0, 1 and 2, and xValues holds their dates in the same order.
      values.add(new Entry(items.indexOf(item), (float) item.getReceived()));
      xValues.add(item.getDate());
    }
    AxisLabelFormatter formatter = new AxisLabelFormatter(xValues);
    XAxis xAxis = chart.getXAxis();
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setDrawGridLines(false);
    // A granularity of 1 keeps x labels on whole positions, which are the indices the formatter
    // looks up in xValues.
    xAxis.setGranularity(1f);
    xAxis.setLabelCount(7);
    // With two or fewer points the axis keeps the library's default numeric labels instead of
    // dates.
    if (items.size() > 2) xAxis.setValueFormatter(formatter);

    YAxis leftAxis = chart.getAxisLeft();
    leftAxis.setLabelCount(8, false);
    leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
    leftAxis.setSpaceTop(15f);
    leftAxis.setAxisMinimum(0f);

    chart.getAxisRight().setEnabled(false);

    LineDataSet set = new LineDataSet(values, "Store Received");
    set.setColors(com.github.mikephil.charting.utils.ColorTemplate.COLORFUL_COLORS);
    set.setDrawFilled(true);
    set.setDrawValues(true);
    set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
    set.setLineWidth(3f);
    LineData data = new LineData(set);
    data.setValueTextSize(10f);
    chart.setData(data);
    chart.animateXY(1000, 1000);
    chart.invalidate();
  }

}
