package com.applandeo.materialcalendarview.listeners;

import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for the Applandeo calendar's OnSelectDateListener: gets the picked days.
 */
public interface OnSelectDateListener {

    void onSelect(List<Calendar> calendars);
}
