package com.prirovia.sitemanager.ui.storeItemDetail.consumed;

import com.prirovia.sitemanager.model.StoreItem;

import java.util.ArrayList;
import java.util.List;

public class ConsumedLoader {

  /**
   * Holds the subscription from the most recent load(), which dispose() releases.
   */
  private a.a.b.b_2 disposable;
  private ConsumedContract.Callback callback;

  public ConsumedLoader(ConsumedContract.Callback callback) {
    this.callback = callback;
  }

  public void dispose() {
    if (disposable != null) disposable.a();
  }

  // filters on a background scheduler and hands the result to the callback on the main thread
  public void load(List<StoreItem> list) {
    disposable = a.a.b_2.a(() -> filterConsumed(list))
        .b(a.a.h.a_2.a())
        .a(a.a.a.b.a_2.a())
        .b(callback::onItemsLoaded);
  }

  /**
   * Keeps items with a nonzero consumed amount, negatives included, in input order. An empty input
   * gives an empty list.
   */
  private List<StoreItem> filterConsumed(List<StoreItem> items) {
    List<StoreItem> filteredList = new ArrayList<>();
    for (StoreItem item : items) {
      if (item.getConsumed() != 0) {
        filteredList.add(item);
      }
    }
    return filteredList;
  }

}
