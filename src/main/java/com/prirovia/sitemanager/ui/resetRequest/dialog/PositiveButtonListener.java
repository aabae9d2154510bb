/*
 * Callback for the OK button of the info dialog.
 */
package com.prirovia.sitemanager.ui.resetRequest.dialog;

public interface PositiveButtonListener {
    void positiveButtonClick();
}
