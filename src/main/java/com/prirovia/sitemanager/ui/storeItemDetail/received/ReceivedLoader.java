package com.prirovia.sitemanager.ui.storeItemDetail.received;

import com.prirovia.sitemanager.model.StoreItem;

import java.util.ArrayList;
import java.util.List;

public class ReceivedLoader {

  /**
   * Holds the subscription from the most recent load().
   */
  private a.a.b.b_2 disposable;
  private ReceivedContract.Callback callback;

  public ReceivedLoader(ReceivedContract.Callback callback) {
    this.callback = callback;
  }

  // filters on a background scheduler and hands the result to the callback on the main thread
  public void load(List<StoreItem> list) {
    disposable = a.a.b_2.a(() -> filterReceived(list))
        .b(a.a.h.a_2.a())
        .a(a.a.a.b.a_2.a())
        .b(callback::onItemsLoaded);
  }

  /**
   * Keeps items with a nonzero received amount, negatives included, in input order. An empty input
   * gives an empty list.
   */
  private List<StoreItem> filterReceived(List<StoreItem> items) {
    List<StoreItem> filteredList = new ArrayList<>();
    for (StoreItem item : items) {
      if (item.getReceived() != 0) {
        filteredList.add(item);
      }
    }
    return filteredList;
  }

}
