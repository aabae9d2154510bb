/*
 * Shows a custom date-picker layout inside an AlertDialog and reports the chosen day to a listener
 * as epoch milliseconds. onCreate reads an optional title from the arguments. onCreateDialog
 * inflates the layout, and bindViews sets the title and routes both buttons to onClick. OK turns
 * the picker's day, month and year into millis through a Calendar and passes them to the
 * DatePickListener set by setPickListener, if there is one. Both buttons then dismiss the dialog.
 */
package com.prirovia.sitemanager.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.listener.DatePickListener;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements View.OnClickListener {

    private DatePicker datePicker;
    private TextView okButton, cancelButton, titleView;
    private DatePickListener pickListener;
    private String title;

    public DatePickerFragment() {

    }

    public void setPickListener(DatePickListener pickListener) {
        this.pickListener = pickListener;
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view,
                              int year, int monthOfYear, int dayOfMonth) {
            Toast.makeText(getActivity(), "selected date is " +
                    view.getYear() +
                    " / " + (view.getMonth() + 1) +
                    " / " + view.getDayOfMonth(), Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null here, so the fragment has to be given an arguments bundle
        // before it is shown; a missing TITLE key only leaves title null, and the layout keeps its
        // own title text.
        title = getArguments().getString("TITLE");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.date_picker, null);
        bindViews(view);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyDialog);
        AlertDialog dialog = builder.create();

        dialog.setView(view);

        return dialog;
    }

    private void bindViews(View view) {
        datePicker = view.findViewById(R.id.dialog_date_datePicker);
        cancelButton = view.findViewById(R.id.cancel);
        okButton = view.findViewById(R.id.ok);
        titleView = view.findViewById(R.id.title);
        if (title != null)
            titleView.setText(title);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ok:
                int day, month, year;
                day = datePicker.getDayOfMonth();
                month = datePicker.getMonth();
                year = datePicker.getYear();
                Calendar calendar = Calendar.getInstance();
                // Calendar.getInstance starts at the current moment, and set changes only the
                // year, month and day, so the reported millis keep the current time of day.
                // DatePicker months are zero-based like Calendar's (0 is January), so month passes
                // through unchanged.
                calendar.set(year, month, day);
                if (pickListener != null) {
                    pickListener.onDatePick(calendar.getTimeInMillis());
                }
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }
}
