/*
 * Shows store transactions as RecyclerView rows, one per Store, each with its item name, its
 * formatted date, and its quantity in either the received or the consumed column. The adapter owns
 * its list, which starts empty. Rows come in one at a time through addStore, and clear drops all
 * of them. Tapping a row opens StoreDetailActivity with that row's Store.
 */
package com.prirovia.sitemanager.ui.storeReport.daily;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.activities.Project.Store.StoreDetailActivity;
import com.prirovia.sitemanager.model.Store;
import com.prirovia.sitemanager.utility.MyUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DailyAdapter extends RecyclerView.Adapter<DailyAdapter.DailyViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Backing list in display order; index i here is adapter position i, which both
     * onBindViewHolder and the row click rely on.
     */
    private List<Store> stores;

    public DailyAdapter(Context context) {
        this.context = context;
        this.stores = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public DailyAdapter.DailyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.single_store_item, parent, false);
        return new DailyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DailyAdapter.DailyViewHolder holder, int position) {
        holder.bind(stores.get(position));
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }

    public void addStore(Store store) {
        stores.add(store);
        // Announces only the appended row instead of redrawing the whole list.
        notifyItemInserted(stores.indexOf(store));
    }

    public void clear() {
        stores.clear();
        // Every row is gone, so the whole data set is reported changed rather than a range.
        notifyDataSetChanged();
    }

    class DailyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView dateText;
        TextView itemText;
        TextView consumedText;
        TextView receivedText;

        public DailyViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.date);
            itemText = itemView.findViewById(R.id.item);
            receivedText = itemView.findViewById(R.id.received);
            consumedText = itemView.findViewById(R.id.consumed);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, StoreDetailActivity.class);
            Bundle bundle = new Bundle();
            // StoreDetailActivity reads it under the key "STORE".
            bundle.putSerializable("STORE", stores.get(getAdapterPosition()));
            intent.putExtras(bundle);
            context.startActivity(intent);
        }

        public void bind(Store store) {
            itemText.setText(store.getItemName());
            dateText.setText(MyUtil.getStringDate(new Date(store.getDate())));
            // Status 0 puts the quantity under received and a dash under consumed, and any other
            // status does the reverse. For example, status 0 with quantity 5 shows received 5 and
            // consumed -, while status 1 with quantity 5 shows received - and consumed 5.
            if(store.getStatus() == 0){
                receivedText.setText(String.valueOf(store.getQuantity()));
                consumedText.setText("-");
            }else{
                consumedText.setText(String.valueOf(store.getQuantity()));
                receivedText.setText("-");
            }
        }
    }
}
