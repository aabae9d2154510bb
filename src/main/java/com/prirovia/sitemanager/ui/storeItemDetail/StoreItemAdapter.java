/*
 * Shows one row per StoreItem in a RecyclerView, with its date and its received and consumed
 * quantities, and holds the rows in its own list.
 */
package com.prirovia.sitemanager.ui.storeItemDetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.StoreItem;

import java.util.ArrayList;
import java.util.List;

public class StoreItemAdapter extends RecyclerView.Adapter<StoreItemAdapter.StoreItemViewHolder> {

    /**
     * The list starts empty, so no rows show until addItems is called.
     */
    private List<StoreItem> items = new ArrayList<>();

    private LayoutInflater inflater;

    public StoreItemAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Appends to the rows already held rather than replacing them, so calling twice with the same
     * list shows each row twice.
     */
    public void addItems(List<StoreItem> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public StoreItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.single_store_item, parent, false);
        return new StoreItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StoreItemViewHolder holder, int position) {

        StoreItem item = items.get(position);
        holder.dateText.setText(item.getDate());
        // String.valueOf is needed because TextView.setText with an int looks up a string resource
        // with that id.
        holder.receivedText.setText(String.valueOf(item.getReceived()));
        holder.consumedText.setText(String.valueOf(item.getConsumed()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches a row's three text views so binding does not search the layout each time.
     */
    class StoreItemViewHolder extends RecyclerView.ViewHolder {

        TextView dateText, receivedText, consumedText;

        public StoreItemViewHolder(View v) {
            super(v);

            dateText = v.findViewById(R.id.date);
            receivedText = v.findViewById(R.id.received);
            consumedText = v.findViewById(R.id.consumed);

        }
    }
}
