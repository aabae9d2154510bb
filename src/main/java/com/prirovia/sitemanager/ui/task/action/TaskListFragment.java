/*
 * Shows one filtered page of tasks with a summary, and routes edit and delete through a presenter
 * that calls back into this fragment. Rows and summary values sit in fields, so the host can push
 * them in before or after the view exists. Edit and delete store the chosen task in selectedTask,
 * and the presenter's callbacks read it from there. The host activity supplies the project, the
 * permission, the progress dialog and the final task removal.
 */
package com.prirovia.sitemanager.ui.task.action;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.ProjectPermission;
import com.prirovia.sitemanager.model.Task;
import com.prirovia.sitemanager.ui.finance.confirm.ConfirmDeleteDialog;
import com.prirovia.sitemanager.ui.task.TaskActivity;
import com.prirovia.sitemanager.ui.taskDetail.TaskDetailActivity;
import com.prirovia.sitemanager.utility.MyUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One page of TaskActivity: the rows of its filter and the summary. TaskActivity fills it before
 * the pager may have made its view, so the rows and the summary are kept in fields from the start
 * and shown once the view exists. The host must be a TaskActivity.
 */
public class TaskListFragment extends Fragment implements TaskItemListener, TaskActionContract.TaskActionView {

    /**
     * Created with the fragment, so addTask works before onCreateView has attached it to a list.
     */
    private final TaskAdapter adapter = new TaskAdapter();
    private TaskActionPresenter presenter;
    /**
     * Stays null when the host is not a TaskActivity.
     */
    private TaskActivity taskActivity;
    /**
     * The task last picked for edit or delete. showEditScreen and showConfirmation read it after
     * the presenter calls back.
     */
    private Task selectedTask;
    /**
     * Kept so hideConfirmation can close the dialog it opened.
     */
    private ConfirmDeleteDialog confirmDialog;

