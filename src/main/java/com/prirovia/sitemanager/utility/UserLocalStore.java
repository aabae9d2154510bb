package com.prirovia.sitemanager.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings kept on the device. Until set, the currency is "Tk" (amounts in Latin
 * digits; "৳" would show them in Bengali digits) and the locale "en_US", matching the English
 * texts.
 */
public class UserLocalStore {
    private static final String PREFS = "user_local_store";
    private final SharedPreferences preferences;

    public UserLocalStore(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getCurrency() {
        return preferences.getString("currency", "Tk");
    }

    public String getLocal() {
        return preferences.getString("local", "en_US");
    }

    public void setIsUserSync(boolean isUserSync) {
        preferences.edit().putBoolean("isUserSync", isUserSync).apply();
    }
}
