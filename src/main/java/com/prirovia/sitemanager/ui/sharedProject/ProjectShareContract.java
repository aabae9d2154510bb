/*
 * Callbacks between the share screen and its presenter, from submission to result.
 */
package com.prirovia.sitemanager.ui.sharedProject;

public interface ProjectShareContract {
    interface ShareListener {
        void onShareStarted();
        void submitPermissions();
        void onShareCompleted();
        void onShareFailed(String message);
    }
}
