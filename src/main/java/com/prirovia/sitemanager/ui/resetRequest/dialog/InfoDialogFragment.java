/*
 * Shows a dialog holding a text message and an OK button, and reports the OK tap to a listener
 * that the caller sets. onCreate reads the message from the fragment arguments. onCreateDialog
 * then inflates the layout, and bindViews puts that text into it.
 */
package com.prirovia.sitemanager.ui.resetRequest.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prirovia.sitemanager.R;

public class InfoDialogFragment extends DialogFragment implements View.OnClickListener {

    private PositiveButtonListener listener;
    private TextView contentView, okButton;

    String content = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be set before the fragment is created; if the key is absent, content
        // becomes null and bindViews leaves the layout's own text.
        content = getArguments().getString("CONTENT");
    }

    public void setListener(PositiveButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_info_dialog, null);
        bindViews(dialogView);
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.MyDialog).create();
        dialog.setView(dialogView);
        return dialog;
    }

    private void bindViews(View view) {
        contentView = view.findViewById(R.id.content);
        okButton = view.findViewById(R.id.ok);
        // The fragment itself handles the tap and checks the view id in onClick.
        okButton.setOnClickListener(this);
        if (content != null)
            contentView.setText(content);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok){
            // Without a listener the tap has no effect in this class.
            if (listener != null){
                listener.positiveButtonClick();
            }
        }
    }
}
