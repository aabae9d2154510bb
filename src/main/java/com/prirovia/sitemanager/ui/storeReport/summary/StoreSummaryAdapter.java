/*
 * Backs a RecyclerView with one row per item summary showing name, received, consumed and balance.
 * Summaries are appended one at a time through addSummary and removed all at once by clear. A tap
 * on a row sends that row's summary to StoreSummaryFragment.presentSummary, which passes it
 * through the presenter to open the detail screen.
 */
package com.prirovia.sitemanager.ui.storeReport.summary;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.StoreSummery;

import java.util.ArrayList;
import java.util.List;

public class StoreSummaryAdapter extends RecyclerView.Adapter<StoreSummaryAdapter.StoreSummaryHolder> {
    private List<StoreSummery> summaries;

    private LayoutInflater inflater;

    private StoreSummaryFragment listener;

    public StoreSummaryAdapter(StoreSummaryFragment listener) {
        this.listener = listener;

        summaries = new ArrayList<>();

        // The fragment's context is read once here, so the adapter must be built while the
        // fragment is attached, as happens in its onCreate.
        inflater = LayoutInflater.from(listener.getContext());
    }

    @Override
    public StoreSummaryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public StoreSummaryHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.single_store_summery, parent, false);
        return new StoreSummaryHolder(view);
    }

    @Override
    public void onBindViewHolder(StoreSummaryHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(@NonNull StoreSummaryHolder holder, int position) {
        StoreSummery summery = summaries.get(position);
        holder.itemText.setText(summery.getItem());
        holder.receivedText.setText(String.valueOf(summery.getReceived()));
        holder.consumedText.setText(String.valueOf(summery.getConsumed()));
        // Balance is taken from the summary as it is; the adapter shows it next to the two totals
        // without computing it.
        holder.balanceText.setText(String.valueOf(summery.getBalance()));
    }

    @Override
    public int getItemCount() {
        return summaries.size();
    }

    public void addSummary(StoreSummery summery) {
        summaries.add(summery);
        // With no earlier equal entry, indexOf gives the last slot, so only the new row is
        // animated in.
        notifyItemInserted(summaries.indexOf(summery));
    }

    public void clear() {
        summaries.clear();
        // Every row goes at once, so a full refresh is announced instead of removals at each
        // position.
        notifyDataSetChanged();
    }

    class StoreSummaryHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        TextView itemText;
        TextView receivedText;
        TextView consumedText;
        TextView balanceText;


        public StoreSummaryHolder(View itemView) {
            super(itemView);

            itemText = itemView.findViewById(R.id.item);
            receivedText = itemView.findViewById(R.id.received);
            consumedText = itemView.findViewById(R.id.consumed);
            balanceText = itemView.findViewById(R.id.balance);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            listener.presentSummary(summaries.get(getAdapterPosition()));
        }
    }
}
