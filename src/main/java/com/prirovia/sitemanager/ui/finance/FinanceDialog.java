/*
 * Base dialog for the finance forms that forwards account data, voucher picking, progress and
 * saved results to its FinanceActivity host. The host reference is captured in onCreate only when
 * the activity is a FinanceActivity; otherwise it stays null and every forwarding method throws
 * NullPointerException, as does any call made before onCreate.
 */
package com.prirovia.sitemanager.ui.finance;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.prirovia.sitemanager.model.Account;
import com.prirovia.sitemanager.model.Transaction;

import java.util.List;

public class FinanceDialog extends DialogFragment {

    private FinanceActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof FinanceActivity) {
            activity = (FinanceActivity) getActivity();
        }
    }

    public List<Account> getAccounts() {
        return activity.getAccounts();
    }

    public String getProjectId() {
        return activity.getProjectId();
    }

    public boolean isOffline(){
        // Inverts the host's connectivity check, so offline means no network connection at this
        // moment.
        return !activity.isNetworkConnected();
    }

    public void pickVoucherImage() {
        activity.startCropFree();
    }

    public void showSaveProgress() {
        activity.showProgressDialog();
    }

    /**
     * True, with the progress shown, when a save may go ahead; offline it says so instead.
     */
    protected boolean startSave() {
        if (isOffline()) {
            Toast.makeText(getContext(), "Please Turn on Internet Connection", Toast.LENGTH_SHORT).show();
            return false;
        }
        showSaveProgress();
        return true;
    }

    public void addAccount(Account account) {
        // The saved account goes to the host's onAccountAdded; the dialog keeps no copy.
        activity.onAccountAdded(account);
    }

    public void addTransaction(Transaction transaction) {
        activity.onTransactionAdded(transaction);
    }

    public void updateAccount(final Account account) {
        activity.onAccountUpdated(account);
    }

    public void hideSaveProgress() {
        activity.hideProgressDialog();
    }
}
