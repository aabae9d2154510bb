/*
 * Drops store items whose received value is zero, off the main thread, and passes the rest to a
 * callback. load starts the work and keeps its Disposable, and dispose stops a pending delivery.
 */
package com.prirovia.sitemanager.ui.storeItemDetail.received;

import com.prirovia.sitemanager.model.StoreItem;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ReceivedLoader {

  private Disposable disposable;
  private ReceivedContract.Callback callback;

  public ReceivedLoader(ReceivedContract.Callback callback) {
    this.callback = callback;
  }

  public void dispose() {
    // Does nothing if load was never called, since the Disposable is still null.
    if (disposable != null) disposable.dispose();
  }

  // filters on a background scheduler and hands the result to the callback on the main thread
  public void load(List<StoreItem> list) {
    disposable = Observable.fromCallable(() -> filterReceived(list))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(callback::onItemsLoaded);
  }

  private List<StoreItem> filterReceived(List<StoreItem> items) {
    List<StoreItem> filteredList = new ArrayList<>();
    for (StoreItem item : items) {
      // For received values 4, 0 and 7 the result keeps the first and third items, in input order.
      if (item.getReceived() != 0) {
        filteredList.add(item);
      }
    }
    return filteredList;
  }

}
