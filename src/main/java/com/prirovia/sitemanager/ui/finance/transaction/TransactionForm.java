/*
 * Binds the transaction fields of one layout to a Transaction in both directions: show copies a
 * stored transaction into the views, and fill validates the views and copies them back. The
 * account list given to the constructor backs both spinners, and account ids are mapped to and
 * from spinner positions through it. The date is held as epoch milliseconds in dateMillis, changed
 * only by show and the date picker, and redrawn through showDate each time.
 */
package com.prirovia.sitemanager.ui.finance.transaction;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.applandeo.materialcalendarview.builders.DatePickerBuilder;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Account;
import com.prirovia.sitemanager.model.Transaction;
import com.prirovia.sitemanager.utility.MyUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The fields of a transaction (layout fragment_transaction_edit): the from and to accounts, the
 * amount, purpose, voucher number and a day picked with the date picker (now until one is
 * picked). The add dialog and the update screen both fill a transaction through it.
 */
public class TransactionForm implements View.OnClickListener {

    private final List<Account> accounts;
    private final AppCompatSpinner fromSpinner, toSpinner;
    private final EditText amountInput, purposeInput, voucherInput;
    private final TextView dateView;
    /**
     * Defaults to the moment the form is built, so a new transaction is dated now unless a day is
     * picked.
     */
    private long dateMillis = System.currentTimeMillis();

    public TransactionForm(View view, List<Account> accounts) {
        this.accounts = accounts;
        fromSpinner = view.findViewById(R.id.sp_from);
        toSpinner = view.findViewById(R.id.sp_to);
        amountInput = view.findViewById(R.id.et_amount);
        purposeInput = view.findViewById(R.id.et_purpose);
        voucherInput = view.findViewById(R.id.et_voucher_no);
        dateView = view.findViewById(R.id.et_date);
        // One adapter serves both spinners, so a position in either spinner is an index into
        // accounts.
        ArrayAdapter<Account> adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, accounts);
        fromSpinner.setAdapter(adapter);
        toSpinner.setAdapter(adapter);
        dateView.setOnClickListener(this);
        showDate();
    }

    public void show(Transaction transaction) {
        // An id that matches no account falls back to position 0, the first account.
        fromSpinner.setSelection(indexOf(transaction.getFrom()));
        toSpinner.setSelection(indexOf(transaction.getTo()));
        // String.valueOf on a double always shows a decimal part, so 1500 shows as "1500.0", which
        // parses back to the same value.
        amountInput.setText(String.valueOf(transaction.getAmount()));
        purposeInput.setText(transaction.getPurpose());
        voucherInput.setText(transaction.getVoucher_no());
        dateMillis = transaction.getDate_time();
        showDate();
    }

    /**
     * Writes the form into the transaction. False, with the reason shown, when there is no account
     * to pick or no amount above zero.
     */
    public boolean fill(Transaction transaction) {
        // Checked first because with no accounts the spinners have no selected item to read an id
        // from.
        if (accounts.isEmpty()) {
            Toast.makeText(dateView.getContext(), "Create an Account First", Toast.LENGTH_SHORT).show();
            return false;
        }
        double amount;
        try {
            // Blank or non-numeric text counts as 0 and so fails the check below: "abc" gives 0
            // and "-5" gives -5, both rejected, while " 12.5 " gives 12.5 and passes.
            amount = Double.parseDouble(amountInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            amountInput.setError("Amount Must be Positive");
            return false;
        }
        // Reached only with at least one account, so each spinner has a selection.
        transaction.setFrom(((Account) fromSpinner.getSelectedItem()).getAccount_id());
        transaction.setTo(((Account) toSpinner.getSelectedItem()).getAccount_id());
        transaction.setAmount(amount);
        transaction.setPurpose(purposeInput.getText().toString().trim());
        transaction.setVoucher_no(voucherInput.getText().toString().trim());
        transaction.setDate_time(dateMillis);
        return true;
    }

    /**
     * Linear search by account id; returns 0 when nothing matches or the list is empty.
     */
    private int indexOf(String accountId) {
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).getAccount_id().equals(accountId)) {
                return i;
            }
        }
        return 0;
    }

    private void showDate() {
        dateView.setText(MyUtil.getStringDate(new Date(dateMillis)));
    }

    @Override
    public void onClick(View v) {
        // The picker opens on the currently held day rather than on today.
        Calendar shown = Calendar.getInstance();
        shown.setTimeInMillis(dateMillis);
        new DatePickerBuilder(v.getContext(), dates -> {
            // Takes the first of the picked dates and redraws the label; nothing reaches a
            // transaction until fill is called.
            dateMillis = dates.get(0).getTimeInMillis();
            showDate();
        }).pickerType(1).date(shown).build().show();
    }
}
