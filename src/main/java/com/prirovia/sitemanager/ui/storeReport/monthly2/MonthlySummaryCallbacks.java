/*
 * Declares the one callback that receives each finished summary.
 */
package com.prirovia.sitemanager.ui.storeReport.monthly2;

import com.prirovia.sitemanager.model.StoreSummery;

public interface MonthlySummaryCallbacks {
    interface MonthlySummaryListener {

        void onSummaryReady(StoreSummery summery);
    }
}
