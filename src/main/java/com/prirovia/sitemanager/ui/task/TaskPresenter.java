/*
 * Loads a project's tasks from the Firebase database, sorts them into tabs by dates and
 * completion, computes value and progress summaries, and exports a report. Asynchronous results
 * come back through TaskContract.TaskView callbacks. Export is two chained steps: exportTasks
 * reads the work-done records, then uploadReport posts them with the tasks and asks the view to
 * save the returned file. The caller owns the task list, and the presenter keeps none of it.
 */
package com.prirovia.sitemanager.ui.task;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import android.util.Log;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.sitemanager.api.ApiClient;
import com.prirovia.sitemanager.api.DownloadService;
import com.prirovia.sitemanager.model.Project;
import com.prirovia.sitemanager.model.Task;
import com.prirovia.sitemanager.model.TaskDownloadBody;
import com.prirovia.sitemanager.model.WorkDone;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;
import com.prirovia.sitemanager.utility.MyUtil;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TaskPresenter {
    private MyDatabaseRef databaseRef;
    private TaskContract.TaskView view;
    /**
     * One serializer turns both the task list and the work-done list into JSON strings for the
     * export body.
     */
    private Gson gson;

    public TaskPresenter(TaskContract.TaskView view) {
        this.view = view;
        databaseRef = new MyDatabaseRef();
        gson = new Gson();
    }

    /**
     * Reads the tasks once, ordered by the task_start_date child, so showTaskList receives them in
     * ascending start-date order. Because no listener stays attached, later database changes need
     * another call.
     */
    public void loadTasks(String projectId) {
        databaseRef.getTaskRef(projectId)
                .orderByChild("task_start_date")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        List<Task> taskList = new ArrayList<>();

                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            Task task = snapshot.getValue(Task.class);
                            taskList.add(task);
                        }

                        view.showTaskList(taskList);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }

    public void openAddTask() {
        view.openAddTask();
    }

    public void openGanttChart() {
        view.openGanttChart();
    }

    /**
     * Clears the filter's tab, then filters on an io thread and hands each match to addTaskToList
     * on the main thread, so the tab fills one task at a time. A single captured now means every
     * task is judged against the same moment.
     */
    public void filterTasks(List<Task> taskList, final int filter) {
        view.clearTab(filter);
        final Date now = new Date();
        io.reactivex.Observable
                .fromIterable(taskList)
                .filter(new Predicate<Task>() {
                    @Override
                    public boolean test(Task task) {
                        // 0: all, 1: running, 2: due, 3: finished, 4: on hold
                        switch (filter) {
                            case 0:
                                return true;
                            case 1:
                                // Running means started by now, not past its end time, and not
                                // complete. A task spanning yesterday to tomorrow with 4 of 10
                                // units done passes, while the same task with 10 of 10 done goes
                                // to finished instead.
                                return !(MyUtil.getBeginingTime(task.getTask_start_date()) > now.getTime() || MyUtil.getEndingTime(task.getTask_finished_date()) < now.getTime() || (task.getTask_volume_of_work_done() == task.getTask_volume_of_works()));
                            case 2:
                                // Due means an end time strictly after now and not complete, which
                                // also takes in tasks that have not started yet.
                                return !(MyUtil.getEndingTime(task.getTask_finished_date()) <= now.getTime() || task.getTask_volume_of_work_done() == task.getTask_volume_of_works());
                            case 3:
                                return task.getTask_volume_of_work_done() == task.getTask_volume_of_works();
                            case 4:
                                // On hold means an end time strictly before now while still
                                // incomplete, so a task ending exactly at now is neither due nor
                                // on hold.
                                return !(MyUtil.getEndingTime(task.getTask_finished_date()) >= now.getTime() || task.getTask_volume_of_work_done() == task.getTask_volume_of_works());
                            default:
                                // Any other filter value lets nothing through, which leaves the
                                // just-cleared tab empty.
                                return false;
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Task>() {
                    @Override
                    public void accept(Task task) {
                        view.addTaskToList(task, filter);
                    }
                });
    }

    /**
     * Value done is the done value over the planned value, and progress is the mean of each task's
     * done-over-volume ratio. For example, volumes 10 and 20 at rates 2 and 1, with 5 and 20 done,
     * give 30 of 40, which is 75 percent. An empty list makes both divisions 0/0, which is NaN in
     * double arithmetic.
     */
    public void updateSummary(List<Task> taskList) {
        double projectValue = 0;
        double valueDone = 0;
        double progress = 0.0;
        for (Task task : taskList) {
            projectValue += task.getTask_volume_of_works() * task.getTask_unit_rate();
            valueDone += task.getTask_volume_of_work_done() * task.getTask_unit_rate();
            progress += task.getTask_volume_of_work_done() / task.getTask_volume_of_works();
        }

        view.showSummary(valueDone / projectValue * 100, progress / taskList.size() * 100, taskList.size());
    }


    public void openWorkDoneDialog() {
        view.openWorkDoneDialog();
    }

    /**
     * Appends to the caller's list in place and re-sorts it. Collections.sort is stable, so a new
     * task sharing a start date with existing ones lands after them, and the view receives the
     * same list object.
     */
    public void addTask(List<Task> taskList, Task task) {
        taskList.add(task);
        Collections.sort(taskList, (t1, t2) -> compareByStartDate(t1, t2));
        view.updateTaskList(taskList);
    }

    /**
     * Compares start dates directly to order tasks ascending, returning -1, 0 or 1.
     */
    private static int compareByStartDate(Task t1, Task t2) {
        if (t1.getTask_start_date() < t2.getTask_start_date()) {
            return -1;
        }
        return t1.getTask_start_date() > t2.getTask_start_date() ? 1 : 0;
    }


    /**
     * Matches on task id rather than object identity, so a separate copy of a task still finds its
     * entry, and returns -1 when no id matches.
     */
    public int indexOfTask(List<Task> taskList, Task task) {

        for (Task task1 : taskList) {
            if (task1.getTask_id().equals(task.getTask_id())) {

                return taskList.indexOf(task1);
            }
        }
        return -1;
    }

    /**
     * A missing work-done node still leads to an upload, with an empty list. A cancelled read
     * hides progress and shows the database message, and the upload never starts.
     */
    public void exportTasks(List<Task> tasks, Project project) {

        view.showProgress();
        databaseRef.getWorkDoneRef(project.getId())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        List<WorkDone> workDoneList = new ArrayList<>();

                        if (dataSnapshot.exists()) {
                            for (DataSnapshot workDataSS : dataSnapshot.getChildren()) {

                                WorkDone workDone = workDataSS.getValue(WorkDone.class);
                                workDoneList.add(workDone);
                            }
                        }

                        uploadReport(tasks, workDoneList, project);


                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        view.hideProgress();
                        view.showMessage(databaseError.getMessage());
                    }
                });

    }

    /**
     * Every outcome hides progress first. A successful response goes to the view to be saved, and
     * a null path is reported as a save failure. A non-success status or a transport failure is
     * reported as a download failure.
     */
    private void uploadReport(List<Task> tasks, List<WorkDone> workDoneList, Project project) {
        String jsonTasks = gson.toJson(tasks);
        String jsonWorkDones = gson.toJson(workDoneList);
        TaskDownloadBody downloadBody = new TaskDownloadBody();
        downloadBody.setProject_name(project.getProject_name());
        downloadBody.setTasks(jsonTasks);
        downloadBody.setWorkdones(jsonWorkDones);

        DownloadService service = ApiClient.create(DownloadService.class);
        service.fetchTask(downloadBody)
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                        view.hideProgress();

                        if (response.isSuccessful()) {
                            if (response.isSuccessful()) {
                                Log.d("HHHHH", "SuccessFUl");
                                String savedPath = view.saveResponseBody(response.body());
                                if (savedPath != null) {
                                    view.showSavedFile(savedPath);
                                } else {
                                    view.showMessage("Failed to Save the File");
                                }


                            }
                        } else {
                            view.showMessage("Failed to Download the File");
                        }


                    }

                    @Override
                    public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                        view.hideProgress();
                        Log.d("HHHHHHH", "NNNNN");
                        view.showMessage("Failed to Download the File");
                    }
                });

    }

}
