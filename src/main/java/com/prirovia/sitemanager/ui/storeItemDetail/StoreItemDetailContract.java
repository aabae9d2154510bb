package com.prirovia.sitemanager.ui.storeItemDetail;

import com.prirovia.sitemanager.model.StoreItem;

import java.util.List;

public interface StoreItemDetailContract {

    /**
     * Callbacks from StoreItemDetailPresenter. initAds is answered by showing progress.
     */
    interface View2 {

        void initAds();
        void hideLoading();
        void showItems(List<StoreItem> items);
        void toggleCard();
    }
}
