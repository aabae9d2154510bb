package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' MobileAds. There is no ad service here: initializing does
 * nothing, and no ad ever loads.
 */
public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
