/*
 * Shows suppliers in a RecyclerView, each row giving name and phone, and passes row taps and the
 * edit and delete taps up to StoreActivity by adapter position. addSupplier, updateSupplier and
 * removeSupplier pair each list change with the matching RecyclerView notification. When the size
 * changes, they also report the new count back to the activity. The permission given at
 * construction is never reassigned, and it decides for every row whether the edit and delete
 * controls appear.
 */
package com.prirovia.sitemanager.ui.store;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.ProjectPermission;
import com.prirovia.sitemanager.model.Supplier;

import java.util.ArrayList;
import java.util.List;

public class SupplierAdapter extends RecyclerView.Adapter<SupplierAdapter.SupplierViewHolder> {

    private StoreActivity activity;
    private List<Supplier> suppliers;
    private LayoutInflater inflater;
    private ProjectPermission permission;


    public SupplierAdapter(StoreActivity activity, ProjectPermission permission) {
        this.activity = activity;
        suppliers = new ArrayList<>();
        // Built once here and reused for every row in onCreateViewHolder.
        inflater = LayoutInflater.from(activity);
        this.permission = permission;
    }

    @Override
    public SupplierViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params come from it.
        View itemView = inflater.inflate(R.layout.item_supplier, parent, false);
        return new SupplierViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SupplierViewHolder holder, int position) {
        holder.bindSupplier(suppliers.get(position));

    }

    @Override
    public int getItemCount() {
        return suppliers.size();
    }

    /**
     * Returns the live list, not a copy; changes made through it skip the notifications and count
     * updates done by the methods below.
     */
    public List<Supplier> getSuppliers() {
        return suppliers;
    }

    public void addSupplier(Supplier supplier) {
        suppliers.add(supplier);
        this.notifyItemInserted(suppliers.indexOf(supplier));
        // The count is sent after the change, so appending to 3 suppliers reports 4.
        activity.setSupplierCount(suppliers.size());
    }

    /**
     * Same size before and after, so the activity's count is not touched.
     */
    public void updateSupplier(Supplier supplier, int adapterPosition) {
        suppliers.set(adapterPosition, supplier);
        this.notifyItemChanged(adapterPosition);
    }

    public void removeSupplier(int adapterPosition) {
        // Later rows move up one; notifyItemRemoved lets the RecyclerView shift their views
        // instead of rebinding everything.
        suppliers.remove(adapterPosition);
        this.notifyItemRemoved(adapterPosition);
        activity.setSupplierCount(suppliers.size());
    }

    /**
     * One listener serves the whole row and both action containers; onClick tells them apart by
     * view identity and reports the holder's current adapter position, so it follows earlier
     * inserts and removes.
     */
    class SupplierViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameView;
        TextView phoneView;
        LinearLayout editContainer;
        LinearLayout deleteContainer;

        public SupplierViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.name);
            phoneView = view.findViewById(R.id.phone);
            editContainer = view.findViewById(R.id.edit_container);
            deleteContainer = view.findViewById(R.id.delete_container);
            view.setOnClickListener(this);
            editContainer.setOnClickListener(this);
            deleteContainer.setOnClickListener(this);

            // Edit and delete actions are hidden when a project permission is set
            if (permission != null) {
                editContainer.setVisibility(View.GONE);
                deleteContainer.setVisibility(View.GONE);
            } else {
                editContainer.setVisibility(View.VISIBLE);
                deleteContainer.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onClick(View view) {

            if (view == itemView) {
                activity.onSupplierClicked(getAdapterPosition());
            } else if (view == editContainer) {
                activity.showEditSupplierDialog(getAdapterPosition());
            } else if (view == deleteContainer) {
                activity.confirmDeleteSupplier(getAdapterPosition());
            }

        }

        public void bindSupplier(Supplier supplier) {

            nameView.setText(supplier.getSupplierName());
            phoneView.setText(supplier.getPhone_number());
        }
    }
}
