/*
 * Loads a Google Mobile Ads interstitial as soon as the fragment is created, then lets the host
 * show it or start another activity with a project id. loadInterstitial runs in onCreate, so
 * getInterstitialAd and showInterstitial depend on onCreate having run first.
 */
package com.prirovia.sitemanager.ui.ads;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.prirovia.sitemanager.R;

public class InterstitialFragment extends Fragment {

    private InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadInterstitial();
    }

    private void loadInterstitial() {
        MobileAds.initialize(getContext(), getString(R.string.ad_app_id));

        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getString(R.string.ad_unit_id_inters));

        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void showInterstitial() {
        // isLoaded stays false while the request is pending, so a call made then only logs and
        // shows nothing.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    public void openActivity(Class activity, String id) {
        Intent intent = new Intent(getContext(), activity);
        // The target activity receives the id under the key PROJECT_ID.
        intent.putExtra("PROJECT_ID", id);
        startActivity(intent);
    }
}
