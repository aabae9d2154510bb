/*
 * Single-method callback that hands a String result back to its caller.
 */
package com.prirovia.sitemanager.listener;

public interface StringResultListener {
    void onResult(String result);
}
