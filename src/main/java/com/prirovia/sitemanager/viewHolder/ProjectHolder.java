/*
 * Holds one project row built on a FoldingCell. The constructor finds every view once and makes a
 * click on the cell toggle it, and bindProject writes the project's texts. The getters hand the
 * edit, share, user and delete icons and the activity, finance, store and employee labels to the
 * code that owns the holder. bindProject changes only texts, so visibility and listeners set on
 * the returned views stay as that code set them.
 */
package com.prirovia.sitemanager.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Project;
import com.prirovia.sitemanager.utility.MyUtil;
import com.ramotion.foldingcell.FoldingCell;

import java.util.Date;

public class ProjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    FoldingCell mFoldingCell;
    TextView tvActivity, tvFinance, tvStore, tvEmployee;
    TextView tvName, tvCreatedDate;
    TextView tvNameTwo, tvProjectLocation, tvDescription, tvStartDate, tvCompletionDate;
    Context mContext;
    ImageView ivEdit, ivShare, ivUser, ivDelete;


    /**
     * All lookups happen here, once per holder, so bindProject can run on each reuse without
     * searching the view tree again.
     */
    public ProjectHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mFoldingCell = itemView.findViewById(R.id.folding_cell);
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

        ivEdit = itemView.findViewById(R.id.edit);
        ivShare = itemView.findViewById(R.id.share);
        ivUser = itemView.findViewById(R.id.user);
        ivDelete = itemView.findViewById(R.id.delete);

        mFoldingCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click anywhere on the folding cell is handled by calling its toggle(false).
                mFoldingCell.toggle(false);
            }
        });




    }

    /**
     * Both name views get the same project name. new Date(long) reads insert_time as milliseconds
     * since the epoch, and MyUtil.getStringDate formats it after the fixed "Created on Date "
     * prefix; the start and completion dates are shown as the stored strings.
     */
    public void bindProject(Project project){
        tvName.setText(project.getProject_name());
        tvNameTwo.setText(project.getProject_name());
        tvCreatedDate.setText("Created on Date " + MyUtil.getStringDate(new Date(project.getInsert_time())));
        tvDescription.setText(project.getProject_description());
        tvProjectLocation.setText(project.getProject_location());
        tvStartDate.setText(project.getStart_date());
        tvCompletionDate.setText(project.getCompletion_date());
    }

    /**
     * Each getter returns the same view for the holder's whole life, so a listener set on it stays
     * through rebinding.
     */
    public ImageView getIvEdit() {
        return ivEdit;
    }

    public ImageView getIvShare() {
        return ivShare;
    }

    public ImageView getIvUser() {
        return ivUser;
    }

    public ImageView getIvDelete() {
        return ivDelete;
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

    @Override
    public void onClick(View view) {

    }
}
