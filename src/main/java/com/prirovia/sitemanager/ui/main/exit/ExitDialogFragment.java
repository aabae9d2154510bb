package com.prirovia.sitemanager.ui.main.exit;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.prirovia.sitemanager.R;

/**
 * Asks whether to leave the app: Leave finishes the host activity, Cancel only closes the dialog.
 */
public class ExitDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity(), R.style.MyDialog)
                .setMessage(R.string.exit_message)
                .setPositiveButton(R.string.exit, (dialog, which) -> getActivity().finish())
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
