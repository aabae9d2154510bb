package com.applandeo.materialcalendarview;

import android.app.DatePickerDialog;
import android.content.Context;

import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for the Applandeo calendar's DatePicker: the platform's date dialog. The picked day
 * reaches the listener as a one-element list, at midnight of that day.
 */
public class DatePicker {

    private final Context context;
    private final OnSelectDateListener listener;
    private final Calendar date;

    public DatePicker(Context context, OnSelectDateListener listener, Calendar date) {
        this.context = context;
        this.listener = listener;
        this.date = date;
    }

    /** Shows the dialog. */
    public void show() {
        new DatePickerDialog(context, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(year, month, day);
            List<Calendar> days = new ArrayList<>();
            days.add(picked);
            listener.onSelect(days);
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();
    }
}
