/*
 * Shows a two-button confirmation inflated from the fragment_delete layout, with the question text
 * read from the arguments when the dialog is built. Cancel closes the dialog, and Delete calls
 * positiveButtonClick on the listener set through setOnConfirmListener.
 */
package com.prirovia.sitemanager.ui.finance.confirm;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prirovia.sitemanager.R;

/**
 * Asks the question given as the CONTENT argument. Delete notifies the listener and leaves the
 * dialog open: the caller dismisses it once the delete has reported back.
 */
public class ConfirmDeleteDialog extends DialogFragment implements View.OnClickListener {

    private ConfirmListener listener;
    private TextView contentView, cancelButton, deleteButton;

    /**
     * Set this before the user can press Delete, because without a listener the Delete button does
     * nothing.
     */
    public void setOnConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_delete, null);
        contentView = view.findViewById(R.id.content);
        cancelButton = view.findViewById(R.id.cancel);
        deleteButton = view.findViewById(R.id.delete);
        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Without arguments, the content view keeps the text from the layout.
        if (getArguments() != null) {
            contentView.setText(getArguments().getString("CONTENT"));
        }
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.MyDialog).create();
        dialog.setView(view);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        // Any view other than cancel, which here means the Delete button, goes to the listener.
        if (view.getId() == R.id.cancel) {
            dismiss();
        } else if (listener != null) {
            listener.positiveButtonClick();
        }
    }
}
