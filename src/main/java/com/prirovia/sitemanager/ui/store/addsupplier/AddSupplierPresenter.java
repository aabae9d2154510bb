/*
 * Validates a new supplier against the current list and writes it to the realtime database under
 * the project's supplier node, reporting each outcome to the view. validate stops at the first
 * rule that fails, so the view gets at most one error per call. save expects validate to have
 * passed already, and it moves the view through showLoading and then onSaveSuccess or
 * onSaveFailed.
 */
package com.prirovia.sitemanager.ui.store.addsupplier;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.prirovia.sitemanager.model.Supplier;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;

import java.util.List;

public class AddSupplierPresenter {
    private SupplierContract.SupplierView view;
    private String projectId;
    private MyDatabaseRef databaseRef;
    public AddSupplierPresenter(SupplierContract.SupplierView view, String projectId){
        this.view = view;
        this.projectId = projectId;
        this.databaseRef = new MyDatabaseRef();
    }


    public boolean validate(Supplier supplier, List<Supplier> suppliers) {
        view.clearErrors();
        // Rules are checked in the order name, duplicate name, material, contact; email is not
        // checked, so a supplier with an empty email still passes.
        if (supplier.getSupplierName().equals("")) {
            view.showError("Fill Up Supplier Name", 1);
            return false;
        }
        if (isDuplicateName(supplier, suppliers)) {
            view.showError("Name Already Exist. Change Supplier Name", 1);
            return false;
        }

        if (supplier.getMaterial_supply().equals("")) {
            view.showError("Fill Up Material Supply", 2);
            return false;
        }
        if (supplier.getPhone_number().equals("")) {
            view.showError("Fill Up Contact Number", 3);
            return false;
        }
        return true;
    }

    public void save(Supplier supplier) {
        view.showLoading();
        // push().getKey() makes a new unique child key on the client without writing anything, and
        // it becomes the supplier's id before the write, so the stored object carries its own id.
        String supplierId = databaseRef.getSupplierRef(projectId).push().getKey();
        supplier.setId(supplierId);
        databaseRef.getSupplierRef(projectId)
                .child(supplierId)
                .setValue(supplier, (databaseError, databaseReference) -> onSaved(supplier, databaseError, databaseReference));

    }

    private void onSaved(Supplier supplier, DatabaseError databaseError, DatabaseReference databaseReference) {
        // A null DatabaseError means the write succeeded.
        if (databaseError != null) view.onSaveFailed(databaseError.getMessage());
        else view.onSaveSuccess(supplier);
    }
    private boolean isDuplicateName(Supplier supplier, List<Supplier> suppliers) {
        // This is an exact, case-sensitive match, so "Steel Co" and "steel co" count as different
        // names.
        for(Supplier s:suppliers){
            if(s.getSupplierName().equals(supplier.getSupplierName()))
                return true;
        }
        return false;
    }
}
