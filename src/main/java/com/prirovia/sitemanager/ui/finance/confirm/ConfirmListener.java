package com.prirovia.sitemanager.ui.finance.confirm;

/**
 * Called by ConfirmDeleteDialog when its delete view is clicked.
 */
public interface ConfirmListener {
    void positiveButtonClick();
}