    private TextView valueView, progressView, countView;
    /**
     * Hold the last summary until the text views exist, then bindSummary shows them.
     */
    private double valueDone, progress;
    private int count;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof TaskActivity) {
            taskActivity = (TaskActivity) getActivity();
        }
        presenter = new TaskActionPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The text views are assigned here. Until this runs they are null, and bindSummary does
        // nothing.
        View view = inflater.inflate(R.layout.fragment_task_list, container, false);
        valueView = view.findViewById(R.id.value_done);
        progressView = view.findViewById(R.id.progress);
        countView = view.findViewById(R.id.count);
        RecyclerView recyclerView = view.findViewById(R.id.rv_tasks);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), layoutManager.getOrientation()));
        recyclerView.setAdapter(adapter);
        // Shows any summary that arrived before the view was made.
        bindSummary();
        return view;
    }

    public void clearTasks() {
        // Every row goes at once, so the whole data set is reported as changed.
        adapter.tasks.clear();
        adapter.notifyDataSetChanged();
    }

    public void addTask(Task task) {
        adapter.tasks.add(task);
        // The new task is always at the end, e.g. with 3 tasks already shown it is inserted at
        // position 3.
        adapter.notifyItemInserted(adapter.tasks.size() - 1);
    }

    /**
     * Value done and progress are percentages; count is the task count.
     */
    public void showSummary(double valueDone, double progress, int count) {
        this.valueDone = valueDone;
        this.progress = progress;
        this.count = count;
        bindSummary();
    }

    private void bindSummary() {
        // Before the view exists the values stay in the fields, and onCreateView shows them later.
        if (valueView == null) return;
        // With no task (or no value) the presenter's ratios are 0/0.
        valueView.setText(getString(R.string.task_value_done, Double.isNaN(valueDone) ? 0 : valueDone));
        progressView.setText(getString(R.string.task_progress, Double.isNaN(progress) ? 0 : progress));
        countView.setText(getString(R.string.task_count, count));
    }

    @Override
    public void onTaskEdit(Task task) {
        selectedTask = task;
        // The presenter answers with showEditScreen, which opens the host's editor for
        // selectedTask.
        presenter.editTask();
    }

    @Override
    public void onTaskDelete(Task task) {
        selectedTask = task;
        // The presenter answers with showConfirmation, which builds the dialog for selectedTask.
        presenter.confirmDelete();
    }

    @Override
    public void onTaskSelect(Task task) {
        Intent intent = new Intent(getContext(), TaskDetailActivity.class);
        // These keys are the ones TaskDetailActivity reads ("TASK" and "project").
        intent.putExtra("TASK", task);
        intent.putExtra("project", taskActivity.getProject());
        startActivity(intent);
    }

    @Override
    public void showEditScreen() {
        taskActivity.openUpdateTask(selectedTask);
    }

    @Override
    public void showConfirmation(String message) {
        confirmDialog = new ConfirmDeleteDialog();
        Bundle args = new Bundle();
        args.putString("CONTENT", message);
        confirmDialog.setArguments(args);
        // Copied to a local so the dialog deletes the task it was opened for, even if selectedTask
        // changes while it is open.
        Task task = selectedTask;
        confirmDialog.setOnConfirmListener(() -> presenter.deleteTask(task));
        confirmDialog.show(getChildFragmentManager(), "ConfirmDelete");
    }

    @Override
    public void hideConfirmation() {
        // Nothing happens if no dialog has been shown yet.
        if (confirmDialog != null) confirmDialog.dismiss();
    }

    @Override
    public void showEditProgress() {
        taskActivity.showProgressDialog();
    }

    @Override
    public void showDeleteProgress() {
        taskActivity.showProgressDialog();
    }

    @Override
    public void onTaskDeleted(Task task) {
        // The progress dialog and the confirmation close before the host removes the task from its
        // lists.
        taskActivity.hideProgressDialog();
        presenter.dismissConfirmation();
        taskActivity.deleteTask(task);
    }

    @Override
    public void showDeleteError(String message) {
        taskActivity.hideProgressDialog();
        // On failure the task stays, and the host shows the presenter's message.
        presenter.dismissConfirmation();
        taskActivity.showMessage(message);
    }

    /**
     * Edit and delete are offered unless the project is shared without activity write access.
     */
    private boolean canWrite() {
        ProjectPermission permission = taskActivity.getPermission();
        // No permission means the project is not shared, so writing is allowed. A permission with
        // activityWrite 0 hides edit and delete, and any other value shows them.
        return permission == null || permission.getActivityWrite() != 0;
    }

    class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskHolder> {
        /**
         * The fragment changes this list directly in clearTasks and addTask, each followed by the
         * matching notify call.
         */
        final List<Task> tasks = new ArrayList<>();

        @Override
        public TaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TaskHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_task, parent, false));
        }

        @Override
        public void onBindViewHolder(TaskHolder holder, int position) {
            holder.bind(tasks.get(position));
        }

        @Override
        public int getItemCount() {
            return tasks.size();
        }

        class TaskHolder extends RecyclerView.ViewHolder {
            final TextView name, dates, volume, percent, edit, delete;

            TaskHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name);
                dates = itemView.findViewById(R.id.dates);
                volume = itemView.findViewById(R.id.volume);
                percent = itemView.findViewById(R.id.percent);
                edit = itemView.findViewById(R.id.edit);
                delete = itemView.findViewById(R.id.delete);
            }

            void bind(Task task) {
                name.setText(task.getTask_name());
                dates.setText(getString(R.string.task_dates, MyUtil.getStringDate(new Date(task.getTask_start_date())),
                        MyUtil.getStringDate(new Date(task.getTask_finished_date()))));
                volume.setText(getString(R.string.task_volume, String.valueOf(task.getTask_volume_of_work_done()),
                        String.valueOf(task.getTask_volume_of_works()), task.getUnit()));
                // The share of the volume done, scaled by 100 for the percentage text.
                percent.setText(getString(R.string.task_percent, task.getTask_volume_of_work_done() / task.getTask_volume_of_works() * 100));
                // Checked on every bind, so rows bound after a permission change follow it.
                int visibility = canWrite() ? View.VISIBLE : View.GONE;
                edit.setVisibility(visibility);
                delete.setVisibility(visibility);
                // Listeners are set again on each bind because holders are reused, so each one
                // acts on the task now in that row.
                itemView.setOnClickListener(v -> onTaskSelect(task));
                edit.setOnClickListener(v -> onTaskEdit(task));
                delete.setOnClickListener(v -> onTaskDelete(task));
            }
        }
    }
}
