/*
 * Lists accounts as rows with a name, a debit column and a credit column, placing each balance in
 * one column by its sign. The currency symbol is read from UserLocalStore on every bind. Rows are
 * read by position from the list passed to the constructor. A tapped row's account goes to the
 * hosting fragment through AccountSummaryContract.View.
 */
package com.prirovia.sitemanager.ui.financeReport.summary;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Account;
import com.prirovia.sitemanager.utility.MyUtil;
import com.prirovia.sitemanager.utility.UserLocalStore;

import java.util.List;

public class AccountSummaryAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Account> accounts;
    private LayoutInflater inflater;
    private AccountSummaryContract.View listener;
    private UserLocalStore userStore;

    /**
     * The fragment must implement AccountSummaryContract.View, or the cast throws
     * ClassCastException here.
     */
    public AccountSummaryAdapter(Fragment fragment, List<Account> accounts) {
        this.context = fragment.getContext();
        this.accounts = accounts;
        this.inflater = LayoutInflater.from(this.context);
        this.listener = (AccountSummaryContract.View) fragment;
        userStore = new UserLocalStore(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createHolder, so the cast to AccountViewHolder always holds.
        bindHolder((AccountViewHolder) holder, position);
    }

    public AccountViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.single_transaction_summery,parent,false);
        return new AccountViewHolder(view);
    }
    public void bindHolder(AccountViewHolder holder, int position) {
        Account account = accounts.get(position);
        String name = account.getAccount_name();
        // Only the exact name "Cash" is swapped for the localized string resource; other names are
        // shown as stored.
        if (name.equals("Cash")) {
            name = context.getString(R.string.cash_account_name);
        }
        holder.nameView.setText(name);
        String currency = userStore.getCurrency();
        // A balance of zero or more goes under credit with "-" under debit; e.g. 500 shows the
        // symbol, a space and 500 under credit, and 0 lands there too.
        if (account.getAmount()>=0){
            holder.debitView.setText("-");
            // With the "৳" symbol the digits pass through MyUtil.convertToBangla before display;
            // any other symbol shows String.valueOf of the amount.
            if(currency.equals("৳")){
                holder.creditView.setText(currency
                        .concat(" ")
                        .concat(MyUtil.convertToBangla(String.valueOf(account.getAmount()))));
            } else {
                holder.creditView.setText(currency
                        .concat(" ")
                        .concat(String.valueOf(account.getAmount())));
            }
        } else {
            // A negative balance shows its absolute value under debit, e.g. -250 gives the symbol
            // and 250, with "-" under credit.
            if(currency.equals("৳")){
                holder.debitView.setText(currency.concat(" ")
                        .concat(MyUtil.convertToBangla(String.valueOf(Math.abs(account.getAmount())))));
            } else {
                holder.debitView.setText(currency.concat(" ")
                        .concat(String.valueOf(Math.abs(account.getAmount()))));
            }
            holder.creditView.setText("-");
        }
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    class AccountViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener{
        TextView nameView;
        TextView debitView;
        TextView creditView;

        public AccountViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.name);
            debitView = view.findViewById(R.id.debit);
            creditView = view.findViewById(R.id.credit);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so the account matches the row's current place in
            // the list.
            listener.onAccountClicked(accounts.get(getAdapterPosition()));
        }
    }
}
