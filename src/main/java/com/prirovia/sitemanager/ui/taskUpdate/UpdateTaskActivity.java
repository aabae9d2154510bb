/*
 * Edits an existing task passed in the launching intent and returns the edited task to the caller.
 * onCreate reads the task, fills the form from it and asks UpdateTaskPresenter for unit
 * suggestions, which arrive through addUnit. Pressing save copies the form into the task and lets
 * the presenter validate it. Only if validation passes does it fill in the numbers and dates and
 * call updateTask. The presenter answers through showFieldError, clearErrors, showProgress and
 * onTaskUpdated; onTaskUpdated sets the result and closes the screen.
 */
package com.prirovia.sitemanager.ui.taskUpdate;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.applandeo.materialcalendarview.builders.DatePickerBuilder;
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.activities.PrebaseActivity;
import com.prirovia.sitemanager.model.Task;
import com.prirovia.sitemanager.utility.AdUtil;
import com.prirovia.sitemanager.utility.MyUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UpdateTaskActivity extends PrebaseActivity implements View.OnClickListener, TaskUpdateContract.TaskUpdateView
{
    /**
     * Taken from the incoming task and passed to the presenter both for loading units and for
     * saving.
     */
    private String projectId;

    private TextView titleView;
    private EditText startDateField;
    private EditText finishedDateField;
    private EditText taskNameField;
    private EditText volumeField;
    private EditText unitRateField;
    private AutoCompleteTextView unitField;
    private TextInputLayout startDateLayout;
    private TextInputLayout finishedDateLayout;
    private TextInputLayout taskNameLayout;
    private TextInputLayout volumeLayout;
    private TextInputLayout unitRateLayout;
    private TextInputLayout unitLayout;
    private Button saveButton;
    /**
     * The same object is filled from the form and sent back as the result.
     */
    private Task task;
    private ArrayAdapter<String> unitAdapter;
    private UpdateTaskPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setContentView(R.layout.activity_update_task);
        presenter = new UpdateTaskPresenter(this);
        new AdUtil(this);
        // The task arrives under the key TASK, the same key onTaskUpdated uses for the result.
        task = (Task) getIntent().getSerializableExtra("TASK");
        // Created before initViews so the unit field can attach it, and before loadUnits so
        // addUnit has somewhere to add suggestions.
        unitAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        // The toolbar and form are set up only when a task was passed, and the other methods rely
        // on the views that initViews assigns.
        if (task != null)
        {
            projectId = task.getProject_id();
            setupToolbar();
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(task.getTask_name());
            initViews();
        }
        presenter.loadUnits(projectId);
    }

    private void initViews()
    {
        titleView = findViewById(R.id.title);
        titleView.setText(R.string.task_update_form);
        taskNameField = findViewById(R.id.et_task_name);
        volumeField = findViewById(R.id.et_task_vol_of_work);
        unitRateField = findViewById(R.id.et_unit_rate);
        startDateField = findViewById(R.id.et_start_date);
        finishedDateField = findViewById(R.id.et_finished_date);
        unitField = findViewById(R.id.unit);
        // Suggestions appear after one typed character.
        unitField.setThreshold(1);
        unitField.setAdapter(unitAdapter);
        taskNameLayout = findViewById(R.id.ti_task_name);
        volumeLayout = findViewById(R.id.ti_task_vol_of_work);
        unitRateLayout = findViewById(R.id.ti_unit_rate);
        unitLayout = findViewById(R.id.ti_unit);
        startDateLayout = findViewById(R.id.ti_start_date);
        finishedDateLayout = findViewById(R.id.ti_finished_date);
        saveButton = findViewById(R.id.btn_add);
        startDateField.setOnClickListener(this);
        finishedDateField.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        fillFields();
    }

    private void fillFields()
    {
        taskNameField.setText(task.getTask_name());
        volumeField.setText(String.valueOf(task.getTask_volume_of_works()));
        unitRateField.setText(String.valueOf(task.getTask_unit_rate()));
        // The dates are shown in MyUtil.getStringDate's format because the save path parses them
        // back with MyUtil.getDate.
        startDateField.setText(MyUtil.getStringDate(new Date(task.getTask_start_date())));
        finishedDateField.setText(MyUtil.getStringDate(new Date(task.getTask_finished_date())));
        unitField.setText(task.getUnit());
        // The shared add button is relabelled with update wording.
        saveButton.setText(getString(R.string.update_task));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.et_finished_date:
                // The picker opens on today's date, not on the date already in the field.
                new DatePickerBuilder(UpdateTaskActivity.this, new OnSelectDateListener()
                {
                    @Override
                    public void onSelect(List<Calendar> list)
                    {
                        // Only the first selected day is used.
                        finishedDateField.setText(MyUtil.getStringDate(new Date(list.get(0).getTimeInMillis())));
                    }
                }).pickerType(1).date(Calendar.getInstance()).build().show();
                break;
            case R.id.et_start_date:
                new DatePickerBuilder(UpdateTaskActivity.this, new OnSelectDateListener()
                {
                    @Override
                    public void onSelect(List<Calendar> list)
                    {
                        startDateField.setText(MyUtil.getStringDate(new Date(list.get(0).getTimeInMillis())));
                    }
                }).pickerType(1).date(Calendar.getInstance()).build().show();
                break;
            case R.id.btn_add:
                hideSoftKeyboard(view);
                String taskName = taskNameField.getText().toString().trim();
                String volume = volumeField.getText().toString().trim();
                String unitRate = unitRateField.getText().toString().trim();
                String unit = unitField.getText().toString().trim();
                // The name and unit are written to the task before validation, so isValid sees the
                // new values. The numbers and dates are written only after validation passes.
                task.setTask_name(taskName);
                task.setUnit(unit);
                // -1 marks a date that could not be read. If the start date fails to parse, the
                // finished date is never attempted and both stay -1, which is what isValid
                // receives.
                long startDate = -1;
                long finishedDate = -1;
                try
                {
                    startDate = MyUtil.getDate(startDateField.getText().toString().trim()).getTime();
                    finishedDate = MyUtil.getDate(finishedDateField.getText().toString().trim()).getTime();
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
                if (presenter.isValid(task, startDate, finishedDate, volume, unitRate))
                {
                    // Volume and rate are parsed from the same trimmed strings that isValid
                    // checked.
                    task.setTask_unit_rate(Double.parseDouble(unitRate));
                    task.setTask_volume_of_works(Double.parseDouble(volume));
                    task.setTask_start_date(startDate);
                    task.setTask_finished_date(finishedDate);
                    presenter.updateTask(task, projectId, unit);
                }
                break;
        }
    }

    @Override
    public void addUnit(String unit)
    {
        unitAdapter.add(unit);
    }

    @Override
    public void showFieldError(String errorMsg, int field)
    {
        // The field codes are 1 for name, 2 for volume, 3 for unit rate, 4 for unit, 5 for start
        // date and 6 for finished date, and any other code is ignored. The two date fields show
        // the error without requesting focus.
        switch (field)
        {
            case 1:
                taskNameField.requestFocus();
                taskNameLayout.setError(errorMsg);
                break;
            case 2:
                volumeField.requestFocus();
                volumeLayout.setError(errorMsg);
                break;
            case 3:
                unitRateField.requestFocus();
                unitRateLayout.setError(errorMsg);
                break;
            case 4:
                unitField.requestFocus();
                unitLayout.setError(errorMsg);
                break;
            case 5:
                startDateLayout.setError(errorMsg);
                break;
            case 6:
                finishedDateLayout.setError(errorMsg);
                break;
            default:
                break;
        }
    }

    @Override
    public void showProgress()
    {
        showProgressDialog();
    }

    /**
     * Reached after the presenter saves. The result intent carries the task back under TASK with
     * RESULT_OK before the activity finishes.
     */
    @Override
    public void onTaskUpdated(Task task)
    {
        hideProgressDialog();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TASK", task);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        hideProgressDialog();
        finish();
    }

    @Override
    public void clearErrors()
    {
        // Turning error display off removes both the message and the space kept for it, on every
        // layout of the form.
        taskNameLayout.setErrorEnabled(false);
        volumeLayout.setErrorEnabled(false);
        unitRateLayout.setErrorEnabled(false);
        unitLayout.setErrorEnabled(false);
        startDateLayout.setErrorEnabled(false);
        finishedDateLayout.setErrorEnabled(false);
    }
}
