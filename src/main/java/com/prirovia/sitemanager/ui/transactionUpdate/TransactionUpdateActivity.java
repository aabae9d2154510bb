/*
 * Lets the user edit an existing transaction in the shared transaction form. Once the form fills
 * the transaction and the device is online, it writes the transaction over its own id in the
 * project's transactions. When the write completes, it returns the transaction to the caller as
 * the TRANSACTION result and closes.
 */
package com.prirovia.sitemanager.ui.transactionUpdate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.activities.PrebaseActivity;
import com.prirovia.sitemanager.model.Account;
import com.prirovia.sitemanager.model.Transaction;
import com.prirovia.sitemanager.ui.finance.transaction.TransactionForm;

import java.util.List;

/**
 * Edits the transaction given as the TRANSACTION extra, choosing among the ACCOUNT_LIST accounts,
 * saves it in place and hands it back as the TRANSACTION result.
 */
public class TransactionUpdateActivity extends PrebaseActivity implements View.OnClickListener {

    private Transaction transaction;
    private TransactionForm form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_update);
        setupToolbar();
        transaction = (Transaction) getIntent().getSerializableExtra("TRANSACTION");
        // The form works on the whole content view. The account list comes from the intent as a
        // serialized list of Account.
        form = new TransactionForm(findViewById(android.R.id.content), (List<Account>) getIntent().getSerializableExtra("ACCOUNT_LIST"));
        // Fills the fields with the transaction's current values.
        form.show(transaction);
        // A voucher image is added only with a new transaction.
        findViewById(R.id.browse).setVisibility(View.GONE);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            finish();
        } else if (form.fill(transaction)) {
            // Offline, only a toast is shown and nothing is saved.
            if (!isNetworkConnected()) {
                Toast.makeText(this, "Please Turn on Internet Connection", Toast.LENGTH_SHORT).show();
                return;
            }
            showProgressDialog();
            // Writing at the transaction's own id under its project replaces the stored copy.
            getDatabaseRef().getTransactionRef(transaction.getProject_id()).child(transaction.getId())
                    .setValue(transaction, (databaseError, databaseReference) -> onSaved());
        }
    }

    /**
     * Called when the write completes. The progress dialog closes, and the caller gets RESULT_OK
     * with the edited transaction.
     */
    private void onSaved() {
        hideProgressDialog();
        setResult(RESULT_OK, new Intent().putExtra("TRANSACTION", transaction));
        finish();
    }
}
