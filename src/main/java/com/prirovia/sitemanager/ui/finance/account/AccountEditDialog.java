/*
 * Reads the ACCOUNT argument once in onCreate, builds the form in onCreateDialog, and does all
 * saving in onClick. A save first requires a non-empty name that no other account in the
 * FinanceDialog list uses, then asks startSave to begin. A new account gets a push key before it
 * is written; an existing one is changed in place and written back under its own key. When the
 * write reports back, the list is updated through addAccount or updateAccount and the dialog
 * closes.
 */
package com.prirovia.sitemanager.ui.finance.account;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.database.DatabaseReference;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Account;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;
import com.prirovia.sitemanager.ui.finance.FinanceDialog;

/**
 * Dialog that adds an account, or edits the one given as the ACCOUNT argument: a name and a type
 * (an index into the account_type array), saved under the project's accounts with its key as
 * account_id.
 */
public class AccountEditDialog extends FinanceDialog implements View.OnClickListener {

    private Account account;
    private EditText nameInput;
    private AppCompatSpinner typeSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No arguments means a new account.
        if (getArguments() != null) {
            account = (Account) getArguments().getSerializable("ACCOUNT");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.fragment_account_edit, null);
        nameInput = v.findViewById(R.id.et_account_name);
        typeSpinner = v.findViewById(R.id.sp_account_type);
        v.findViewById(R.id.cancel).setOnClickListener(this);
        v.findViewById(R.id.save).setOnClickListener(this);
        if (account != null) {
            nameInput.setText(account.getAccount_name());
            // The stored type is used directly as the spinner position, so it must be a valid
            // index into the account_type array.
            typeSpinner.setSelection(account.getAccount_type());
        }
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.MyDialog).create();
        dialog.setView(v);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, and any id other than cancel is handled as save.
        if (v.getId() == R.id.cancel) {
            dismiss();
            return;
        }
        // The input is trimmed, so "  Cash " is saved as "Cash" and an input of only blanks counts
        // as empty.
        String name = nameInput.getText().toString().trim();
        if (name.isEmpty()) {
            nameInput.setError("Fill Up Account Name");
            return;
        }
        // Names stay unique, so the one "Cash" account is the project's cash in hand.
        for (Account other : getAccounts()) {
            // An edited account may keep its own name, because a match is an error only when its
            // id differs from the one being edited. The comparison is exact, so "cash" passes even
            // when "Cash" exists.
            if (other.getAccount_name().equals(name) && (account == null || !other.getAccount_id().equals(account.getAccount_id()))) {
                nameInput.setError("Name Already Exist. Change Account Name");
                return;
            }
        }
        // When startSave returns false, nothing is written and the dialog stays open.
        if (!startSave()) {
            return;
        }
        DatabaseReference accounts = new MyDatabaseRef().getAccountRef(getProjectId());
        if (account == null) {
            Account added = new Account(name, "", getProjectId());
            added.setAccount_type(typeSpinner.getSelectedItemPosition());
            // push().getKey() creates the key on the device, so account_id is already set when the
            // record is written and is stored inside it.
            added.setAccount_id(accounts.push().getKey());
            accounts.child(added.getAccount_id()).setValue(added, (databaseError, databaseReference) -> onAdded(added));
        } else {
            account.setAccount_name(name);
            account.setAccount_type(typeSpinner.getSelectedItemPosition());
            // onAccountUpdated closes the progress itself.
            accounts.child(account.getAccount_id()).setValue(account, (databaseError, databaseReference) -> onUpdated());
        }
    }

    /**
     * Unlike the update path, this path hides the save progress itself before the account is added
     * to the list.
     */
    private void onAdded(Account added) {
        hideSaveProgress();
        addAccount(added);
        dismiss();
    }

    /**
     * account already holds the new name and type, which were set before the write.
     */
    private void onUpdated() {
        updateAccount(account);
        dismiss();
    }
}
