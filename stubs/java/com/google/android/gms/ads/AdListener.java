package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener. onAdClosed() is the call for a closed interstitial;
 * the stand-in's ads never load, so it is never made.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
