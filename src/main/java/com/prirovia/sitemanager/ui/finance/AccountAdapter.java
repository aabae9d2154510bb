/*
 * Feeds a RecyclerView with the project's accounts, one inflated single_account row each, showing
 * the account name, a type label and a tinted icon. The list starts empty; the host adds, replaces
 * or removes accounts, which are matched by account_id before the matching notify call. Taps on a
 * row or on its edit and delete buttons go back to the hosting activity through FinanceView, which
 * also hears the new count after a removal. Edit and delete stay hidden when a permission object
 * was passed in or when the account is named Cash.
 */
package com.prirovia.sitemanager.ui.finance;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Account;
import com.prirovia.sitemanager.model.ProjectPermission;
import com.prirovia.sitemanager.ui.finance.FinanceContract.FinanceView;

import java.util.ArrayList;
import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter {

    /**
     * Backing list in display order; only the add, update and remove methods notify the
     * RecyclerView, so changes made through getAccounts redraw nothing.
     */
    private List<Account> accounts;
    private LayoutInflater inflater;
    private FinanceView listener;
    private ProjectPermission permission;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AccountViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AccountAdapter(Activity activity, ProjectPermission permission) {
        // The activity must implement FinanceView. Any other activity makes this cast throw
        // ClassCastException when the adapter is built.
        listener = (FinanceView) activity;
        inflater = LayoutInflater.from(activity);
        accounts = new ArrayList<>();
        // Any non-null permission, whatever it holds, hides edit and delete on every row in bind.
        this.permission = permission;
    }

    public AccountAdapter.AccountViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are resolved.
        View view = inflater.inflate(R.layout.single_account, parent, false);
        return new AccountViewHolder(view);
    }

    public void bindHolder(AccountAdapter.AccountViewHolder holder, int position) {
        Account account = accounts.get(position);
        holder.bind(account);
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    public List<Account> getAccounts() {
        return accounts;
    }

    public void addAccount(Account account) {
        accounts.add(account);
        notifyItemInserted(accounts.indexOf(account));
    }

    /**
     * Replaces the entry with the same account_id in place, or appends when none matches. Example:
     * with ids [a, b], an update for b redraws position 1 only, while one for c is added at
     * position 2 and the whole list is redrawn.
     */
    public void updateAccount(Account account) {
        int position = findAccountPosition(account);
        Log.d("HHHHH", position + "");
        if (position != -1) {
            accounts.set(position, account);
            notifyItemChanged(position);
        } else {
            accounts.add(accounts.size(), account);
            notifyDataSetChanged();
        }
    }

    /**
     * An account whose id is not listed is ignored, and then no count is reported.
     */
    public void removeAccount(Account account) {
        int position = findAccountPosition(account);
        if (position != -1) {
            accounts.remove(position);
            notifyItemRemoved(position);
            listener.showAccountCount(accounts.size());
        }
    }

    /**
     * Linear scan by id, so every listed account and the argument need a non-null account_id;
     * returns the index of the first match, or -1.
     */
    private int findAccountPosition(Account account) {
        for (Account acc : accounts) {
            if (acc.getAccount_id().equals(account.getAccount_id())) {
                return accounts.indexOf(acc);
            }
        }

        return -1;
    }

    /**
     * One OnClickListener serves the row, edit and delete views; onClick tells them apart by view
     * identity.
     */
    class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name;
        TextView type;
        ImageView image;
        LinearLayout editButton;
        LinearLayout deleteButton;

        public AccountViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            type = view.findViewById(R.id.type);
            image = view.findViewById(R.id.image);
            editButton = view.findViewById(R.id.edit_container);
            deleteButton = view.findViewById(R.id.delete_container);

            view.setOnClickListener(this);
            editButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
        }

        public void bind(Account account) {
            name.setText(account.getAccount_name());
            // account_type indexes the account_type string array directly, so a type outside the
            // array's range throws ArrayIndexOutOfBoundsException.
            type.setText(itemView.getContext().getResources().getStringArray(R.array.account_type)[account.getAccount_type()]);

            // Only types 1 and 2 get a tint here; any other type clears a tint left by a recycled row.
            switch (account.getAccount_type()) {
                case 1:
                    image.setColorFilter(ContextCompat.getColor(image.getContext(), R.color.red), PorterDuff.Mode.MULTIPLY);
                    break;
                case 2:
                    image.setColorFilter(ContextCompat.getColor(image.getContext(), R.color.spring_green), PorterDuff.Mode.MULTIPLY);
                    break;
                default:
                    image.clearColorFilter();
            }

            // Shown again first, since a recycled row may have hidden them for another account.
            editButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            if (permission != null) {
                editButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            }

            // The built-in cash account can be neither edited nor deleted
            if (account.getAccount_name().equals("Cash")) {
                editButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // A row that is being removed has no position any more; a tap on it does nothing.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            if (v == itemView) {
                if (listener != null) {
                    // The account is read at the current adapter position, not the bound one, so
                    // it reflects updates made since bind.
                    listener.onAccountClicked(accounts.get(getAdapterPosition()));
                }
            } else if (v == editButton) {
                if (listener != null) {
                    listener.onAccountEditClicked(accounts.get(getAdapterPosition()));
                }
            } else if (v == deleteButton) {
                if (listener != null) {
                    listener.onAccountDeleteClicked(accounts.get(getAdapterPosition()));
                }
            }
        }
    }

}
