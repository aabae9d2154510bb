/*
 * Collects a new supplier's name, material, contact number and email in a dialog. It passes the
 * trimmed values to AddSupplierPresenter, which checks them against the supplier list inherited
 * from StoreFragment, and asks the presenter to save only when the check passes and the network is
 * up. The presenter reports back through the SupplierContract.SupplierView methods this class
 * implements: clearErrors and showError during validation, showLoading when the write starts, and
 * onSaveSuccess when the write completes. The presenter is built in onCreate, before
 * onCreateDialog inflates the layout, so it exists by the time any button can be clicked.
 */
package com.prirovia.sitemanager.ui.store.addsupplier;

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

/**
 * Dialog for entering a new supplier. The supplier list, project id and progress helpers come from
 * StoreFragment.
 */
public class AddSupplierDialog extends StoreFragment implements View.OnClickListener,SupplierContract.SupplierView {
    private EditText supplierNameField, materialField, contactField, emailField;
    private TextView cancelButton,saveButton;
    private TextInputLayout supplierNameLayout,materialLayout,contactLayout,emailLayout;
    private AddSupplierPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getProjectId comes from StoreFragment; the presenter keeps this id and writes every
        // saved supplier under it.
        presenter = new AddSupplierPresenter(this,getProjectId());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout is inflated with no parent because AlertDialog.setView attaches it, and
        // bindViews must run here so the fields and click listeners exist before the dialog shows.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.fragment_add_supplier,null);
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
        saveButton = v.findViewById(R.id.save);

        // Both buttons route to onClick, which tells them apart by view id.
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.save:
                // Trimming means a field holding only spaces reaches validate as "", so "   " in
                // the name field fails the empty-name check.
                String supplier_name = supplierNameField.getText().toString().trim();
                String supply_material = materialField.getText().toString().trim();
                String contact_no = contactField.getText().toString().trim();
                String email = emailField.getText().toString().trim();

                Supplier supplier = new Supplier();
                supplier.setSupplierName(supplier_name);
                supplier.setMaterial_supply(supply_material);
                supplier.setPhone_number(contact_no);
                supplier.setEmail(email);

                // When the shared supplier list is null, the click does nothing further: there is
                // no validation, no error and no save.
                if(getSuppliers()!=null){
                    if(presenter.validate(supplier,getSuppliers())){
                        // Validation runs before the network check, so field errors show even
                        // offline; only a valid supplier with a connection is written, and
                        // otherwise a short toast appears and the dialog stays open.
                        if(isNetworkConnected()){
                            presenter.save(supplier);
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
    public void onSaveSuccess(Supplier supplier) {
        // The progress closes and the new supplier is added to the shared list before the dialog
        // closes.
        hideProgressDialog();
        addSupplier(supplier);
        dismiss();
    }

    @Override
    public void clearErrors() {
        // Errors from a previous attempt are switched off before validate shows at most one new
        // error.
        supplierNameLayout.setErrorEnabled(false);
        materialLayout.setErrorEnabled(false);
        contactLayout.setErrorEnabled(false);
        emailLayout.setErrorEnabled(false);
    }

    // field: 1 = supplier name, 2 = supply material, 3 = contact number
    @Override
    public void showError(String message, int field) {
        // Field numbers other than 1, 2 and 3 match no case and show nothing.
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
}
