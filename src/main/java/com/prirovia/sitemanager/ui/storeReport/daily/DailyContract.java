/*
 * Callbacks a daily presenter uses to empty and refill the list of shown stores.
 */
package com.prirovia.sitemanager.ui.storeReport.daily;

import com.prirovia.sitemanager.model.Store;

public interface DailyContract {
    interface DailyView {
        void clear();

        void addStore(Store store);
    }
}
