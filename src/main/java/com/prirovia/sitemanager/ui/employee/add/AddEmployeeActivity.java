/*
 * Collects a new employee's details, a date of birth from a picker and a cropped photo, then saves
 * them to the project in Firebase. When add is tapped, the fields are checked in a fixed order and
 * the first gap stops the save with a toast. A valid employee is pushed under the project, its key
 * is written back as its id, the photo is uploaded under that key, the download URL is stored, and
 * a personal account named after the employee is pushed. The screen closes once the account write
 * completes, with progress showing through the whole chain.
 */
package com.prirovia.sitemanager.ui.employee.add;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.UploadTask;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.activities.PrebaseActivity;
import com.prirovia.sitemanager.dialog.DatePickerFragment;
import com.prirovia.sitemanager.listener.DatePickListener;
import com.prirovia.sitemanager.model.Account;
import com.prirovia.sitemanager.model.Employee;
import com.prirovia.sitemanager.utility.AdUtil;
import com.prirovia.sitemanager.utility.MyUtil;
import com.theartofdev.edmodo.cropper.CropImage;

import java.util.Date;

/**
 * Implements EmployeeAddView so that the presenter can be handed this activity.
 */
public class AddEmployeeActivity extends PrebaseActivity implements View.OnClickListener,EmployeeAddContract.EmployeeAddView{

    /**
     * Loaded from R.array.gender_array and shared with the spinner's adapter, so a spinner
     * position indexes straight into this array.
     */
    private String[] genders;
    private ArrayAdapter<String> genderAdapter;

    private EditText nameInput;
    private EditText designationInput;
    private EditText fatherNameInput;
    private EditText contactInput;
    private EditText nidInput;
    private EditText addressInput;
    private EditText dateOfBirthInput;

    /**
     * Preview of the cropped photo, set from imageUri after a successful crop.
     */
    private ImageView employeeImage;

    private TextInputLayout nameLayout;
    private TextInputLayout designationLayout;
    private TextInputLayout fatherNameLayout;
    private TextInputLayout contactLayout;
    private TextInputLayout nidLayout;
    private TextInputLayout addressLayout;
    private TextInputLayout dateOfBirthLayout;

    private AppCompatSpinner genderSpinner;

    private Button addButton;
    private Button uploadButton;

    /**
     * Project key from the launching Intent; the employee record and its account are both written
     * under it.
     */
    private String projectId;
    /**
     * Stays 0 until a date is picked; the add check treats 0 as no date chosen.
     */
    private long dateOfBirthMillis;
    /**
     * Set only by a successful crop result; null means no photo has been chosen yet.
     */
    private Uri imageUri;

