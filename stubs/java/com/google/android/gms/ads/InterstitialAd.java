package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd. There is no ad service here: loading never
 * succeeds, so isLoaded() stays false and the app runs each ad-gated action at once.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** The listener is never called: no ad opens, so none closes. */
    public void setAdListener(AdListener adListener) {
    }

    /** No ad server answers, so the ad stays unloaded. */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** An ad that is not loaded is not shown, as with the real library. */
    public void show() {
    }
}
