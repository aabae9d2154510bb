/*
 * Declares the callbacks SummaryPresenter uses to hand finished summaries and error text to its
 * view.
 */
package com.prirovia.sitemanager.ui.supplierDetail.summary;

import com.prirovia.sitemanager.model.SupplierStore;

public interface SummaryContract {

    interface SummaryView {
        void onSummaryAdded(SupplierStore supplierStore);
        void showMessage(String message);
    }

}
