/*
 * Screen-side operations that TaskPresenter drives. They cover task lists per filter tab, summary
 * figures, progress and messages, and opening dialogs and screens. saveResponseBody writes a
 * downloaded report and returns its path, and the presenter treats a null path as a failed save.
 */
package com.prirovia.sitemanager.ui.task;

import okhttp3.ResponseBody;

import com.prirovia.sitemanager.model.Task;

import java.util.List;

public interface TaskContract {

    interface TaskView {

        void showTaskList(List<Task> taskList);

        void openWorkDoneDialog();

        void openAddTask();

        void openGanttChart();

        void clearTab(int tab);

        void addTaskToList(Task task, int filter);

        void showSummary(double valueDone, double progress, int count);

        void updateTaskList(List<Task> taskList);

        void showProgress();

        void hideProgress();

        String saveResponseBody(ResponseBody response);

        void showSavedFile(String path);

        void showMessage(String message);
    }

}