    private EmployeePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_employee);

        presenter = new EmployeePresenter(this);

        new AdUtil(this);

        projectId = getIntent().getStringExtra("PROJECT_ID");
        genders = getResources().getStringArray(R.array.gender_array);
        genderAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, genders);

        setupToolbar();

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.add_new_employee));

        // The views are looked up after setContentView and after genderAdapter exists, because
        // initViews hands that adapter to the spinner.
        initViews();
    }

    private void initViews() {
        nameInput = findViewById(R.id.name);
        designationInput = findViewById(R.id.designation);
        fatherNameInput = findViewById(R.id.father_name);
        contactInput = findViewById(R.id.contact_no);
        nidInput = findViewById(R.id.nid);
        addressInput = findViewById(R.id.address);
        dateOfBirthInput = findViewById(R.id.date_of_birth);

        nameLayout = findViewById(R.id.ti_name);
        designationLayout = findViewById(R.id.ti_designation);
        fatherNameLayout = findViewById(R.id.ti_father_name);
        contactLayout = findViewById(R.id.ti_contact_no);
        nidLayout = findViewById(R.id.ti_nid);
        addressLayout = findViewById(R.id.ti_address);
        dateOfBirthLayout = findViewById(R.id.ti_date_of_birth);

        employeeImage = findViewById(R.id.employee_image);
        
        genderSpinner = findViewById(R.id.gender_spinner);
        genderSpinner.setAdapter(genderAdapter);

        addButton = findViewById(R.id.add_employee);
        uploadButton = findViewById(R.id.upload);

        addButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        // Tapping the date field opens the picker through onClick.
        dateOfBirthInput.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // One handler serves the date field, the upload button and the add button, dispatched by
        // view id.
        switch (view.getId()){
            case R.id.date_of_birth:
                // Each tap builds a new picker, whose title is passed in the "TITLE" argument.
                DatePickerFragment datePicker = new DatePickerFragment();
                Bundle bundle = new Bundle();
                bundle.putString("TITLE",getString(R.string.select_date_of_birth));
                datePicker.setArguments(bundle);
                // Back presses and outside taps do not dismiss the picker.
                datePicker.setCancelable(false);
                datePicker.setPickListener(new DatePickListener() {
                    @Override
                    public void onDatePick(long millis) {
                        // The picked time is kept in milliseconds for the save, and the field
                        // shows it formatted by MyUtil.getStringDate.
                        dateOfBirthMillis = millis;
                        dateOfBirthInput.setText(MyUtil.getStringDate(new Date(dateOfBirthMillis)));
                    }
                });
                datePicker.show(getSupportFragmentManager(),"DATEPICKER");
                break;
            case R.id.upload:
                // The crop started here is handled in onActivityResult, which is the only place
                // imageUri is set.
                startImageCrop(true);
                break;
            case R.id.add_employee:
                String name = nameInput.getText().toString();
                String designation = designationInput.getText().toString();
                String fatherName = fatherNameInput.getText().toString();
                String contact = contactInput.getText().toString();
                String nid = nidInput.getText().toString();
                String address = addressInput.getText().toString();
                // The selected position indexes genders directly, because the spinner's adapter
                // was built from the same array.
                String gender = genders[genderSpinner.getSelectedItemPosition()];

                // The checks run name, designation, father name, contact, NID, address, date of
                // birth, then photo. The first failure focuses its text field and stops with a
                // toast; for example, an empty name together with an empty address reports only
                // the name.
                if(TextUtils.isEmpty(name)){
                    nameInput.requestFocus();
                    Toast.makeText(this,"Name Field is Empty",Toast.LENGTH_SHORT).show();
                    return;
                }

                if(TextUtils.isEmpty(designation)){
                    designationInput.requestFocus();
                    Toast.makeText(this,"Designation Field is Empty",Toast.LENGTH_SHORT).show();
                    return;
                }

                if(TextUtils.isEmpty(fatherName)){
                    fatherNameInput.requestFocus();
                    Toast.makeText(this,"Father Name Field is Empty",Toast.LENGTH_SHORT).show();
                    return;
                }

                if(TextUtils.isEmpty(contact)){
                    contactInput.requestFocus();
                    Toast.makeText(this,"Contact Number Field is Empty",Toast.LENGTH_SHORT).show();
                    return;
                }

                if(TextUtils.isEmpty(nid)){
                    nidInput.requestFocus();
                    Toast.makeText(this,"National Id Field is Empty",Toast.LENGTH_SHORT).show();
                    return;
                }

                if(TextUtils.isEmpty(address)){
                    addressInput.requestFocus();
                    Toast.makeText(this,"Address Id Field is Empty",Toast.LENGTH_SHORT).show();
                    return;
                }

                // The date and the photo have no text field to focus, so only a toast is shown for
                // them.
                if(dateOfBirthMillis == 0){
                    Toast.makeText(this,"Date of Birth is Empty",Toast.LENGTH_SHORT).show();
                    return;
                }

                if(imageUri == null){
                    Toast.makeText(this,"Please Select Employee Image",Toast.LENGTH_SHORT).show();
                    return;
                }

                // The arguments go in the order name, designation, father name, contact, address,
                // NID, birth millis, gender.
                Employee employee = new Employee(name,designation,fatherName,contact,address,nid,dateOfBirthMillis,gender);
                presenter.saveEmployee(employee);
                // The progress stays up through the whole chain and is hidden in the last
                // callback, right before leaving the screen, or where a step fails.
                showProgressDialog();

                // The employee is written under the project first; every later step runs from its
                // completion callback because it needs that reference's key.
                getDatabaseRef().getEmployeeRef(projectId).push().setValue(employee, new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                        Log.d("TTTTT","Chekc");
                        // A refused write saved nothing: the form stays, and the user is told why.
                        if (databaseError != null) {
                            hideProgressDialog();
                            Toast.makeText(AddEmployeeActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // That key is stored in the record as "id" and also names the
                        // uploaded image.
                        databaseReference.child("id").setValue(databaseReference.getKey());
                        // The id write is not awaited; the upload starts as soon as that write has
                        // been issued.
                        getStorageRef().getEmployeeRef().child(databaseReference.getKey())
                                .putFile(imageUri)
                                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                                    @Override
                                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                        saveImageUrl(taskSnapshot);
                                    }

                                    public void saveImageUrl(UploadTask.TaskSnapshot taskSnapshot){
                                        // toString turns the download Uri from the snapshot into
                                        // the text stored below.
                                        String imageUrl = taskSnapshot.getDownloadUrl().toString();

                                        // The download URL is stored as text under "imageUrl"
                                        // on the employee record.
                                        databaseReference.child("imageUrl").setValue(imageUrl);

                                        // The account is built from the employee's name, the fixed
                                        // text "Personal Account" and the project id.
                                        Account account = new Account(employee.getName(),"Personal Account",projectId);
                                        // Pushed under the project's accounts, so the account gets
                                        // a generated key of its own.
                                        getDatabaseRef().getAccountRef(projectId).push().setValue(account, new DatabaseReference.CompletionListener() {
                                            @Override
                                            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                                // This databaseReference is the new account's,
                                                // shadowing the employee's; its key is saved
                                                // as "account_id". A refused account is told.
                                                if (databaseError != null) {
                                                    Toast.makeText(getApplicationContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                                                } else {
                                                    databaseReference.child("account_id").setValue(databaseReference.getKey());
                                                }
                                                hideProgressDialog();
                                                // Leaves the screen only after the account write
                                                // completes; the employee is saved either way.
                                                onBackPressed();
                                            }
                                        });
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        // The record goes again, so a new save leaves no employee
                                        // without a photo or account.
                                        databaseReference.setValue(null);
                                        hideProgressDialog();
                                        Toast.makeText(AddEmployeeActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                });

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only crop results are handled here; other request codes pass through untouched.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // A null Uri leaves any earlier photo choice in place.
                if (result.getUri() != null) {
                    imageUri = result.getUri();
                    employeeImage.setImageURI(imageUri);
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A failed crop reports the cropper's error, while a cancelled crop, which matches
                // neither code, changes nothing.
                Toast.makeText(this, result.getError().getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
