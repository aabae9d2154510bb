/*
 * Declares the view callbacks the mix design presenter drives: three screens to open, action
 * routing, and showing the list query.
 */
package com.prirovia.sitemanager.ui.mix_design.mix_main;

import com.google.firebase.database.Query;

public interface MixDesignContract {

    interface MixDesignView {
        void openDetail();

        void openNewDesignDialog();

        void openDocumentation();

        void handleAction(int action);

        void showDesigns(Query query);

    }
}
