/*
 * Edits an existing supplier, chosen by its index in the supplier list inherited from
 * StoreFragment. The index arrives as the POSITION argument in onCreate, which runs before
 * onCreateDialog, so bindViews can prefill the fields from the supplier at that index. On update,
 * the edited values go into a new Supplier carrying the old id, and UpdateSupplierPresenter
 * validates them with that index left out of the duplicate-name check. Only after the database
 * write succeeds does onUpdateSuccess put the copy into the list at the same index.
 */
package com.prirovia.sitemanager.ui.store.updatesupplier;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Supplier;
import com.prirovia.sitemanager.ui.store.StoreFragment;

public class UpdateSupplierDialog extends StoreFragment implements View.OnClickListener,SupplierUpdateContract.SupplierUpdateView {
    private EditText supplierNameField, materialField, contactField, emailField;
    private TextView cancelButton,updateButton;
    private TextInputLayout supplierNameLayout,materialLayout,contactLayout,emailLayout;
    private UpdateSupplierPresenter presenter;
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is the default when no POSITION argument was given, and bindViews then leaves the
        // fields empty.
        position = getArguments().getInt("POSITION",-1);
        // The presenter writes to the supplier node of this project id.
        presenter = new UpdateSupplierPresenter(this,getProjectId());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.fragment_supplier_update,null);
        bindViews(v);

        AlertDialog dialog = new AlertDialog.Builder(getActivity(),R.style.MyDialog).create();
        dialog.setView(v);
        return dialog;
    }

    private void bindViews(View v){

        supplierNameLayout = v.findViewById(R.id.ti_supplier_name);
        materialLayout = v.findViewById(R.id.ti_supply_material);
        contactLayout = v.findViewById(R.id.ti_contact_no);
        emailLayout = v.findViewById(R.id.ti_email);

        supplierNameField = v.findViewById(R.id.et_supplier_name);
        materialField = v.findViewById(R.id.et_supply_material);
        contactField = v.findViewById(R.id.et_contact_no);
        emailField = v.findViewById(R.id.et_email);

        cancelButton = v.findViewById(R.id.cancel);
        updateButton = v.findViewById(R.id.update);

        cancelButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);

        // Filling reads getSuppliers here, so the list must already hold an element at position.
        if(position!=-1){
            Supplier supplier = getSuppliers().get(position);
            fillFields(supplier);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.update:
                // Values are trimmed, so input made only of spaces counts as empty in validate.
                String supplier_name = supplierNameField.getText().toString().trim();
                String supply_material = materialField.getText().toString().trim();
                String contact_no = contactField.getText().toString().trim();
                String email = emailField.getText().toString().trim();

                // A copy of the supplier in the shared list, so the list keeps its values until
                // the update succeeds.
                Supplier supplier = new Supplier();
                // Keeping the stored id makes the presenter overwrite the existing database child
                // instead of creating a new one.
                supplier.setId(getSuppliers().get(position).getId());

                supplier.setSupplierName(supplier_name);
                supplier.setMaterial_supply(supply_material);
                supplier.setPhone_number(contact_no);
                supplier.setEmail(email);

                // With a null list the click does nothing further.
                if(getSuppliers()!=null){

                    // Passing position lets the supplier keep its own name, so saving with the
                    // name unchanged is not reported as a duplicate.
                    if(presenter.validate(supplier,getSuppliers(),position)){
                        // Only a valid supplier with a connection is written; offline, a short
                        // toast is shown and the dialog stays open.
                        if(isNetworkConnected()){
                            presenter.update(supplier);
                        }
                        else {
                            Toast.makeText(getContext(),"Please Turn on Internet Connection",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;

            case R.id.cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void onUpdateSuccess(Supplier supplier) {
        hideProgressDialog();
        // Replaces the element at the same index the form was filled from, so the list order is
        // kept.
        replaceSupplier(supplier,position);
        dismiss();
    }

    @Override
    public void clearErrors() {
        // Clears the previous attempt's errors; validate then shows at most one new one.
        supplierNameLayout.setErrorEnabled(false);
        materialLayout.setErrorEnabled(false);
        contactLayout.setErrorEnabled(false);
        emailLayout.setErrorEnabled(false);
    }

    // field: 1 = supplier name, 2 = supply material, 3 = contact number
    @Override
    public void showError(String message, int field) {
        switch (field){
            case 1:
                supplierNameLayout.setError(message);
                supplierNameField.requestFocus();
                break;
            case 2:
                materialLayout.setError(message);
                materialField.requestFocus();
                break;
            case 3:
                contactLayout.setError(message);
                contactField.requestFocus();
                break;
        }
    }

    /**
     * Sets the name, material and phone from the supplier, and leaves the email field as it is
     * when the supplier has no email.
     */
    public void fillFields(Supplier supplier) {
        supplierNameField.setText(supplier.getSupplierName());
        materialField.setText(supplier.getMaterial_supply());
        contactField.setText(supplier.getPhone_number());

        if(supplier.getEmail()!=null)
            emailField.setText(supplier.getEmail());
    }

}
