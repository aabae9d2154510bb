/*
 * Declares the calls the work-done presenter uses to reset and then fill its per-day list.
 */
package com.prirovia.sitemanager.ui.taskDetail.workdone;

import com.prirovia.sitemanager.model.DailyWorkdone;

public interface WorkDoneContract {
    interface WorkDoneView {
        void clearWorkDones();

        void addWorkDone(DailyWorkdone workdone);
    }
}
