package com.applandeo.materialcalendarview.builders;

import android.content.Context;

import com.applandeo.materialcalendarview.DatePicker;
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;

import java.util.Calendar;

/**
 * Stand-in for the Applandeo calendar's DatePickerBuilder. Every picker type is a one-day
 * picker here, so a(int) (the picker type) changes nothing.
 */
public class DatePickerBuilder {

    private final Context context;
    private final OnSelectDateListener listener;
    private Calendar date = Calendar.getInstance();

    public DatePickerBuilder(Context context, OnSelectDateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Picker type; 1 is the one-day picker. */
    public DatePickerBuilder pickerType(int pickerType) {
        return this;
    }

    /** The day the picker opens on. */
    public DatePickerBuilder date(Calendar date) {
        this.date = date;
        return this;
    }

    /** Builds the picker. */
    public DatePicker build() {
        return new DatePicker(context, listener, date);
    }
}
