package com.prirovia.sitemanager.ui.storeReport;

import com.google.firebase.database.b_2;
import com.google.firebase.database.c_2;
import com.google.firebase.database.n;
import com.prirovia.sitemanager.model.Store;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;

import java.util.ArrayList;
import java.util.List;

public class StoreListLoader {
  private ReportContract.ReportView callback;
  private MyDatabaseRef databaseRef;
  private String storeKey;

  public StoreListLoader(ReportContract.ReportView callback, String storeKey) {
    this.callback = callback;
    this.storeKey = storeKey;
    databaseRef = new MyDatabaseRef();
  }

  /**
   * Calls initAds before querying, then delivers every child of the store node mapped to Store.
   */
  public void load() {
    callback.initAds();
    databaseRef.getStoreRef(storeKey)
        .b(new n() {
          @Override public void onDataChange(b_2 dataSnapshot) {
            // A fresh list is built on each data change, in the order the snapshot yields its
            // children. An empty node yields an empty list.
            List<Store> stores = new ArrayList<>();
            for (b_2 s : dataSnapshot.f()) {
              stores.add(s.a(Store.class));
            }
            callback.onStoresLoaded(stores);
          }

          @Override public void onCancelled(c_2 databaseError) {
          }
        });
  }
}
