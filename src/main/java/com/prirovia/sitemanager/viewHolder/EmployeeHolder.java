/*
 * Shows one employee in a list row: bindEmployee looks up the name, designation, phone and photo
 * views in the row, fills them from the Employee and loads the photo with Picasso.
 */
package com.prirovia.sitemanager.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Employee;

public class EmployeeHolder extends RecyclerView.ViewHolder {
    private View mView;
    TextView tvName;
    private Employee currentEmployee;
    ImageView mPhoto;

    public EmployeeHolder(View itemView) {
        super(itemView);
        mView=itemView;

    }

    /**
     * The views are found again on every bind, so mPhoto and tvName stay null until the first
     * call, and the getters below return null before then.
     */
    public void bindEmployee(Employee employee){
        this.currentEmployee=employee;
        tvName=mView.findViewById(R.id.name);
        TextView tvDesignation=mView.findViewById(R.id.designation);
        TextView tvPhone=mView.findViewById(R.id.phone);

        mPhoto = mView.findViewById(R.id.image);

        tvName.setText(employee.getName());
        tvDesignation.setText(employee.getDesignation());
        tvPhone.setText(employee.getContactNo());
        // The image URL must not be null. An empty URL skips the photo request, and a reused row
        // drops the earlier employee's photo and any request still loading it.
        if(!employee.getImageUrl().equals(""))
        {
            // Picasso ties the load to mPhoto, so a later load or cancel on the same view replaces
            // this request.
            Picasso.with(itemView.getContext())
                    .load(employee.getImageUrl())
                    .into(mPhoto);
        }
        else
        {
            Picasso.with(itemView.getContext()).cancelRequest(mPhoto);
            mPhoto.setImageDrawable(null);
        }



    }

    public ImageView getImageView() {
        return mPhoto;
    }

    public TextView getTvName() {
        return tvName;
    }
}
