/*
 * Lets the user choose which parts of a project another user may read or write, then saves that
 * choice. The project name, id and chosen user come from the launching intent, and the user and
 * permission areas appear only when a user was passed. Each area has a read box and a write box,
 * and the write box shows only while its read box is checked. A share tap goes to the presenter,
 * which calls back submitPermissions. That method builds the permission and, when it is valid and
 * the device is online, asks the presenter to save it; the presenter's callbacks then drive the
 * progress dialog.
 */
package com.prirovia.sitemanager.ui.sharedProject;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.activities.PrebaseActivity;
import com.prirovia.sitemanager.model.ProjectPermission;
import com.prirovia.sitemanager.model.User;
import com.prirovia.sitemanager.utility.AdUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProjectShareActivity extends PrebaseActivity implements View.OnClickListener, ProjectShareContract.ShareListener {

    private CircleImageView userImage;
    private TextView nameView, companyView;
    private LinearLayout permissionContainer;
    private RelativeLayout userContainer;
    private CheckBox activityCheck, activityPermissionCheck, financeCheck, financePermissionCheck, storeCheck, storePermissionCheck, employeeCheck, employeePermissionCheck;
    private Button shareButton;
    private SharePresenter presenter;
    private User selectedUser;
    private String projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_share);

        // Created before bindViews, because the share button's click goes straight to it.
        presenter = new SharePresenter(this);
        new AdUtil(this);

        String projectName = getIntent().getStringExtra("PROJECT_NAME");
        projectId = getIntent().getStringExtra("PROJECT_ID");
        // Null when the extra is absent; populateUser then hides the user and permission areas.
        selectedUser = (User) getIntent().getSerializableExtra("USER");
        setupToolbar();
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(projectName);
        bindViews();
    }

    private void bindViews() {
        userImage = findViewById(R.id.image);
        nameView = findViewById(R.id.name);
        companyView = findViewById(R.id.tv_company_name);
        permissionContainer = findViewById(R.id.permission_container);
        userContainer = findViewById(R.id.rl_user_container);
        activityCheck = findViewById(R.id.ckb_activity);
        activityPermissionCheck = findViewById(R.id.ckb_activity_permission);
        financeCheck = findViewById(R.id.ckb_finance);
        financePermissionCheck = findViewById(R.id.ckb_finance_permission);
        storeCheck = findViewById(R.id.ckb_store);
        storePermissionCheck = findViewById(R.id.ckb_store_permission);
        employeeCheck = findViewById(R.id.ckb_employee);
        employeePermissionCheck = findViewById(R.id.ckb_employee_permission);

        // Unchecking a read box also unchecks and hides its write box, so the boxes never leave
        // write checked without read.
        activityCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    activityPermissionCheck.setVisibility(View.VISIBLE);
                }else {
                    activityPermissionCheck.setChecked(false);
                    activityPermissionCheck.setVisibility(View.GONE);
                }
            }
        });

        // Same read and write pairing for finance.
        financeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    financePermissionCheck.setVisibility(View.VISIBLE);
                }else {
                    financePermissionCheck.setChecked(false);
                    financePermissionCheck.setVisibility(View.GONE);
                }
            }
        });

        // Same pairing for the store.
        storeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    storePermissionCheck.setVisibility(View.VISIBLE);
                }else {
                    storePermissionCheck.setChecked(false);
                    storePermissionCheck.setVisibility(View.GONE);
                }
            }
        });

        // Same pairing for employees.
        employeeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    employeePermissionCheck.setVisibility(View.VISIBLE);
                }else {
                    employeePermissionCheck.setChecked(false);
                    employeePermissionCheck.setVisibility(View.GONE);
                }
            }
        });
        shareButton = findViewById(R.id.share);
        shareButton.setOnClickListener(this);
        // Runs last, after every view it uses is bound.
        populateUser();
    }

    private void populateUser() {
        // The permission area is shown only with the user, so permissions are never picked without
        // someone to share with.
        if (selectedUser != null){
            nameView.setText(selectedUser.getName());
            companyView.setText(selectedUser.getCompanyName());
            if (selectedUser.getPhotoUri() != null && !selectedUser.getPhotoUri().equals("")) {
                Picasso.with(getApplicationContext())
                        .load(selectedUser.getPhotoUri())
                        .into(userImage);
            }
            permissionContainer.setVisibility(View.VISIBLE);
            userContainer.setVisibility(View.VISIBLE);
        } else {
            permissionContainer.setVisibility(View.GONE);
            userContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.share) {
            // Permissions are not built here; the presenter calls back submitPermissions.
            presenter.onShareClick();
        }
    }

    @Override
    public void onShareStarted() {
        showProgressDialog();
    }

    @Override
    public void submitPermissions() {
        // Each box maps to 1 when checked and 0 otherwise; for example, checking finance alone
        // gives financeRead 1 and every other flag 0.
        ProjectPermission permission = new ProjectPermission();
        permission.setProjectId(projectId);

        if (activityCheck.isChecked()) {
            permission.setActivityRead(1);
        } else {
            permission.setActivityRead(0);
        }

        // A write box hidden by an unchecked read box has also been unchecked, so its flag is 0
        // here.
        if (activityPermissionCheck.isChecked()) {
            permission.setActivityWrite(1);
        } else {
            permission.setActivityWrite(0);
        }

        if (financeCheck.isChecked()) {
            permission.setFinanceRead(1);
        } else {
            permission.setFinanceRead(0);
        }

        if (financePermissionCheck.isChecked()) {
            permission.setFinanceWrite(1);
        } else {
            permission.setFinanceWrite(0);
        }

        if (storeCheck.isChecked()) {
            permission.setStoreRead(1);
        } else {
            permission.setStoreRead(0);
        }

        if (storePermissionCheck.isChecked()) {
            permission.setStoreWrite(1);
        } else {
            permission.setStoreWrite(0);
        }

        if (employeeCheck.isChecked()) {
            permission.setEmployeeRead(1);
        } else {
            permission.setEmployeeRead(0);
        }

        if (employeePermissionCheck.isChecked()) {
            permission.setEmployeeWrite(1);
        } else {
            permission.setEmployeeWrite(0);
        }

        // When isValid is false nothing is sent and no message is shown.
        if (permission.isValid()) {
            // The enable flag is set only after isValid has run.
            permission.setIsEnable(1);
            // Without a connection, only a toast appears. Progress has not been shown yet, because
            // onShareStarted runs inside shareProject.
            if (isNetworkConnected()) {
                // The permission goes to the selected user's uid together with the project id read
                // from the intent.
                presenter.shareProject(permission, selectedUser.getUid(), projectId);
            } else {
                Toast.makeText(getApplicationContext(), "Please Turn On Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs after both writes have succeeded.
     */
    @Override
    public void onShareCompleted() {
        // finish closes the screen and returns to the one below it.
        hideProgressDialog();
        finish();
    }

    /**
     * Runs when a write fails. The screen stays, so the user can share again.
     */
    @Override
    public void onShareFailed(String message) {
        // The progress dialog that onShareStarted opened is closed before the error is shown.
        hideProgressDialog();
        // The text is the database error message that the presenter passes in.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

}
