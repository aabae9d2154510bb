/*
 * Declares the callback through which the info presenter hands a Data record to its view for
 * display.
 */
package com.prirovia.sitemanager.ui.mix_design.detail.info;

import com.prirovia.sitemanager.model.Data;

public interface InfoContract {

    interface DataListener {
        void showData(Data data);
    }
}
