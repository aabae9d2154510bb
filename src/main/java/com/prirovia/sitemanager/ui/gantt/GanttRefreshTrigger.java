/*
 * Holds one Refreshable given at construction and passes each triggerRefresh call straight through
 * to its refresh method.
 */
package com.prirovia.sitemanager.ui.gantt;

public class GanttRefreshTrigger {
    private GanttCallback.Refreshable refreshable;

    public GanttRefreshTrigger(GanttCallback.Refreshable refreshable) {
        this.refreshable = refreshable;
    }

    public void triggerRefresh() {
        refreshable.refresh();
    }
}
