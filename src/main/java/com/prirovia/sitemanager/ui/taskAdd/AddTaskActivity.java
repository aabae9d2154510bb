/*
 * Collects a new task's name, volume, unit rate, unit and start and finish dates for the project
 * named in the intent, and hands them to AddTaskPresenter. The presenter fills the unit
 * suggestions through addUnit, checks the form through validateInput and reports bad fields to
 * showFieldError by a numeric field code. onTaskSaved returns the task to the calling activity as
 * the result and finishes this screen.
 */
package com.prirovia.sitemanager.ui.taskAdd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.applandeo.materialcalendarview.builders.DatePickerBuilder;
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.activities.PrebaseActivity;
import com.prirovia.sitemanager.model.Task;
import com.prirovia.sitemanager.utility.AdUtil;
import com.prirovia.sitemanager.utility.MyUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddTaskActivity extends PrebaseActivity implements View.OnClickListener, AddTaskContract.AddTaskView {

    /**
     * Null when the intent carries no PROJECT_ID; it is still passed on to the task and to the
     * presenter.
     */
    private String projectId;
    /**
     * Both dates stay -1 until their picker sets them, and validateInput receives them as they
     * are; a picked value is the epoch milliseconds of the first selected day.
     */
    private long startDateMillis = -1;
    private long finishDateMillis = -1;

    private EditText taskNameInput;
    private EditText volumeInput;
    private EditText unitRateInput;
    private EditText startDateInput;
    private EditText finishDateInput;
    private TextInputLayout taskNameLayout;
    private TextInputLayout volumeLayout;
    private TextInputLayout unitRateLayout;
    private TextInputLayout startDateLayout;
    private TextInputLayout finishDateLayout;
    private TextInputLayout unitLayout;
    private AutoCompleteTextView unitInput;
    /**
     * Suggestion list for unitInput, filled through addUnit.
     */
    private ArrayAdapter<String> unitAdapter;
    private Button addButton;

    private AddTaskPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_task);

        presenter = new AddTaskPresenter(this);

        new AdUtil(this);

        if (getIntent().getStringExtra("PROJECT_ID") != null) {
            projectId = getIntent().getStringExtra("PROJECT_ID");
        }

        // The adapter must exist before bindViews attaches it to unitInput and before loadUnits
        // starts feeding it through addUnit.
        unitAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);

        setupToolbar();
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.add_new_task));

        bindViews();

        presenter.loadUnits(projectId);

    }

    private void bindViews() {
        taskNameInput = findViewById(R.id.et_task_name);
        volumeInput = findViewById(R.id.et_task_vol_of_work);
        unitRateInput = findViewById(R.id.et_unit_rate);
        startDateInput = findViewById(R.id.et_start_date);
        finishDateInput = findViewById(R.id.et_finished_date);
        unitInput = findViewById(R.id.unit);
        // Suggestions appear after a single typed character.
        unitInput.setThreshold(1);
        unitInput.setAdapter(unitAdapter);

        taskNameLayout = findViewById(R.id.ti_task_name);
        volumeLayout = findViewById(R.id.ti_task_vol_of_work);
        unitRateLayout = findViewById(R.id.ti_unit_rate);
        unitLayout = findViewById(R.id.ti_unit);
        startDateLayout = findViewById(R.id.ti_start_date);
        finishDateLayout = findViewById(R.id.ti_finished_date);

        addButton = findViewById(R.id.btn_add);

        startDateInput.setOnClickListener(this);
        finishDateInput.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_start_date:
                // Each picker opens at today and keeps only the first selected day.
                new DatePickerBuilder(AddTaskActivity.this, new OnSelectDateListener() {
                    @Override
                    public void onSelect(List<Calendar> dates) {
                        startDateMillis = dates.get(0).getTimeInMillis();

                        startDateInput.setText(MyUtil.getStringDate(new Date(startDateMillis)));
                    }
                })
                        .pickerType(1)
                        .date(Calendar.getInstance())
                        .build()
                        .show();
                break;
            case R.id.et_finished_date:
                new DatePickerBuilder(AddTaskActivity.this, new OnSelectDateListener() {
                    @Override
                    public void onSelect(List<Calendar> dates) {
                        finishDateMillis = dates.get(0).getTimeInMillis();

                        finishDateInput.setText(MyUtil.getStringDate(new Date(finishDateMillis)));
                    }
                })
                        .pickerType(1)
                        .date(Calendar.getInstance())
                        .build()
                        .show();
                break;
            case R.id.btn_add:
                hideSoftKeyboard(view);

                String name = taskNameInput.getText().toString().trim();
                String volume = volumeInput.getText().toString().trim();
                String unitRate = unitRateInput.getText().toString().trim();
                String unitInputText = unitInput.getText().toString().trim();

                // Name, unit and project are set before validation. Volume and rate are passed as
                // raw strings, so validateInput can judge them before they are parsed.
                Task task = new Task();
                task.setProject_id(projectId);
                task.setTask_name(name);
                task.setUnit(unitInputText);

                // On refusal the break leaves the dates and the project as they were, so the user
                // can correct a field and press add again, which builds a fresh Task.
                if (!presenter.validateInput(task, startDateMillis, finishDateMillis, volume, unitRate)) {
                    break;
                }

                // These parses depend on validateInput having accepted both strings as numbers.
                task.setTask_volume_of_works(Double.parseDouble(volume));
                task.setTask_unit_rate(Double.parseDouble(unitRate));
                task.setTask_start_date(startDateMillis);
                task.setTask_finished_date(finishDateMillis);

                presenter.saveTask(task, projectId, unitInputText);

                break;
        }
    }

    @Override
    public void addUnit(String task_unit) {
        unitAdapter.add(task_unit);
    }

    @Override
    public void showFieldError(String msg, int fieldType) {
        // Codes 1 to 4 mark the name, volume, unit rate and unit fields and move focus there.
        // Codes 5 and 6 mark the start and finish dates without moving focus. Any other code is
        // ignored.
        switch (fieldType) {
            case 1:
                taskNameInput.requestFocus();
                taskNameLayout.setError(msg);
                break;
            case 2:
                volumeInput.requestFocus();
                volumeLayout.setError(msg);
                break;
            case 3:
                unitRateInput.requestFocus();
                unitRateLayout.setError(msg);
                break;
            case 4:
                unitInput.requestFocus();
                unitLayout.setError(msg);
                break;
            case 5:
                startDateLayout.setError(msg);
                break;
            case 6:
                finishDateLayout.setError(msg);
                break;
        }
    }

    @Override
    public void onTaskSaved(Task task) {
        hideProgressDialog();
        // The task travels back as a Serializable extra under "TASK" with RESULT_OK, and the
        // caller reads it in onActivityResult.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TASK", task);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    // Clears the error state of every input layout.
    @Override
    public void clearErrors() {
        // Disabling the error removes its message. A later setError turns the error display back
        // on, so showFieldError still works after a clear.
        taskNameLayout.setErrorEnabled(false);
        volumeLayout.setErrorEnabled(false);
        unitRateLayout.setErrorEnabled(false);
        unitLayout.setErrorEnabled(false);
        startDateLayout.setErrorEnabled(false);
        finishDateLayout.setErrorEnabled(false);
    }

}
