package com.prirovia.sitemanager.ui.storeReport;

import com.prirovia.sitemanager.model.Store;

import java.util.List;

public interface ReportContract {
  /**
   * Implemented by StoreReportActivity. showLoading runs before the query and onStoresLoaded after
   * its results, or showErrorMessage when the query is refused.
   */
  interface ReportView {
    void onStoresLoaded(List<Store> stores);

    void showLoading();

    void showErrorMessage(String message);
  }
}
