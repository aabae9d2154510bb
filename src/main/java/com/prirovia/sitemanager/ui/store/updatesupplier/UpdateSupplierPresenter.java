/*
 * Validates an edited supplier against the list and overwrites its database record, reporting
 * results to SupplierUpdateContract.SupplierUpdateView. Validation mirrors the add flow but
 * ignores the edited position in the duplicate-name check. update expects a supplier whose id is
 * already set; it calls showLoading, then onUpdateSuccess or onSaveFailed from the write's
 * completion callback.
 */
package com.prirovia.sitemanager.ui.store.updatesupplier;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.prirovia.sitemanager.model.Supplier;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;

import java.util.List;

public class UpdateSupplierPresenter {
    private SupplierUpdateContract.SupplierUpdateView view;
    private String projectId;
    private MyDatabaseRef databaseRef;
    public UpdateSupplierPresenter(SupplierUpdateContract.SupplierUpdateView view, String projectId){
        this.view = view;
        this.projectId = projectId;
        this.databaseRef = new MyDatabaseRef();
    }

    public boolean validate(Supplier supplier, List<Supplier> suppliers, int position) {
        view.clearErrors();
        // The first failing rule wins, in the order empty name, duplicate name, empty material,
        // empty contact; email is not checked.
        if (supplier.getSupplierName().equals("")) {
            view.showError("Fill Up Supplier Name", 1);
            return false;
        }
        if (isDuplicateName(supplier, suppliers,position)) {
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

    public void update(Supplier supplier) {
        view.showLoading();
        // setValue on the existing id child replaces the whole stored supplier with this object,
        // including any fields left empty.
        databaseRef.getSupplierRef(projectId)
                .child(supplier.getId())
                .setValue(supplier, (databaseError, databaseReference) -> onUpdated(supplier, databaseError, databaseReference));

    }

    private void onUpdated(Supplier supplier, DatabaseError databaseError, DatabaseReference databaseReference) {
        // A null DatabaseError means the write completed.
        if (databaseError != null) view.onSaveFailed(databaseError.getMessage());
        else view.onUpdateSuccess(supplier);
    }

    // the supplier at the edited position is not compared with itself
    private boolean isDuplicateName(Supplier supplier, List<Supplier> suppliers,int position) {
        for(Supplier s:suppliers){
            // Skips the element whose indexOf equals position. For example, with names A, B, C and
            // position 1, entering B passes while entering C is reported as a duplicate.
            if(suppliers.indexOf(s)!=position&&s.getSupplierName().equals(supplier.getSupplierName()))
                return true;
        }
        return false;
    }
}
