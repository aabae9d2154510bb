/*
 * Shows a project's tasks in five tab pages and lets the user add, update, record work on, chart
 * and export them. The full task list lives in tasks and the selected page in currentTab. After
 * the list changes or another page is selected, both go to TaskPresenter's filterTasks and
 * updateSummary, while clearTab, addTaskToList and showSummary reach the page fragments through
 * the pager adapter. Added and edited tasks come back through onActivityResult. The export runs
 * from the download button through the storage permission check to the presenter, and
 * saveResponseBody and showSavedFile write and open the file.
 */
package com.prirovia.sitemanager.ui.task;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.ResponseBody;

import com.github.clans.fab.FloatingActionButton;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.activities.PrebaseActivity;
import com.prirovia.sitemanager.model.Project;
import com.prirovia.sitemanager.model.ProjectPermission;
import com.prirovia.sitemanager.model.Task;
import com.prirovia.sitemanager.ui.gantt.GanttActivity;
import com.prirovia.sitemanager.ui.task.action.TaskListFragment;
import com.prirovia.sitemanager.ui.task.workdone.WorkDoneDialog;
import com.prirovia.sitemanager.ui.taskAdd.AddTaskActivity;
import com.prirovia.sitemanager.ui.taskUpdate.UpdateTaskActivity;
import com.prirovia.sitemanager.utility.AdUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class TaskActivity extends PrebaseActivity implements View.OnClickListener, TaskContract.TaskView {

    private TaskPresenter presenter;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TaskPagerAdapter pagerAdapter;


    /**
     * Both come from the launching intent. project is required, since setupViews reads its name
     * and id; a null permission skips the write-access checks on the buttons.
     */
    private Project project;
    private ProjectPermission permission;
    private FloatingActionButton fabAdd, fabGantt, fabWorkdone;

    /**
     * Full list from the last load, null until the first load arrives; positions given to
     * removeTask and replaceTask index into it, as indexOfTask computes them.
     */
    private List<Task> tasks;
    /**
     * Index of the selected page, 0 (ALL) until the user changes page.
     */
    private int currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);

        presenter = new TaskPresenter(this);

        // Extras are read before setupViews, which needs project.
        if (getIntent().getExtras() != null) {
            project = (Project) getIntent().getExtras().getSerializable("project");
            permission = (ProjectPermission) getIntent().getSerializableExtra("PROJECT_PERMISSION");
        }

        setupToolbar();
        new AdUtil(this);
        setupViews(savedInstanceState);
    }


    /**
     * EasyPermissions calls this method again once request 7000 is granted, so the export resumes
     * without a second tap; requestPermissions uses the same code to link the request to this
     * method.
     */
    @AfterPermissionGranted(7000)
    private void requestStoragePermission() {
        String[] perms = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};

        if (EasyPermissions.hasPermissions(getApplicationContext(), perms)) {
            exportTasks();
        } else {
            EasyPermissions.requestPermissions(this, "App need to Permission for Location", 7000, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarding the result lets EasyPermissions match code 7000 and run the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void exportTasks() {
        // A list that is not yet loaded (null) or is empty shows a message instead of calling the
        // presenter.
        if (tasks != null && tasks.size() > 0) {
            presenter.exportTasks(tasks, project);
        } else {
            Toast.makeText(this, "No data available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button acts as back.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupViews(@Nullable Bundle savedInstanceState) {
        TextView title = findViewById(R.id.title);
        title.setText(project.getProject_name());

        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

                // The index given here becomes currentTab, so tasks that load later fill this tab.
                // Once tasks have loaded, the full list is filtered again for it.
                currentTab = position;
                if (tasks != null) {
                    presenter.filterTasks(tasks, currentTab);
                    presenter.updateSummary(tasks);
                }

            }
        });


        fabAdd = findViewById(R.id.fab_add);
        fabGantt = findViewById(R.id.fab_gantt_chart);
        fabWorkdone = findViewById(R.id.fab_add_workdone);

        fabAdd.setOnClickListener(this);
        fabGantt.setOnClickListener(this);
        fabWorkdone.setOnClickListener(this);

        // The add button is hidden without write access to activities, and stays shown when there
        // is no permission object.
        if (permission != null && permission.getActivityWrite() == 0) fabAdd.setVisibility(View.GONE);

        // Loading starts after the buttons are found, because the load result calls
        // updateFabVisibility, which uses fabWorkdone.
        presenter.loadTasks(project.getId());
        AppCompatImageView download = findViewById(R.id.download);
        download.setOnClickListener(this);
    }


    /**
     * Positions 0 to 4 are ALL, TODAY, RUNNING, COMPLETED and EXPIRED. currentTab and the
     * presenter's filter index into this order.
     */
    private void setupViewPager(ViewPager viewPager) {
        if (pagerAdapter == null) pagerAdapter = new TaskPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new TaskListFragment(), "ALL");
        pagerAdapter.addFragment(new TaskListFragment(), "TODAY");
        pagerAdapter.addFragment(new TaskListFragment(), "RUNNING");
        pagerAdapter.addFragment(new TaskListFragment(), "COMPLETED");
        pagerAdapter.addFragment(new TaskListFragment(), "EXPIRED");
        viewPager.setAdapter(pagerAdapter);
    }

    public List<Task> getTasks() {
        return tasks;
    }

    public ProjectPermission getPermission() {
        return permission;
    }

    public Project getProject() {
        return project;
    }


    @Override
    public void openWorkDoneDialog() {
        WorkDoneDialog workDoneDialog = new WorkDoneDialog();
        // Made non-cancelable, so back or a tap outside does not dismiss it.
        workDoneDialog.setCancelable(false);
        workDoneDialog.show(getSupportFragmentManager(), "Workdone");
    }

    @Override
    public void clearTab(int tab) {
        // getItem returns the fragment kept in the adapter's list rather than a new one, so
        // clearing and adding reach the page on screen.
        TaskListFragment taskListFragment = (TaskListFragment) pagerAdapter.getItem(tab);
        taskListFragment.clearTasks();
    }

    @Override
    public void addTaskToList(Task task, int tabPosition) {
        TaskListFragment taskListFragment = (TaskListFragment) pagerAdapter.getItem(tabPosition);
        taskListFragment.addTask(task);
    }

    @Override
    public void updateTaskList(List<Task> tasks) {
        // Stores the new full list, then refreshes the button and the current page, as
        // showTaskList does.
        this.tasks = tasks;

        updateFabVisibility();

        presenter.filterTasks(tasks, currentTab);
        presenter.updateSummary(tasks);
    }

    @Override
    public void openAddTask() {
        Intent intent = new Intent(getApplicationContext(), AddTaskActivity.class);
        // Request code 5000 marks the result that onActivityResult hands to presenter.addTask.
        intent.putExtra("PROJECT_ID", project.getId());
        startActivityForResult(intent, 5000);
    }

    @Override
    public void openGanttChart() {
        Intent intent = new Intent(getApplicationContext(), GanttActivity.class);
        Bundle args = new Bundle();
        // The cast requires the list object itself to be Serializable, as ArrayList is; the Gantt
        // screen gets the whole list, not the current page.
        args.putSerializable("DATA", (Serializable) tasks);
        args.putString("PROJECT_NAME", project.getProject_name());
        intent.putExtras(args);

        startActivity(intent);
    }


    @Override
    public void showTaskList(List<Task> tasks) {
        this.tasks = tasks;

        updateFabVisibility();

        presenter.filterTasks(tasks, currentTab);
        presenter.updateSummary(tasks);
    }

    public void updateFabVisibility() {
        // With no permission object the work-done button shows whenever there are tasks; otherwise
        // it also needs activity write access equal to 1, so 3 tasks with write access 0 hide it.
        // tasks must be non-null here.
        if (permission == null) {
            if (tasks.size() > 0) fabWorkdone.setVisibility(View.VISIBLE);
            else fabWorkdone.setVisibility(View.GONE);
        } else {
            if (tasks.size() > 0 && permission.getActivityWrite() == 1) fabWorkdone.setVisibility(View.VISIBLE);
            else fabWorkdone.setVisibility(View.GONE);
        }
    }


    @Override
    public void showSummary(double valueDone, double progress, int count) {
        // Only the selected page gets the summary; other pages get theirs when onPageSelected runs
        // for them.
        TaskListFragment taskListFragment = (TaskListFragment) pagerAdapter.getItem(currentTab);
        taskListFragment.showSummary(valueDone, progress, count);

    }

    public void removeTask(int position) {
        // position indexes the full list, and removal can empty it, so the work-done button is
        // checked again.
        tasks.remove(position);
        updateFabVisibility();

        presenter.filterTasks(tasks, currentTab);
        presenter.updateSummary(tasks);
    }

    public void replaceTask(Task task, int position) {
        // The count is unchanged, so unlike removeTask the button visibility needs no recheck.
        tasks.set(position, task);
        presenter.filterTasks(tasks, currentTab);
        presenter.updateSummary(tasks);
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public String saveResponseBody(ResponseBody response) {
        // Files go under external storage in a folder per project, storage/app name/Task/project
        // name/tasks.xlsx; mkdirs creates any missing parents.
        String folderLocation = Environment.getExternalStorageDirectory().getPath() + File.separator + getString(R.string.app_name) + File.separator + "Task" + File.separator + project.getProject_name();
        File folder = new File(folderLocation);
        if (!folder.exists()) folder.mkdirs();

        // The file name is fixed and FileOutputStream truncates, so each export replaces the
        // previous one for that project.
        File outputFile = new File(folderLocation, "tasks.xlsx");

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {

            // The body is copied in 4096-byte chunks until read returns -1, so this loop holds at
            // most one chunk at a time.
            byte[] buffer = new byte[4096];

            Log.d("HHHHH", response.contentLength() + "");

            inputStream = response.byteStream();
            outputStream = new FileOutputStream(outputFile);

            while (true) {
                int read = inputStream.read(buffer);

                if (read == -1) {
                    break;
                }

                outputStream.write(buffer, 0, read);
            }

            outputStream.flush();

            // Returns the path on success; an IOException during the copy returns null instead.
            return outputFile.getPath();
        } catch (IOException e) {
            return null;
        } finally {
            // Both streams are closed in finally whether or not the copy succeeded, and a failure
            // to close is only printed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void showSavedFile(String filePath) {
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read grant lets the chosen viewer open the content URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority string must match the FileProvider declared for the app, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(this, "com.prirovia.sitemanager.fileprovider", file);
        intent.setDataAndType(uri, "application/vnd.ms-excel");
        Intent openFile = Intent.createChooser(intent, "Open File");
        try {
            // The chooser starts only when resolveActivity finds a handler, and the catch shows a
            // message if starting still fails.
            if (openFile.resolveActivity(getPackageManager()) != null) {
                startActivity(openFile);
            }
        } catch (ActivityNotFoundException e) {
            showMessage("Please Download a Excel Reader");
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onClick(View v) {
        // The download icon and the three buttons all use this activity as listener, and each id
        // maps to one action.
        switch (v.getId()) {
            case R.id.download:
                requestStoragePermission();
                break;

            case R.id.fab_add:
                presenter.openAddTask();
                break;

            case R.id.fab_add_workdone:
                presenter.openWorkDoneDialog();
                break;

            case R.id.fab_gantt_chart:
                presenter.openGanttChart();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 10000 comes from openUpdateTask and 5000 from openAddTask. Result data must carry
        // "TASK". An updated task that indexOfTask cannot find (-1) is ignored.
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {

            Task task = (Task) data.getSerializableExtra("TASK");
            int position = presenter.indexOfTask(tasks, task);
            if (position != -1) replaceTask(task, position);

        }
        if (requestCode == 5000 && resultCode == Activity.RESULT_OK) {
            Task task = (Task) data.getSerializableExtra("TASK");
            // Adding is left to the presenter, which receives the full list and the new task.
            presenter.addTask(tasks, task);
        }
    }


    /**
     * The search runs in the presenter over the full list; -1 means not found, which is how
     * deleteTask and onActivityResult treat it.
     */
    public int indexOfTask(Task task) {
        return presenter.indexOfTask(tasks, task);
    }

    public void deleteTask(Task task) {
        int position = presenter.indexOfTask(tasks, task);
        // A task that is not found (-1) leaves the list unchanged.
        if (position != -1) removeTask(position);
    }

    public void openUpdateTask(Task task) {
        Intent intent = new Intent(getApplicationContext(), UpdateTaskActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("TASK", task);
        intent.putExtras(args);

        startActivityForResult(intent, 10000);
    }

    /**
     * Built like the supplier pager but reuses restored page fragments; fragments and titles grow
     * in step.
     */
    class TaskPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TaskPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the kept fragment, which after a recreation is the restored one, so the
            // activity's casts and calls reach live pages.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            // After a recreation the pager shows the page restored under its tag and never asks
            // getItem, so that page is kept in place of the new one.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + fragments.size());
            fragments.add(restored != null ? restored : fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
