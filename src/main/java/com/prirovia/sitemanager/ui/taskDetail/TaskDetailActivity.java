/*
 * Shows a task's dates and volume from the intent extras, then reads the task's work-done records
 * once from the database. When they arrive the work-done page is put in the container. Pages reach
 * the list through getWorkDoneList.
 */
package com.prirovia.sitemanager.ui.taskDetail;

import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.activities.PrebaseActivity;
import com.prirovia.sitemanager.model.Project;
import com.prirovia.sitemanager.model.Task;
import com.prirovia.sitemanager.model.WorkDone;
import com.prirovia.sitemanager.ui.taskDetail.workdone.WorkDoneFragment;
import com.prirovia.sitemanager.utility.AdUtil;
import com.prirovia.sitemanager.utility.MyUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shows one task (extra "TASK", of the project in extra "project") and its work done per day.
 * The task's work done is read first; the work-done page is added once it has arrived.
 */
public class TaskDetailActivity extends PrebaseActivity {

    private Task task;
    /**
     * Filled once by the query and then handed to the pages as this same list object.
     */
    private final List<WorkDone> workDones = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        new AdUtil(this);

        // Both extras must be present, because the toolbar and the texts below read them straight
        // away.
        task = (Task) getIntent().getSerializableExtra("TASK");
        Project project = (Project) getIntent().getSerializableExtra("project");

        setupToolbar();
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(task.getTask_name());
        getSupportActionBar().setSubtitle(project.getProject_name());

        TextView dates = findViewById(R.id.dates);
        dates.setText(getString(R.string.task_dates, MyUtil.getStringDate(new Date(task.getTask_start_date())),
                MyUtil.getStringDate(new Date(task.getTask_finished_date()))));
        TextView volume = findViewById(R.id.volume);
        volume.setText(getString(R.string.task_volume, String.valueOf(task.getTask_volume_of_work_done()),
                String.valueOf(task.getTask_volume_of_works()), task.getUnit()));

        loadWorkDones();
    }

    private void loadWorkDones() {
        // A single read of the project's work-done records, keeping only those whose task_id
        // equals this task's id.
        getDatabaseRef().getWorkDoneRef(task.getProject_id())
                .orderByChild("task_id")
                .equalTo(task.getTask_id())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            // Records are added in the order the query returns them.
                            workDones.add(snapshot.getValue(WorkDone.class));
                        }
                        // The page is added only after the list is full, so it reads every record.
                        // commitAllowingStateLoss lets the commit go through even if the callback
                        // comes after the activity saved its state.
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.container, new WorkDoneFragment())
                                .commitAllowingStateLoss();
                    }

                    // On a cancelled read no page is added and the list stays empty.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<WorkDone> getWorkDoneList() {
        return workDones;
    }
}
