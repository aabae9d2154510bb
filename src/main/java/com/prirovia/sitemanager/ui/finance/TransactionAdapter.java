/*
 * Lists the project's transactions in folding-cell rows, resolving each side's account id to a
 * name through an accounts list shared with the caller. Transactions start empty; new ones go to
 * the top, and updates and removals are matched by transaction id, after which the host hears
 * onDataChanged. Account changes edit the shared list, and only an update redraws the rows. Edit
 * and delete taps go back to the hosting activity through FinanceView, and a tap on the cell folds
 * or unfolds it.
 */
package com.prirovia.sitemanager.ui.finance;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Account;
import com.prirovia.sitemanager.model.ProjectPermission;
import com.prirovia.sitemanager.model.Transaction;
import com.prirovia.sitemanager.ui.finance.FinanceContract.FinanceView;
import com.prirovia.sitemanager.utility.MyUtil;
import com.prirovia.sitemanager.utility.UserLocalStore;
import com.ramotion.foldingcell.FoldingCell;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter {

    private List<Transaction> transactions;

    private LayoutInflater inflater;
    private List<Account> accounts;
    private FinanceView listener;
    /**
     * Read once in the constructor; bind tests it for the taka sign, while the amount text reads
     * the currency from the store again.
     */
    private String currency;
    private UserLocalStore localStore;

    private ProjectPermission permission;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TransactionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TransactionAdapter(Activity activity, List<Account> accountList, ProjectPermission permission) {
        // The caller's list object is kept, not copied, so addAccount, updateAccount and
        // removeAccount change that same list and getAccounts returns it.
        this.accounts = accountList;
        this.transactions = new ArrayList<>();
        this.inflater = LayoutInflater.from(activity);
        this.permission = permission;
        // The activity must implement FinanceView, or this cast throws ClassCastException.
        this.listener = (FinanceView) activity;
        this.localStore = new UserLocalStore(activity);
        this.currency = localStore.getCurrency();
    }

    /**
     * Linear scan over the shared accounts; returns the first with this id, or null.
     */
    private Account findAccountById(String account_id) {
        for (Account account : accounts) {
            if (account.getAccount_id().equals(account_id)) {
                return account;
            }
        }
        return null;
    }

    public TransactionAdapter.TransactionViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_transaction, parent, false);
        return new TransactionViewHolder(view);
    }

    public void bindHolder(TransactionAdapter.TransactionViewHolder holder, int position) {
        Transaction transaction = transactions.get(position);
        holder.bind(transaction);
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    public void addTransaction(Transaction transaction) {
        // Index 0 puts the newest transaction at the top and shifts the rest down one position.
        transactions.add(0, transaction);
        notifyItemInserted(0);
    }

    public void addAccount(Account account) {
        // No rows are redrawn; the new name appears only in rows bound afterwards.
        accounts.add(account);
    }

    public void updateAccount(Account updateAccount) {
        int position = findAccountIndex(updateAccount);
        if (position != -1) {
            accounts.set(position, updateAccount);
            // Any row may name this account on either side, so the whole list is redrawn; an
            // unknown id is ignored.
            notifyDataSetChanged();
        }
    }

    public void removeAccount(Account removeAccount) {
        int position = findAccountIndex(removeAccount);
        if (position != -1) {
            // Existing rows are not redrawn. A row that references this account and is bound
            // later shows an empty name for it.
            accounts.remove(position);
        }
    }

    public void updateTransaction(Transaction updateTransaction) {
        int position = findTransactionIndex(updateTransaction);
        // An unknown id is ignored and nothing is notified.
        if (position != -1) {
            transactions.set(position, updateTransaction);
            notifyItemChanged(position);
            listener.onDataChanged();
        }
    }

    public void removeTransaction(Transaction removeTransaction) {
        int position = findTransactionIndex(removeTransaction);

        if (position != -1) {
            transactions.remove(position);
            notifyItemRemoved(position);
            listener.onDataChanged();
            // The new count goes to the host after the row is gone, so 5 rows become a count of 4.
            listener.showTransactionCount(transactions.size());
        }
    }

    private int findAccountIndex(Account account) {
        for (Account acc : accounts) {
            if (acc.getAccount_id().equals(account.getAccount_id())) {
                return accounts.indexOf(acc);
            }
        }
        return -1;
    }

    /**
     * Matches by id, so a replaced Transaction object is still found; each listed transaction
     * needs a non-null id.
     */
    private int findTransactionIndex(Transaction transaction) {
        for (Transaction trans : transactions) {
            if (trans.getId().equals(transaction.getId())) {
                return transactions.indexOf(trans);
            }
        }
        return -1;
    }

    public List<Transaction> getTransactions() {
        return transactions;
    }

    public List<Account> getAccounts() {
        return accounts;
    }

    class TransactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        FoldingCell foldingCell;
        TextView fromToTitleView;
        TextView fromToView;
        TextView amountView;
        TextView amountTwoView;
        TextView voucherNoView;
        TextView dateView;
        TextView purposeView;
        LinearLayout actionContainer;
        LinearLayout editButton;
        LinearLayout deleteButton;

        public TransactionViewHolder(final View view) {
            super(view);

            foldingCell = view.findViewById(R.id.folding_cell);
            fromToTitleView = view.findViewById(R.id.from_to_to);
            fromToView = view.findViewById(R.id.from_to);
            amountView = view.findViewById(R.id.amount);
            amountTwoView = view.findViewById(R.id.amount_two);
            voucherNoView = view.findViewById(R.id.voucher_no);
            dateView = view.findViewById(R.id.tranaction_date);
            purposeView = view.findViewById(R.id.purpose);
            actionContainer = view.findViewById(R.id.action_container);
            editButton = view.findViewById(R.id.edit);
            deleteButton = view.findViewById(R.id.delete);

            // permission is fixed for the adapter, so hiding the action container once when the
            // holder is created holds for every transaction it shows.
            if(permission != null){
                actionContainer.setVisibility(View.GONE);
            }

            editButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            foldingCell.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A row that is being removed has no position any more; a tap on it does nothing.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Clicks are told apart by view id; edit passes the shared accounts list along with
            // the transaction.
            switch (v.getId()) {
                case R.id.edit:
                    if (listener != null) {
                        listener.onTransactionEditClicked(transactions.get(getAdapterPosition()), accounts);
                    }
                    break;
                case R.id.delete:
                    listener.onTransactionDeleteClicked(transactions.get(getAdapterPosition()));
                    break;
                case R.id.folding_cell:
                    // Only flips the cell between folded and unfolded; no callback reaches the
                    // host.
                    foldingCell.toggle(false);
                    break;
            }
        }

        public void bind(Transaction transaction) {
            // An id that is in no account (a removed one) makes findAccountById return null, and
            // that side shows an empty name.
            Account toAccount = findAccountById(transaction.getTo());
            Account fromAccount = findAccountById(transaction.getFrom());
            String to = toAccount == null ? "" : toAccount.getAccount_name();
            String from = fromAccount == null ? "" : fromAccount.getAccount_name();
            // The folded title and the unfolded body show the same text, such as From Cash to
            // Bank; with Bank removed it reads From Cash to followed by nothing.
            String fromTo = "From " + from + " to " + to;
            fromToTitleView.setText(fromTo);
            fromToView.setText(fromTo);
            // Amounts are shown in Bangla digits when the currency is taka
            if (currency.equals("৳")) {
                amountView.setText(localStore.getCurrency().concat(" ").concat(MyUtil.convertToBangla(String.valueOf(transaction.getAmount()))));
                amountTwoView.setText(localStore.getCurrency().concat(" ").concat(MyUtil.convertToBangla(String.valueOf(transaction.getAmount()))));
            } else {
                // Both amount views get the same text: the currency, one space, then the amount as
                // String.valueOf prints it.
                amountView.setText(localStore.getCurrency().concat(" ").concat(String.valueOf(transaction.getAmount())));
                amountTwoView.setText(localStore.getCurrency().concat(" ").concat(String.valueOf(transaction.getAmount())));
            }
            // date_time is taken as milliseconds since the epoch, as Date(long) expects.
            dateView.setText(MyUtil.getStringDate(new Date(transaction.getDate_time())));
            purposeView.setText(transaction.getPurpose());
            // Voucher number and purpose are set as stored, with no fallback for missing values.
            voucherNoView.setText(transaction.getVoucher_no());
        }
    }
}
