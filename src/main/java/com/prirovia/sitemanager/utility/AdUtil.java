package com.prirovia.sitemanager.utility;

import android.app.Activity;

/**
 * Banner ads of a screen. No screen layout holds a banner view and the ad stand-in never loads
 * an ad, so there is nothing to show.
 */
public class AdUtil {

    public AdUtil(Activity activity) {

    }
}
