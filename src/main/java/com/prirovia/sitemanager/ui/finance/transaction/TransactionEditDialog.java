/*
 * Collects a transaction through TransactionForm and saves it, then optionally uploads a voucher
 * image, before handing the transaction to the finance dialog and closing. Saving runs as a chain
 * of callbacks: the form check, startSave, the database write, then onSaved, which either finishes
 * at once or uploads the image and stores its URL before onFinished. imageUri is the only state
 * shared between the image picker callback and that chain, so it must be set before save for the
 * image to be included.
 */
package com.prirovia.sitemanager.ui.finance.transaction;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.firebase.database.DatabaseReference;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Transaction;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;
import com.prirovia.sitemanager.singleton.MyStorageRef;
import com.prirovia.sitemanager.ui.finance.FinanceDialog;
import com.squareup.picasso.Picasso;

/**
 * Dialog that records a transaction between two of the project's accounts, saved under the
 * project's transactions with its key as id. A voucher image, if one is picked, is uploaded and
 * its URL kept under the transaction's images.
 */
public class TransactionEditDialog extends FinanceDialog implements View.OnClickListener {

    private TransactionForm form;
    private ImageView voucherImage;
    /**
     * Null until onImageCaptured delivers a picked image; onSaved uploads only when it is set.
     */
    private Uri imageUri;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.fragment_transaction_edit, null);
        form = new TransactionForm(v, getAccounts());
        voucherImage = v.findViewById(R.id.iv_voucher);
        v.findViewById(R.id.browse).setOnClickListener(this);
        v.findViewById(R.id.cancel).setOnClickListener(this);
        v.findViewById(R.id.save).setOnClickListener(this);
        // The dialog has no built-in buttons; browse, cancel and save are views in the inflated
        // layout, and all of them are routed to onClick.
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.MyDialog).create();
        dialog.setView(v);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.browse:
                // The picked image comes back through FinanceActivity to onImageCaptured.
                pickVoucherImage();
                break;
            case R.id.save:
                save();
                break;
        }
    }

    private void save() {
        Transaction transaction = new Transaction();
        if (!form.fill(transaction)) {
            return;
        }
        // Runs only after the form passed, so a rejected form never reaches startSave; a false
        // result here also stops the save.
        if (!startSave()) {
            return;
        }
        DatabaseReference transactions = new MyDatabaseRef().getTransactionRef(getProjectId());
        // push() makes a new unique child key locally; it is copied into the transaction so the
        // stored record carries its own id.
        transaction.setId(transactions.push().getKey());
        transaction.setProject_id(getProjectId());
        // onSaved runs from the write's completion callback, so the image step waits for the
        // record's write to finish.
        transactions.child(transaction.getId()).setValue(transaction, (databaseError, databaseReference) -> onSaved(transaction));
    }

    private void onSaved(Transaction transaction) {
        if (imageUri == null) {
            onFinished(transaction);
            return;
        }
        // The file goes under the transaction's id in storage. Only when the upload succeeds is
        // its download URL pushed as a new entry under the transaction's images, and only after
        // that write completes does onFinished run.
        new MyStorageRef().getTransactionRef(getProjectId()).child(transaction.getId()).putFile(imageUri)
                .addOnSuccessListener(snapshot -> new MyDatabaseRef().getTransactionImageRef(getProjectId(), transaction.getId()).push()
                        .setValue(snapshot.getDownloadUrl().toString(), (databaseError, databaseReference) -> onFinished(transaction)));
    }

    private void onFinished(Transaction transaction) {
        hideSaveProgress();
        addTransaction(transaction);
        dismiss();
    }

    /**
     * The Uri is kept for the next save and previewed with Picasso in the voucher view.
     */
    public void onImageCaptured(Uri uri) {
        imageUri = uri;
        Picasso.with(getContext()).load(uri).into(voucherImage);
    }
}
