/*
 * Shows a project shared with the user, driven by a ProjectPermission rather than a Project.
 * bindProject records the project id, starts a single read of that project from the database, and
 * at once shows or hides the activity, finance, store and employee labels by the permission's read
 * flags. When the read returns for the id still held in boundProjectId, bind writes the texts and
 * keeps the Project, which getProject then returns.
 */
package com.prirovia.sitemanager.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Project;
import com.prirovia.sitemanager.model.ProjectPermission;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;
import com.prirovia.sitemanager.utility.MyUtil;
import com.ramotion.foldingcell.FoldingCell;

import java.util.Date;

public class SharedProjectHolder extends RecyclerView.ViewHolder {
    TextView tvActivity, tvFinance, tvStore, tvEmployee;
    TextView tvName, tvCreatedDate;
    TextView tvNameTwo, tvProjectLocation, tvDescription, tvStartDate, tvCompletionDate;
    private Project project;
    /**
     * Id of the project the row shows now. Each bindProject overwrites it, and a pending read
     * whose id differs from it is ignored.
     */
    private String boundProjectId;
    private MyDatabaseRef myDatabaseRef;
    Context mContext;





    /**
     * The FoldingCell is kept only in a local variable captured by the click lambda, because no
     * other method uses it.
     */
    public SharedProjectHolder(View itemView) {
        super(itemView);

        mContext = itemView.getContext();
        FoldingCell mFoldingCell = itemView.findViewById(R.id.folding_cell);
        tvActivity = itemView.findViewById(R.id.activity);
        tvFinance = itemView.findViewById(R.id.finance);
        tvStore = itemView.findViewById(R.id.store);
        tvEmployee = itemView.findViewById(R.id.employee);

        tvName = itemView.findViewById(R.id.name);
        tvNameTwo = itemView.findViewById(R.id.name_two);
        tvCreatedDate = itemView.findViewById(R.id.created_date);
        tvProjectLocation = itemView.findViewById(R.id.tv_location);
        tvDescription = itemView.findViewById(R.id.tv_description);
        tvStartDate = itemView.findViewById(R.id.tv_start_date);
        tvCompletionDate = itemView.findViewById(R.id.tv_completion_date);

        // As in ProjectHolder, a click on the folding cell calls its toggle(false).
        mFoldingCell.setOnClickListener(view -> mFoldingCell.toggle(false));

        // Each holder creates its own MyDatabaseRef, used for the project lookups.
        myDatabaseRef = new MyDatabaseRef();

    }

    /**
     * The project lookup is only started here, and the permission visibility is applied at once.
     * The labels can change before the texts, which change only when the callback arrives. A
     * callback that arrives after the row was bound to another project is dropped.
     */
    public void bindProject(ProjectPermission projectPermission) {
        boundProjectId = projectPermission.getProjectId();

        // addListenerForSingleValueEvent delivers one value and then removes the listener, so a
        // row rebound many times leaves no lasting listeners on the project path.
        myDatabaseRef.getProjectRef().child(projectPermission.getProjectId()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Text is bound only when the snapshot exists and the row still shows this
                // project. Otherwise the views keep what they showed.
                if (dataSnapshot.exists() && projectPermission.getProjectId().equals(boundProjectId)) {

                    Project project = dataSnapshot.getValue(Project.class);
                    bind(project);

                }
            }

            // A cancelled read changes nothing, so the row keeps the texts it showed before.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Each flag shows its label only when it equals 1. A 0 or any other value hides the label
        // with GONE, so the label takes no space.
        if (projectPermission.getActivityRead() == 1) {
            tvActivity.setVisibility(View.VISIBLE);
        } else {
            tvActivity.setVisibility(View.GONE);
        }
        if (projectPermission.getFinanceRead() == 1) {
            tvFinance.setVisibility(View.VISIBLE);
        } else {
            tvFinance.setVisibility(View.GONE);
        }
        if (projectPermission.getStoreRead() == 1) {
            tvStore.setVisibility(View.VISIBLE);
        } else {
            tvStore.setVisibility(View.GONE);
        }
        if (projectPermission.getEmployeeRead() == 1) {
            tvEmployee.setVisibility(View.VISIBLE);
        } else {
            tvEmployee.setVisibility(View.GONE);
        }

    }

    /**
     * Stores the project for getProject and fills the same texts that ProjectHolder.bindProject
     * fills, with the same "Created on Date " prefix.
     */
    private void bind(Project project) {
        this.project = project;
        tvName.setText(project.getProject_name());
        tvNameTwo.setText(project.getProject_name());
        tvCreatedDate.setText("Created on Date " + MyUtil.getStringDate(new Date(project.getInsert_time())));
        tvDescription.setText(project.getProject_description());
        tvProjectLocation.setText(project.getProject_location());
        tvStartDate.setText(project.getStart_date());
        tvCompletionDate.setText(project.getCompletion_date());
    }

    public TextView getTvActivity() {
        return tvActivity;
    }

    public TextView getTvFinance() {
        return tvFinance;
    }

    public TextView getTvStore() {
        return tvStore;
    }

    public TextView getTvEmployee() {
        return tvEmployee;
    }

    /**
     * Null until the first lookup for this row has succeeded. After a rebind it still returns the
     * earlier project until the new read arrives.
     */
    public Project getProject() {
        return project;
    }

}
