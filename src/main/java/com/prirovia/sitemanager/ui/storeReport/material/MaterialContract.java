package com.prirovia.sitemanager.ui.storeReport.material;

import a.a.f.a_2;

import com.prirovia.sitemanager.model.Store;

/**
 * Contract between the material report screen and MaterialPresenter.
 */
public interface MaterialContract {
    interface MaterialView {
        /**
         * Each call appends one material entry.
         */
        void addMaterial(a_2<String, Store> pair);
    }
}
