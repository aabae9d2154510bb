package com.prirovia.sitemanager.ui.storeItemDetail;

import com.prirovia.sitemanager.model.StoreItem;

import java.util.List;

public interface StoreItemDetailContract {

    /**
     * Callbacks from StoreItemDetailPresenter.
     */
    interface StoreItemDetailView {

        void showLoading();
        void hideLoading();
        void showItems(List<StoreItem> items);
        void toggleCard();
    }
}
