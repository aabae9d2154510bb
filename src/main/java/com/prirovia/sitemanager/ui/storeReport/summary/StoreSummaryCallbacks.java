/*
 * Declares the calls a summary presenter makes on its view: add one summary, report a tapped one,
 * and clear all.
 */
package com.prirovia.sitemanager.ui.storeReport.summary;

import com.prirovia.sitemanager.model.StoreSummery;

public interface StoreSummaryCallbacks {
    interface StoreSummaryListener {
        void onSummaryAdded(StoreSummery summery);

        void onSummaryClicked(StoreSummery summery);

        void onSummariesCleared();
    }
}
