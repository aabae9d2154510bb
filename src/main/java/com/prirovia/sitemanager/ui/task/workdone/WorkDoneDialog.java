/*
 * Shows a dialog for recording a quantity of work done on one of the host activity's tasks, on a
 * chosen date. A click on save parses the volume, lets WorkDonePresenter validate it and then
 * starts the save. The presenter answers through the WorkDoneView callbacks, which drive the
 * host's progress dialog, toasts and the volume field error. Only a successful save replaces the
 * task in the host's list and dismisses the dialog; a refused or failed save leaves it open.
 */
package com.prirovia.sitemanager.ui.task.workdone;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.applandeo.materialcalendarview.builders.DatePickerBuilder;
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Task;
import com.prirovia.sitemanager.ui.task.TaskActivity;
import com.prirovia.sitemanager.utility.MyUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WorkDoneDialog extends DialogFragment implements View.OnClickListener, WorkDoneContract.WorkDoneView {

    private TextView cancelButton;
    private TextView saveButton;

    private EditText dateInput;
    private EditText volumeInput;
    private TextInputLayout volumeLayout;
    private AppCompatSpinner taskSpinner;
    /**
     * Date sent with the entry, in epoch milliseconds; setupViews starts it at the current time
     * and the date picker replaces it.
     */
    private long selectedDateMillis;

    private WorkDonePresenter presenter;
    /**
     * Set only when the host is a TaskActivity; setupViews, showProgress, showMessage and
     * onSaveSuccess all call through it.
     */
    private TaskActivity taskActivity;

    public WorkDoneDialog() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() instanceof TaskActivity) {
            taskActivity = (TaskActivity) getActivity();
        }

        // Created here, before onCreateDialog builds the views, so it exists by the time any click
        // reaches onClick.
        presenter = new WorkDonePresenter(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater
                .from(getContext())
                .inflate(R.layout.fragment_workdone, null);

        setupViews(view);

        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.MyDialog)
                .create();

        dialog.setView(view);

        return dialog;
    }

    private void setupViews(View view) {
        cancelButton = view.findViewById(R.id.cancel);
        saveButton = view.findViewById(R.id.save);

        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        dateInput = view.findViewById(R.id.et_date);
        // The shown date and selectedDateMillis both start at now, so a save made without opening
        // the picker records today.
        dateInput.setText(MyUtil.getStringDate(new Date()));

        selectedDateMillis = new Date().getTime();

        volumeInput = view.findViewById(R.id.vol_of_work_done);
        volumeLayout = view.findViewById(R.id.ti_vol_of_work_done);

        taskSpinner = view.findViewById(R.id.task);

        // The spinner lists the host's tasks. onSaveSuccess looks the saved task up through
        // getTasks() again to find its position. A dialog restored after a recreation comes before
        // the host's tasks have loaded, and lists none.
        ArrayAdapter<Task> taskArrayAdapter = new ArrayAdapter<>(
                getContext(),
                android.R.layout.simple_list_item_1,
                taskActivity.getTasks() != null ? taskActivity.getTasks() : new ArrayList<Task>());

        taskSpinner.setAdapter(taskArrayAdapter);

        dateInput.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.cancel:
                closeDialog();
                break;
            case R.id.save:
                String volumeText = volumeInput.getText().toString().trim();
                // An empty or non-numeric entry makes parseDouble throw and leaves 0, which
                // validateInput refuses as empty; for example "abc" ends as an error on the volume
                // field.
                double volOfWorkDone = 0;

                try {
                    volOfWorkDone = Double.parseDouble(volumeText);
                } catch (Exception ignored) {
                }

                // getSelectedItem is null when the spinner lists no tasks, which validateInput
                // reports as a toast rather than as a field error.
                if (!presenter.validateInput((Task) taskSpinner.getSelectedItem(), volOfWorkDone)) {
                    break;
                }

                Task selectedTask = (Task) taskSpinner.getSelectedItem();

                presenter.saveWorkDone(selectedDateMillis, selectedTask, volOfWorkDone);
                break;
            case R.id.et_date:
                // The picker opens at today rather than at the date already chosen, and only the
                // first picked date is kept.
                new DatePickerBuilder(getActivity(), new OnSelectDateListener() {
                    @Override
                    public void onSelect(List<Calendar> dates) {
                        selectedDateMillis = dates.get(0).getTimeInMillis();

                        dateInput.setText(MyUtil.getStringDate(new Date(selectedDateMillis)));
                    }
                })
                        .pickerType(1)
                        .date(Calendar.getInstance())
                        .build()
                        .show();
                break;
        }
    }

    public void closeDialog() {
        dismiss();
    }

    @Override
    public void showProgress() {
        taskActivity.showProgressDialog();
    }

    @Override
    public void showMessage(String msg) {
        // A refused save ends here too, so the saving progress is closed (a no-op otherwise).
        taskActivity.hideProgressDialog();
        Toast.makeText(taskActivity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(String error) {
        // Every refused value lands on the volume layout. Validation runs before showProgress, so
        // no progress dialog is open here.
        volumeLayout.setError(error);
    }

    @Override
    public void onSaveSuccess(Task task) {
        taskActivity.hideProgressDialog();

        // The task passed in is the spinner's selected instance, already carrying the new total.
        // The list may hold another instance of it by now, so its place is found by id.
        int index = taskActivity.indexOfTask(task);

        // When the task is no longer in the list (-1), nothing is replaced, but the dialog still
        // closes.
        if (index != -1) taskActivity.replaceTask(task, index);

        closeDialog();
    }
}
