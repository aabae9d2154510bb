package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for TastyToast: a plain Toast. The length is Toast's own (0 short, 1 long); the type
 * (success, error, ...) only picked the library's animated icon, which this stand-in leaves out.
 */
public class TastyToast {

    public static Toast makeText(Context context, String msg, int length, int type) {
        return Toast.makeText(context, msg, length);
    }
}
