/*
 * Shows one row per item summary, with its name and total quantity. Unlike the history adapter it
 * starts empty, with getItemCount at 0, and is filled one entry at a time through addSummary. Each
 * call appends a row and sends an insert notification, so RecyclerView updates just that row.
 */
package com.prirovia.sitemanager.ui.supplierDetail.summary;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.SupplierStore;

import java.util.ArrayList;
import java.util.List;

public class SummaryAdapter extends RecyclerView.Adapter<SummaryAdapter.SummaryViewHolder> {

    private List<SupplierStore> summaries = new ArrayList<>();
    private LayoutInflater inflater;

    public SummaryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public SummaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SummaryViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_store_summery, parent, false);
        return new SummaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SummaryViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(@NonNull SummaryViewHolder holder, int position) {
        holder.bindSummary(summaries.get(position));
    }

    @Override
    public int getItemCount() {
        return summaries.size();
    }

    public void addSummary(SupplierStore supplierStore) {
        summaries.add(supplierStore);
        // indexOf gives the slot the item has just taken, for example 2 when the list held two
        // rows, provided no earlier entry equals it.
        notifyItemInserted(summaries.indexOf(supplierStore));
    }

    class SummaryViewHolder extends RecyclerView.ViewHolder {

        TextView nameView, quantityView;

        public SummaryViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.name);
            quantityView = itemView.findViewById(R.id.quantity);
        }

        public void bindSummary(SupplierStore supplierStore) {
            nameView.setText(supplierStore.getName());
            // Appending "" makes the quantity a string, because a bare int would go to the setText
            // overload that expects a resource id.
            quantityView.setText(supplierStore.getQuantity() + "");
        }
    }

}
