/*
 * Backs a RecyclerView with one row per item summary, showing the item name and its received and
 * consumed totals. Rows are appended one by one through addSummary as summaries arrive, and clear
 * empties the list before a new load. Every row uses the same layout and holder.
 */
package com.prirovia.sitemanager.ui.storeReport.monthly2;

import android.content.Context;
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

public class MonthlySummaryAdapter extends RecyclerView.Adapter<MonthlySummaryAdapter.MonthlySummaryHolder> {

    private Context context;

    private LayoutInflater inflater;

    private List<StoreSummery> summaries;

    public MonthlySummaryAdapter(Context context) {
        this.context = context;

        summaries = new ArrayList<>();

        inflater = LayoutInflater.from(context);
    }

    @Override
    public MonthlySummaryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * viewType is not used: each row inflates the same layout, and the RecyclerView attaches it to
     * parent later.
     */
    public MonthlySummaryHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.single_store_monthly_summery, parent, false);
        return new MonthlySummaryHolder(view);
    }

    @Override
    public void onBindViewHolder(MonthlySummaryHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(@NonNull MonthlySummaryHolder holder, int position) {
        StoreSummery summery = summaries.get(position);
        holder.itemText.setText(summery.getItem());
        // String.valueOf turns the totals into text; an int passed straight to setText would
        // select the overload that looks up a string resource.
        holder.receivedText.setText(String.valueOf(summery.getReceived()));
        holder.consumedText.setText(String.valueOf(summery.getConsumed()));
    }

    @Override
    public int getItemCount() {
        return summaries.size();
    }

    public void addSummary(StoreSummery summery) {
        summaries.add(summery);
        // indexOf finds the first equal entry, so for a summary not equal to any earlier one this
        // is the last slot; with three rows shown, the fourth is announced at position 3.
        notifyItemInserted(summaries.indexOf(summery));
    }

    public void clear() {
        summaries.clear();
        notifyDataSetChanged();
    }

    class MonthlySummaryHolder extends RecyclerView.ViewHolder {
        TextView itemText;
        TextView receivedText;
        TextView consumedText;

        public MonthlySummaryHolder(View itemView) {
            super(itemView);

            itemText = itemView.findViewById(R.id.item);
            receivedText = itemView.findViewById(R.id.received);
            consumedText = itemView.findViewById(R.id.consumed);
        }
    }
}
