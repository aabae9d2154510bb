/*
 * Collects a project's name, location, description, start date and completion date in a dialog and
 * saves them through a presenter. It either creates a new project or updates one passed in under
 * the "project" argument. Date fields open a date picker when focused and show the picked date as
 * text. Save copies the trimmed fields into the project, asks the presenter to validate it, and
 * sends it on only when the host activity reports a network connection. The presenter reports back
 * through the view methods, which use the host activity's progress dialog and close the dialog on
 * success.
 */
package com.prirovia.sitemanager.ui.main.home.projectadd;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.dialog.DatePickerFragment;
import com.prirovia.sitemanager.model.Project;
import com.prirovia.sitemanager.ui.main.MainActivity;
import com.prirovia.sitemanager.utility.MyUtil;

import java.util.Date;

public class ProjectAddDialog extends DialogFragment implements View.OnClickListener , ProjectAddContract.ProjectAddView {

    private EditText nameEdit, descriptionEdit,locationEdit,startDateEdit,completionDateEdit;
    private TextInputLayout nameLayout, descriptionLayout, locationLayout,
            startDateLayout,completionDateLayout;
    private TextView cancelButton, saveButton;

    private ProjectAddPresenter presenter;

    /**
     * Null when adding; otherwise the project being edited. The first save on a new entry creates
     * one here, so a second save after a failed attempt reuses that same object.
     */
    private Project project;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up here because onCreate runs before onCreateDialog, whose bindViews may already
        // call loadProject.
        presenter = new ProjectAddPresenter(this);

