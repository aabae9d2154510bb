/*
 * Binds transactions to ledger rows that show the date, purpose and a credit or debit amount
 * relative to one account. Each row puts the amount in the credit column if the account is the
 * sender, in the debit column if it is the receiver, and "-" otherwise. The currency prefix is
 * read from UserLocalStore on every bind. Clicks go back to the hosting activity, which must
 * implement LedgreView.
 */
package com.prirovia.sitemanager.ui.ledgre;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Account;
import com.prirovia.sitemanager.model.Transaction;
import com.prirovia.sitemanager.utility.MyUtil;
import com.prirovia.sitemanager.utility.UserLocalStore;

import java.util.Date;
import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {

    private LayoutInflater inflater;
    private List<Transaction> transactions;
    private Context context;
    private LedgreListener.LedgreView listener;
    private Account account;
    private UserLocalStore localStore;

    /**
     * The context is cast to LedgreView, so an activity that doesn't implement it fails here with
     * a ClassCastException.
     */
    public TransactionAdapter(Activity context, Account account, List<Transaction> transactions) {
        this.context = context;
        this.transactions = transactions;
        this.inflater = LayoutInflater.from(context);
        this.account = account;
        listener = (LedgreListener.LedgreView) context;
        localStore = new UserLocalStore(this.context);
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        TransactionViewHolder holder = null;
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = inflater.inflate(R.layout.single_ledgre, parent, false);
        holder = new TransactionViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {
        Transaction transaction = transactions.get(position);
        // date_time is passed to java.util.Date as milliseconds since the epoch before formatting.
        holder.dateView.setText(MyUtil.getStringDate(new Date(transaction.getDate_time())));
        holder.descriptionView.setText(transaction.getPurpose());

        String currency = localStore.getCurrency();

        // With the Taka sign as currency, amounts are shown in Bangla digits
        if (account.getAccount_id().equals(transaction.getFrom())) {
            if (currency.equals("\u09f3")) {
                holder.creditView.setText(currency.concat(" ").concat(MyUtil.convertToBangla(String.valueOf(transaction.getAmount()))));
            } else {
                holder.creditView.setText(currency.concat(" ").concat(String.valueOf(transaction.getAmount())));
            }
        } else {
            // A dash marks the column that doesn't apply, so a recycled row never keeps an amount
            // from a previous binding.
            holder.creditView.setText("-");
        }
        if (account.getAccount_id().equals(transaction.getTo())) {
            if (currency.equals("\u09f3")) {
                holder.debitView.setText(currency.concat(" ").concat(MyUtil.convertToBangla(String.valueOf(transaction.getAmount()))));
            } else {
                holder.debitView.setText(currency.concat(" ").concat(String.valueOf(transaction.getAmount())));
            }
        } else {
            holder.debitView.setText("-");
        }
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }


    /**
     * Row views cached per holder; one click listener per row resolves the tapped item when it is
     * clicked rather than at bind time.
     */
    class TransactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView dateView;
        TextView descriptionView;
        TextView debitView;
        TextView creditView;

        public TransactionViewHolder(View itemView) {
            super(itemView);

            dateView = itemView.findViewById(R.id.date);
            descriptionView = itemView.findViewById(R.id.description);
            debitView = itemView.findViewById(R.id.debit);
            creditView = itemView.findViewById(R.id.credit);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Uses the holder's current adapter position, so the lookup follows the row even
                // after it has been rebound to another transaction.
                listener.onTransactionClicked(transactions.get(getAdapterPosition()));
            }
        }
    }
}
