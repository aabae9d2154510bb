/*
 * Callback that hands the view one group of stores, keyed by text, per call.
 */
package com.prirovia.sitemanager.ui.storeReport.material;

import io.reactivex.observables.GroupedObservable;

import com.prirovia.sitemanager.model.Store;

public interface MaterialContract {
    interface MaterialView {
        void addMaterial(GroupedObservable<String, Store> group);
    }
}