        if(getArguments()!=null){
            project = (Project)getArguments().getSerializable("project");
        }
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with a null parent because the dialog has no container yet; the view is
        // attached afterwards with setView.
        View view = inflater.inflate(R.layout.fragment_project_add, null);
        bindViews(view);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.MyDialog);

        AlertDialog dialog = builder.create();
        dialog.setView(view);
        return dialog;
    }

    private void bindViews(View view){
        nameEdit = view.findViewById(R.id.et_project_name);
        descriptionEdit = view.findViewById(R.id.et_project_description);
        locationEdit = view.findViewById(R.id.et_project_location);
        startDateEdit = view.findViewById(R.id.et_start_date);
        completionDateEdit = view.findViewById(R.id.et_completion_date);

        nameLayout = view.findViewById(R.id.ti_project_name);
        locationLayout = view.findViewById(R.id.ti_project_location);
        descriptionLayout = view.findViewById(R.id.ti_project_description);
        startDateLayout = view.findViewById(R.id.ti_start_date);
        completionDateLayout = view.findViewById(R.id.ti_completion_date);

        cancelButton = view.findViewById(R.id.cancel);
        saveButton = view.findViewById(R.id.save);

        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // Gaining focus opens a date picker that writes the chosen date into this field.
        startDateEdit.setOnFocusChangeListener((v, hasFocus) -> onStartDateFocusChanged(v,hasFocus));

        completionDateEdit.setOnFocusChangeListener((v,hasFocus) -> onCompletionDateFocusChanged(v,hasFocus));
        // Only when editing: the existing project goes to the presenter while the views are being
        // bound.
        if(project !=null){
            presenter.loadProject(project);
        }
    }

    private void onStartDateFocusChanged(View v, boolean hasFocus) {
        if(hasFocus){
            DatePickerFragment fragment = new DatePickerFragment();
            // Not cancelable, so neither back nor an outside touch can close the picker; only its
            // own controls can.
            fragment.setCancelable(false);
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", getString(R.string.select_start_date));
            fragment.setArguments(bundle);

            fragment.setPickListener(date -> setStartDate(date));

            fragment.show(getFragmentManager(),"FFFF");
        }
    }
    private void setStartDate(long date){
        // The picker hands back the date as milliseconds since the epoch, which
        // MyUtil.getStringDate turns into text.
        startDateEdit.setText(MyUtil.getStringDate(new Date(date)));
    }

    private void onCompletionDateFocusChanged(View v, boolean hasFocus) {
        if(hasFocus){
            DatePickerFragment fragment = new DatePickerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", getString(R.string.select_completion_date));
            fragment.setArguments(bundle);
            fragment.setCancelable(false);

            fragment.setPickListener(date -> setCompletionDate(date));

            fragment.show(getFragmentManager(),"FFFF");
        }
    }
    private void setCompletionDate(long date){
        completionDateEdit.setText(MyUtil.getStringDate(new Date(date)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:
                dismiss();
                break;
            case R.id.save:
                // Each field is trimmed, so input made only of spaces reaches validation as an
                // empty string.
                String name = nameEdit.getText().toString().trim();
                String location = locationEdit.getText().toString().trim();
                String description = descriptionEdit.getText().toString().trim();
                String startDate = startDateEdit.getText().toString().trim();
                String completionDate = completionDateEdit.getText().toString().trim();

                // The fields are written into the project before validation, so an edited project
                // holds the new values even when validation fails or there is no connection.
                if(project ==null){
                    project = new Project();
                }
                project.setProject_name(name);
                project.setProject_location(location);
                project.setProject_description(description);
                project.setStart_date(startDate);
                project.setCompletion_date(completionDate);
                boolean valid = presenter.validate(project);
                if(valid){
                    if(hasInternetConnection()){
                        // A null id marks a project not yet stored, so it is created; a project
                        // with an id is updated.
                        if(project.getId() ==null){
                            presenter.create(project);
                        }else{
                            presenter.update(project);
                        }
                    }else{
                        Toast.makeText(getContext(),"Internet Connection is not Available!!"
                                ,Toast.LENGTH_SHORT).show();
                    }

                }
                break;
        }
    }

    // Field codes: 1 name, 2 location, 3 description, 4 start date, 5 completion date
    @Override
    public void showFieldError(String error, int field) {
        // Focus moves to the field first. For codes 4 and 5 that focus also opens the date picker
        // through the focus listeners. Any other code does nothing.
        switch (field){
            case 1:
                nameEdit.requestFocus();
                nameLayout.setError(error);
                break;
            case 2:
                locationEdit.requestFocus();
                locationLayout.setError(error);
                break;
            case 3:
                descriptionEdit.requestFocus();
                descriptionLayout.setError(error);
                break;
            case 4:
                startDateEdit.requestFocus();
                startDateLayout.setError(error);
                break;
            case 5:
                completionDateEdit.requestFocus();
                completionDateLayout.setError(error);
                break;
        }
    }

    @Override
    public void showLoading() {
        // Only a MainActivity host has the progress dialog; in any other host this does nothing.
        if(getActivity() instanceof MainActivity){
            ((MainActivity)getActivity()).showProgressDialog();
        }
    }

    @Override
    public void onSaveSuccess() {
        if(getActivity() instanceof MainActivity){
            ((MainActivity)getActivity()).hideProgressDialog();
        }
        // Hides the progress shown by showLoading, then closes the dialog.
        dismiss();
    }

    @Override
    public void clearErrors() {
        // Turning the error off removes each layout's error message.
        nameLayout.setErrorEnabled(false);
        locationLayout.setErrorEnabled(false);
        descriptionLayout.setErrorEnabled(false);
        startDateLayout.setErrorEnabled(false);
        completionDateLayout.setErrorEnabled(false);
    }

    @Override
    public void showProject(Project project) {
        nameEdit.setText(project.getProject_name());
        descriptionEdit.setText(project.getProject_description());
        locationEdit.setText(project.getProject_location());
        // Stored date strings go in as they are, not through the picker's formatting.
        startDateEdit.setText(project.getStart_date());
        completionDateEdit.setText(project.getCompletion_date());

        // Relabels the save button, since this path means an existing project is being edited.
        saveButton.setText(getString(R.string.update));
    }

    private boolean hasInternetConnection(){
        // Outside a MainActivity host this reports no connection, so save shows the toast and
        // never reaches the presenter.
        if(getActivity() instanceof MainActivity){
            return ((MainActivity)getActivity()).isNetworkConnected();
        }
        return false;
    }
}
