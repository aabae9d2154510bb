/*
 * Three callbacks, each receiving the Task being edited, deleted or selected.
 */
package com.prirovia.sitemanager.ui.task.action;

import com.prirovia.sitemanager.model.Task;

public interface TaskItemListener {

    void onTaskEdit(Task task);

    void onTaskDelete(Task task);

    void onTaskSelect(Task task);

}
