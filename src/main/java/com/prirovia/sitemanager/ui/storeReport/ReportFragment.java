package com.prirovia.sitemanager.ui.storeReport;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.prirovia.sitemanager.model.Project;
import com.prirovia.sitemanager.model.Store;

import java.util.List;

public class ReportFragment extends Fragment {
  private StoreReportActivity activity;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getActivity() instanceof StoreReportActivity) {
      activity = (StoreReportActivity) getActivity();
    }
  }

  /**
   * Requires the host to be StoreReportActivity. Returns null until that activity's stores have
   * loaded, or come back after the screen was turned.
   */
  public List<Store> getStores() {
    return activity.getStores();
  }

  public Project getProject() {
    return activity.getProject();
  }
}
