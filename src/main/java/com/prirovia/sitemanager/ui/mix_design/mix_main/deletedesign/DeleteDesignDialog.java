/*
 * Shows a confirmation dialog that deletes one mix design. onCreate reads the record under "DATA"
 * from the arguments. onCreateDialog inflates a custom layout into an AlertDialog with the
 * MyDialog style and connects the cancel and delete buttons to onClick. Delete writes null at the
 * design's id under the mix design node, which removes the record in Firebase. The dialog closes
 * when that write completes.
 */
package com.prirovia.sitemanager.ui.mix_design.mix_main.deletedesign;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Data;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;

public class DeleteDesignDialog extends DialogFragment implements View.OnClickListener {

    private TextView cancelButton, deleteButton;

    private Data design;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The caller must set arguments holding "DATA" before showing the dialog. Without them,
        // getArguments returns null and this line throws.
        design = (Data) bundle.getSerializable("DATA");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout is inflated with no parent, because the AlertDialog supplies the container
        // through setView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_delete, null);
        bindViews(view);
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.MyDialog).create();
        dialog.setView(view);
        return dialog;
    }

    private void bindViews(View view) {
        cancelButton = view.findViewById(R.id.cancel);
        deleteButton = view.findViewById(R.id.delete);

        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.cancel:
                // Cancel closes the dialog without touching the database.
                dismiss();
                break;

            case R.id.delete:
                // Setting the child at the design's id to null deletes that record. The list
                // adapter follows the same node, so the row then leaves the list.
                MyDatabaseRef databaseRef = new MyDatabaseRef();
                // The dialog stays open until the completion listener fires. It then closes
                // whether or not an error was reported; an error is shown.
                databaseRef.getMixDesignRef().child(design.getId()).setValue(null, new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError error, DatabaseReference reference) {
                        if (error != null) {
                            // The error message appears as a short toast, and the dismiss below
                            // still runs.
                            Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        dismiss();
                    }
                });
                break;
        }
    }
}
