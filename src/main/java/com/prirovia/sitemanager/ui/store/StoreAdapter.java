/*
 * Shows the project's store entries as folding rows and owns their list, which starts empty and
 * fills only through addStoreAtTop. Each change calls the matching RecyclerView notify method.
 * Where the size changes, the new size goes back to StoreActivity for the count label. Row button
 * taps go to the activity with the row's adapter position, which indexes this same list.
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
import com.prirovia.sitemanager.model.Store;
import com.prirovia.sitemanager.utility.MyUtil;
import com.ramotion.foldingcell.FoldingCell;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The adapter is declared without a holder type, so onBindViewHolder casts. The cast holds because
 * onCreateViewHolder makes only StoreViewHolder.
 */
public class StoreAdapter extends RecyclerView.Adapter {

    private StoreActivity activity;
    private List<Store> stores;
    private LayoutInflater inflater;
    /**
     * This may be null; the holder constructor decides from it which buttons show.
     */
    private ProjectPermission permission;

    public StoreAdapter(StoreActivity activity, ProjectPermission permission) {
        this.activity = activity;
        stores = new ArrayList<>();
        inflater = LayoutInflater.from(activity);
        this.permission = permission;
    }

    public StoreViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_store, parent, false);
        return new StoreViewHolder(view);
    }

    public void bindItem(StoreViewHolder holder, int position) {
        holder.bindStore(stores.get(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((StoreViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }

    public void addStoreAtTop(Store store) {
        // New entries go first. Notifying only position 0 lets the list show a single insert.
        stores.add(0, store);
        notifyItemInserted(0);
        activity.setTransactionCount(stores.size());
    }

    public void replaceStoreAt(Store store, int position) {
        // The size does not change here, so the count label is left alone.
        stores.set(position, store);
        notifyItemChanged(position);
    }

    public void removeStoreAt(int position) {
        stores.remove(position);
        notifyItemRemoved(position);
        activity.setTransactionCount(stores.size());
    }

    public List<Store> getStores() {
        return stores;
    }

    /**
     * The holder is an inner class, not static, so it can read the adapter's activity and
     * permission.
     */
    class StoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        FoldingCell foldingCell;

        TextView headingOne;
        TextView headingTwo;
        TextView quantityOne;
        TextView quantityTwo;
        TextView dateLabel;
        TextView date;
        TextView voucherNo;
        TextView mrrNo;
        LinearLayout actionContainer;
        LinearLayout editButton;
        LinearLayout deleteButton;
        LinearLayout attachmentButton;

        public StoreViewHolder(View itemView) {
            super(itemView);
            foldingCell = itemView.findViewById(R.id.folding_cell);
            headingOne = itemView.findViewById(R.id.heading_one);
            headingTwo = itemView.findViewById(R.id.heading_two);
            quantityOne = itemView.findViewById(R.id.quantity_one);
            quantityTwo = itemView.findViewById(R.id.quantity_two);
            dateLabel = itemView.findViewById(R.id.date_txt);
            date = itemView.findViewById(R.id.date);
            voucherNo = itemView.findViewById(R.id.voucher_no);
            mrrNo = itemView.findViewById(R.id.mrr_no);
            actionContainer = itemView.findViewById(R.id.action_container);
            editButton = itemView.findViewById(R.id.edit);
            deleteButton = itemView.findViewById(R.id.delete);
            attachmentButton = itemView.findViewById(R.id.attachment);

            foldingCell.setOnClickListener(this);
            editButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            attachmentButton.setOnClickListener(this);

            // Any non-null permission hides edit and delete, whatever its fields hold. Both show
            // only when no permission was passed.
            if (permission != null) {
                editButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            } else {
                editButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
            // A tap on the cell body folds or unfolds it. The buttons instead call the activity
            // with this row's position.
            if (view == foldingCell) {
                foldingCell.toggle(false);
            }
            if (view == editButton) {
                activity.showStoreDialog(getAdapterPosition());
            }
            if (view == attachmentButton) {
                activity.openStoreImage(getAdapterPosition());
            }
            if (view == deleteButton) {
                activity.confirmDeleteStore(getAdapterPosition());
            }
        }

        /**
         * Every view that depends on status is set in both branches, since a recycled holder keeps
         * whatever an earlier row left in it.
         */
        public void bindStore(Store store) {
            String heading ;
            // Status 0 is a received entry: item Cement from Depot reads "Cement Received from
            // Depot", and only these rows show the attachment button. Other entries read like
            // "Cement Consumed On Block B".
            if (store.getStatus() == 0) {
                heading = store.getItemName() + " Received from "+store.getReceivedFrom();
                dateLabel.setText("Received On");
                attachmentButton.setVisibility(View.VISIBLE);
            } else {
                heading = store.getItemName() + " Consumed On "+store.getWhereUsed();
                dateLabel.setText("Consumed On");
                attachmentButton.setVisibility(View.GONE);
            }
            headingOne.setText(heading);
            headingTwo.setText(heading);
            quantityOne.setText(store.getQuantity() + " "+store.getUnit());
            quantityTwo.setText(store.getQuantity() + " "+store.getUnit());
            // getDate holds epoch milliseconds, which become a Date for formatting.
            date.setText(MyUtil.getStringDate(new Date(store.getDate())));
            voucherNo.setText(store.getChalanNo());
            // A null MRR number clears the view, so a recycled row does not keep an old number.
            if (store.getMrrNo() != null) {
                mrrNo.setText(store.getMrrNo());
            } else {
                mrrNo.setText("");
            }
        }
    }
}
