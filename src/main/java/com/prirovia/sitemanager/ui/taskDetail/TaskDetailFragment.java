package com.prirovia.sitemanager.ui.taskDetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.prirovia.sitemanager.model.WorkDone;

import java.util.List;

/**
 * Base for the pages of TaskDetailActivity; they read the task's data from that host.
 */
public class TaskDetailFragment extends Fragment {

    private TaskDetailActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof TaskDetailActivity) {
            activity = (TaskDetailActivity) getActivity();
        }
    }

    public List<WorkDone> getWorkDoneList() {
        return activity.getWorkDoneList();
    }
}
