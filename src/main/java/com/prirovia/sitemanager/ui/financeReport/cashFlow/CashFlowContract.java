/*
 * Callback through which CashFlowPresenter delivers the per-day cash flow totals.
 */
package com.prirovia.sitemanager.ui.financeReport.cashFlow;

import com.prirovia.sitemanager.model.CashFlow;

import java.util.List;

public interface CashFlowContract {
    interface CashFlowView{
        void onCashFlowLoaded(List<CashFlow> cashFlowList);
    }
}
