/*
 * Read-only screen for one Employee passed in the launching intent as a serializable extra under
 * the key employee. onCreate sets the layout, creates an AdUtil for this activity, sets up the
 * toolbar with a fixed visible title, reads the employee and then finds the views. Views are
 * filled only when an employee was found, so a missing extra leaves the layout's default contents.
 */
package com.prirovia.sitemanager.activities.Project;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.activities.PrebaseActivity;
import com.prirovia.sitemanager.model.Employee;
import com.prirovia.sitemanager.utility.AdUtil;
import com.prirovia.sitemanager.utility.MyUtil;

import java.util.Date;

public class EmployeeDetailActivity extends PrebaseActivity {
    TextView nameView,designationView,fatherNameView,contactNoView,dateOfBirthView,nidView,genderView,addressView;
    ImageView imageView;
    private Employee employee;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_detail);
        new AdUtil(this);
        setupToolbar();
        // Turns back on the action bar title that setupToolbar hid, so this screen shows the
        // standard title.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Employee Details");
        if(getIntent()!=null){
            // getSerializableExtra returns null when the key is absent, which skips the log line
            // and, later, populateViews.
            employee= (Employee) getIntent().getSerializableExtra("employee");
            if(employee!=null){
                Log.d("hhh",String.valueOf(employee.getName()));
            }
        }
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews(){
        nameView= findViewById(R.id.name);
        designationView= findViewById(R.id.employee_designation);
        fatherNameView= findViewById(R.id.employee_father_name);
        contactNoView= findViewById(R.id.employee_contact_no);
        dateOfBirthView= findViewById(R.id.employee_dateofbirth);
        nidView=findViewById(R.id.employee_nid);
        genderView=findViewById(R.id.employee_gender);
        addressView=findViewById(R.id.employee_address);
        imageView= findViewById(R.id.image);
        if(employee!=null){
            populateViews();
        }

    }

    private void populateViews(){
        nameView.setText(employee.getName());
        designationView.setText(employee.getDesignation());
        fatherNameView.setText(employee.getFatherName());
        contactNoView.setText(employee.getContactNo());
        // The stored date of birth is turned into a Date and formatted by MyUtil.getStringDate.
        dateOfBirthView.setText(MyUtil.getStringDate(new Date(employee.getDateOfBirth())));
        nidView.setText(employee.getnId());
        genderView.setText(employee.getGender());
        addressView.setText(employee.getAddress());
        // The image is loaded only for a non-empty URL; otherwise the ImageView keeps what the
        // layout set.
        if(employee.getImageUrl()!=null && !employee.getImageUrl().equals("")){
            Picasso.with(getApplicationContext()).load(employee.getImageUrl()).into(imageView);
        }
    }

}
