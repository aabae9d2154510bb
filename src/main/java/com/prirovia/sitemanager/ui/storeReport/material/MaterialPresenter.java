/*
 * Groups a list of stores by item name and hands each group to a MaterialView as soon as its name
 * first appears. The grouping runs on the io scheduler and delivery happens on the main thread.
 */
package com.prirovia.sitemanager.ui.storeReport.material;

import android.util.Log;

import com.prirovia.sitemanager.model.Store;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observables.GroupedObservable;
import io.reactivex.schedulers.Schedulers;

public class MaterialPresenter {

    private MaterialContract.MaterialView view;
    private Disposable disposable;

    public MaterialPresenter(MaterialContract.MaterialView view) {
        this.view = view;
    }

    public void loadMaterials(List<Store> stores) {
        Log.d("HHHHHH","HHHHHH OutSide");
        disposable = Observable.fromIterable(stores)
                .groupBy(store -> nameOf(store))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(group ->deliver(group));
    }

    public void dispose() {
        if (disposable != null) disposable.dispose();
    }

    private static String nameOf(Store store) { return store.getItemName(); }

    private void deliver(GroupedObservable<String, Store> group) {
        Log.d("HHHHHH","HHHHHH Start");
        view.addMaterial(group);
    }

}
