/*
 * Callback for a picked date, which DatePickerFragment sends as epoch milliseconds.
 */
package com.prirovia.sitemanager.listener;

public interface DatePickListener {
    void onDatePick(long date);
}
