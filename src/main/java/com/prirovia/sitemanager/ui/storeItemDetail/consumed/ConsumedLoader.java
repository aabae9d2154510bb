/*
 * Drops store items whose consumed value is zero, off the main thread, and passes the rest to a
 * callback. load starts the work and keeps its Disposable, and dispose stops a pending delivery.
 */
package com.prirovia.sitemanager.ui.storeItemDetail.consumed;

import com.prirovia.sitemanager.model.StoreItem;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ConsumedLoader {

  private Disposable disposable;
  private ConsumedContract.Callback callback;

  public ConsumedLoader(ConsumedContract.Callback callback) {
    this.callback = callback;
  }

  public void dispose() {
    // Does nothing if load was never called, since the Disposable is still null.
    if (disposable != null) disposable.dispose();
  }

  // filters on a background scheduler and hands the result to the callback on the main thread
  public void load(List<StoreItem> list) {
    disposable = Observable.fromCallable(() -> filterConsumed(list))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(callback::onItemsLoaded);
  }

  private List<StoreItem> filterConsumed(List<StoreItem> items) {
    List<StoreItem> filteredList = new ArrayList<>();
    for (StoreItem item : items) {
      // For consumed values 4, 0 and 7 the result keeps the first and third items, in input order.
      if (item.getConsumed() != 0) {
        filteredList.add(item);
      }
    }
    return filteredList;
  }

}
