/*
 * Passes a Data record unchanged to the listener given at construction. It keeps no other state.
 */
package com.prirovia.sitemanager.ui.mix_design.detail.info;

import com.prirovia.sitemanager.model.Data;

public class InfoPresenter {

    private InfoContract.DataListener listener;

    public InfoPresenter(InfoContract.DataListener listener) {
        this.listener = listener;
    }


    public void showData(Data data) {
        listener.showData(data);
    }
}
