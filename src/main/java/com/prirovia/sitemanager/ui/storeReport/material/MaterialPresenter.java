package com.prirovia.sitemanager.ui.storeReport.material;

import android.util.Log;

import com.prirovia.sitemanager.model.Store;

import java.util.List;

/**
 * Passes each store to the view, one addMaterial call per store.
 */
public class MaterialPresenter {

    private MaterialContract.MaterialView view;
    private a.a.b.b_2 disposable;

    public MaterialPresenter(MaterialContract.MaterialView view) {
        this.view = view;
    }

    /**
     * Stores with the same item name are not merged, so each one adds its own entry.
     */
    public void loadMaterials(List<Store> stores) {
        Log.d("HHHHHH","HHHHHH OutSide");
        disposable = a.a.b_2.a(stores)
                .b(store -> nameOf(store))
                .b(a.a.h.a_2.a())
                .a(a.a.a.b.a_2.a())
                .b(pair ->deliver(pair));
    }

    private static String nameOf(Store store) { return store.getItemName(); }

    private void deliver(a.a.f.a_2<String, Store> pair) {
        Log.d("HHHHHH","HHHHHH Start");
        view.addMaterial(pair);
    }

}
