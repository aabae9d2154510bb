/*
 * Reads the stores of one project once from the Firebase database and reports progress, results or
 * failure to a ReportView.
 */
package com.prirovia.sitemanager.ui.storeReport;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.sitemanager.model.Store;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;

import java.util.ArrayList;
import java.util.List;

public class StoreListLoader {
  private ReportContract.ReportView callback;
  private MyDatabaseRef databaseRef;
  /**
   * Selects which project's store node is read.
   */
  private String projectId;

  public StoreListLoader(ReportContract.ReportView callback, String projectId) {
    this.callback = callback;
    this.projectId = projectId;
    databaseRef = new MyDatabaseRef();
  }

  /**
   * Calls showLoading before querying, then delivers every child of the store node mapped to Store.
   */
  public void load() {
    callback.showLoading();
    databaseRef.getStoreRef(projectId)
        .addListenerForSingleValueEvent(new ValueEventListener() {
          @Override public void onDataChange(DataSnapshot dataSnapshot) {
            List<Store> stores = new ArrayList<>();
            // A node with no children yields an empty list, which is still delivered.
            for (DataSnapshot s : dataSnapshot.getChildren()) {
              stores.add(s.getValue(Store.class));
            }
            callback.onStoresLoaded(stores);
          }

          @Override public void onCancelled(DatabaseError databaseError) {
            callback.showErrorMessage(databaseError.getMessage());
          }
        });
  }
}
