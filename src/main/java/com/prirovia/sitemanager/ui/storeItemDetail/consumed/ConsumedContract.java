/*
 * Lets a loader return the filtered store items to whoever displays them.
 */
package com.prirovia.sitemanager.ui.storeItemDetail.consumed;

import com.prirovia.sitemanager.model.StoreItem;

import java.util.List;

public interface ConsumedContract {

  interface Callback {
    void onItemsLoaded(List<StoreItem> list);
  }

}
