/*
 * Feeds store records to a RecyclerView as folding-cell rows. Each row is inflated from one
 * layout, its holder looks up the views once, and bindStore fills them for the record at that
 * position. The status field chooses between a received wording and a consumed wording, and
 * tapping a row folds or unfolds it.
 */
package com.prirovia.sitemanager.ui.supplierDetail.history;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Store;
import com.prirovia.sitemanager.utility.MyUtil;
import com.ramotion.foldingcell.FoldingCell;

import java.util.Date;
import java.util.List;

public class StoreHistoryAdapter extends RecyclerView.Adapter<StoreHistoryAdapter.StoreViewHolder> {

    /**
     * Held by reference, so later changes to the list appear only after a notify call, and the
     * adapter itself makes none.
     */
    private List<Store> stores;
    private LayoutInflater inflater;

    public StoreHistoryAdapter(Context context, List<Store> stores) {
        this.stores = stores;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public StoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public StoreViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_store_2, parent, false);
        return new StoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StoreViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(@NonNull StoreViewHolder holder, int position) {
        holder.bindStore(stores.get(position));
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }

    class StoreViewHolder extends RecyclerView.ViewHolder {
        FoldingCell foldingCell;
        TextView headingOne, headingTwo;
        TextView quantityOne, quantityTwo;
        TextView date, dateLabel;
        TextView voucherNo, mrrNo;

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


            foldingCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toggle(false) switches between the folded and unfolded states with the
                    // animation left on.
                    foldingCell.toggle(false);
                }
            });
        }

        public void bindStore(Store store) {
            String heading = "";
            // Status 0 means received, and any other value takes the consumed branch: status 1
            // with item "Cement" and where-used "Block A" gives "Cement Consumed On Block A".
            if (store.getStatus() == 0) {
                heading = store.getItemName() + " Received from " + store.getReceivedFrom();
                // The label is set in both branches because holders are recycled and would
                // otherwise keep the previous row's label.
                dateLabel.setText("Received On");
            } else {
                heading = store.getItemName() + " Consumed On " + store.getWhereUsed();
                dateLabel.setText("Consumed On");
            }
            headingOne.setText(heading);
            headingTwo.setText(heading);

            // Concatenation turns the quantity into text, so 25 and "bags" give "25 bags"; a bare
            // int passed to setText would be read as a string resource id.
            quantityOne.setText(store.getQuantity() + " " + store.getUnit());
            quantityTwo.setText(store.getQuantity() + " " + store.getUnit());


            // getDate is taken as milliseconds since the epoch, the unit new Date(long) expects,
            // and MyUtil formats the result.
            date.setText(MyUtil.getStringDate(new Date(store.getDate())));
            voucherNo.setText(store.getChalanNo());
            mrrNo.setText(store.getMrrNo());

        }
    }
}
