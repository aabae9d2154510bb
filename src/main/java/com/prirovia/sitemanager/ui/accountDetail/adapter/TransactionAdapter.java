/*
 * Binds transactions to folding-cell rows in a RecyclerView, writing the same from/to text and
 * amount into both faces of each cell. Account names are resolved through the owning fragment, and
 * only a TransactionListFragment or a ReportFragment supplies them. Amounts are prefixed with the
 * user's stored currency, and the digits are converted by MyUtil.convertToBangla when that
 * currency matches the one character checked in bind. The list can be replaced, cleared or
 * appended one item at a time, and each change sends the matching RecyclerView notification.
 */
package com.prirovia.sitemanager.ui.accountDetail.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Transaction;
import com.prirovia.sitemanager.ui.financeReport.ReportFragment;
import com.prirovia.sitemanager.utility.MyUtil;
import com.prirovia.sitemanager.utility.UserLocalStore;
import com.ramotion.foldingcell.FoldingCell;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter{
    /**
     * Held by reference: addTransaction appends into whichever list the constructor or
     * setTransactions last supplied.
     */
    private List<Transaction> transactions;
    private LayoutInflater inflater;
    private UserLocalStore localStore;
    /**
     * Owning fragment; bind checks its type to decide how account names are looked up.
     */
    private Fragment fragment;

    public TransactionAdapter(Fragment fragment, List<Transaction> transactions) {
        this.transactions = transactions;
        this.inflater = LayoutInflater.from(fragment.getContext());
        this.localStore = new UserLocalStore(fragment.getContext());
        this.fragment = fragment;
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_transaction_in_account,parent,false);
        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TransactionViewHolder viewHolder = (TransactionViewHolder) holder;
        viewHolder.bind(transactions.get(position));
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    class TransactionViewHolder extends RecyclerView.ViewHolder{

        FoldingCell foldingCell;

        /**
         * Each pair, fromToTo with fromTo and amount with amountTwo, shows the same value on the
         * folded and unfolded faces of the cell.
         */
        TextView fromToTo;
        TextView fromTo;

        TextView amount;
        TextView amountTwo;

        TextView voucherNo;

        TextView date;
        TextView purpose;

        LinearLayout actionContainer;

        public TransactionViewHolder(View itemView) {
            super(itemView);

            foldingCell = itemView.findViewById(R.id.folding_cell);

            fromToTo = itemView.findViewById(R.id.from_to_to);
            fromTo = itemView.findViewById(R.id.from_to);

            amount = itemView.findViewById(R.id.amount);
            amountTwo = itemView.findViewById(R.id.amount_two);

            voucherNo = itemView.findViewById(R.id.voucher_no);

            date = itemView.findViewById(R.id.tranaction_date);
            purpose = itemView.findViewById(R.id.purpose);

            actionContainer = itemView.findViewById(R.id.action_container);
            // The action row is hidden for every row this adapter creates.
            actionContainer.setVisibility(View.GONE);

            foldingCell.setOnClickListener(this::toggleCell);
        }

        /**
         * Each tap flips the cell between its folded and unfolded states.
         */
        private void toggleCell(View view){
            foldingCell.toggle(false);
        }

        public void bind(Transaction transaction) {
            String from;

            // Names default to empty, so under any other fragment type the text reads "From  to "
            // with both names blank.
            String fromName = "";
            String toName = "";

            if(fragment instanceof TransactionListFragment){
                TransactionListFragment listFragment = (TransactionListFragment) fragment;
                toName = listFragment.getAccountName(transaction.getTo());
                fromName = listFragment.getAccountName(transaction.getFrom());
            }
            else if (fragment instanceof ReportFragment){
                ReportFragment reportFragment = (ReportFragment) fragment;
                toName = reportFragment.getAccountName(transaction.getTo());
                fromName = reportFragment.getAccountName(transaction.getFrom());
            }
            from = "From " + fromName + " to " + toName;
            fromToTo.setText(from);
            fromTo.setText(from);

            // For example, with a stored currency other than this character, both amount views
            // read the currency, a space, then String.valueOf of the amount; with it, that same
            // string passes through MyUtil.convertToBangla first.
            if (localStore.getCurrency().equals("\u09f3")){
                amount.setText(localStore.getCurrency().concat(" ").concat(MyUtil.convertToBangla(String.valueOf(transaction.getAmount()))));
                amountTwo.setText(localStore.getCurrency().concat(" ").concat(MyUtil.convertToBangla(String.valueOf(transaction.getAmount()))));
            }
            else {
                amount.setText(localStore.getCurrency().concat(" ").concat(String.valueOf(transaction.getAmount())));
                amountTwo.setText(localStore.getCurrency().concat(" ").concat(String.valueOf(transaction.getAmount())));
            }

            // getDate_time is passed to new Date, so it is read as epoch milliseconds.
            date.setText(MyUtil.getStringDate(new Date(transaction.getDate_time())));
            purpose.setText(transaction.getPurpose());
            voucherNo.setText(transaction.getVoucher_no());
        }
    }

    public void setTransactions(List<Transaction> transactions) {
        this.transactions = transactions;
        // The whole list is replaced, so a full refresh is signalled instead of per-item changes.
        notifyDataSetChanged();
    }

    public void clearTransactions(){
        // A fresh empty list is assigned, so the previous list object, possibly the host's shared
        // list, is left untouched.
        transactions = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void addTransaction(Transaction transaction){
        transactions.add(transaction);
        // indexOf finds the first equal entry, which is the new last position when no equal
        // transaction is already in the list.
        notifyItemInserted(transactions.indexOf(transaction));
    }
}
