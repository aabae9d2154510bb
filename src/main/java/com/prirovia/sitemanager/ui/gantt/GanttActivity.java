/*
 * Shows a project's tasks as a Gantt chart, titled with the project name from the intent. With no
 * tasks, null or empty, it reveals the empty view and leaves the chart without tasks. Otherwise it
 * gives the list to the chart and starts the chart's refresh, so that the time axis is computed.
 */
package com.prirovia.sitemanager.ui.gantt;

import android.os.Bundle;
import android.view.View;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.activities.PrebaseActivity;
import com.prirovia.sitemanager.model.Task;
import com.prirovia.sitemanager.utility.AdUtil;

import java.util.List;

/**
 * The Gantt chart of a project's tasks: extra "DATA" holds the tasks (null before they loaded),
 * "PROJECT_NAME" the title.
 */
public class GanttActivity extends PrebaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gantt);
        new AdUtil(this);

        List<Task> tasks = (List<Task>) getIntent().getSerializableExtra("DATA");

        setupToolbar();
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("PROJECT_NAME"));

        // Returning here skips setTasks, so the chart keeps its empty list and draws nothing.
        if (tasks == null || tasks.isEmpty()) {
            findViewById(R.id.empty).setVisibility(View.VISIBLE);
            return;
        }
        GanttChartView chart = findViewById(R.id.gantt_chart);
        chart.setTasks(tasks);
        new GanttRefreshTrigger(chart).triggerRefresh();
    }
}
