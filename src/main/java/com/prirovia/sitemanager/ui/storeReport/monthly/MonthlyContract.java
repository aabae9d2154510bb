/*
 * Callbacks for showing the chosen month's label and the stores that fall in that month.
 */
package com.prirovia.sitemanager.ui.storeReport.monthly;

import com.prirovia.sitemanager.model.Store;

import java.util.List;

public interface MonthlyContract {
    interface MonthlyView {
        void showMonth();

        void showStores(List<Store> stores);

    }
}
