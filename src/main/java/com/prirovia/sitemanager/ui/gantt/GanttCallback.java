/*
 * Declares a single-method callback for anything that can be told to refresh.
 */
package com.prirovia.sitemanager.ui.gantt;

public interface GanttCallback {

    interface Refreshable {
        void refresh();
    }
}
