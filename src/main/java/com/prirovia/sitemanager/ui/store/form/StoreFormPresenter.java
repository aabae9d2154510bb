/*
 * Feeds the store form from the project's Firebase Realtime Database data and writes its result
 * back. loadStoreItems and loadUnits each read a list once and push every child string to the view
 * as a suggestion. validateStore reports the first failed field by numeric code. saveNewStore and
 * updateStore show progress and write the whole Store. Their completion listener then calls
 * onStoreAdded, onStoreUpdated or onSaveFailed on the view.
 */
package com.prirovia.sitemanager.ui.store.form;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.sitemanager.model.Store;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;

public class StoreFormPresenter {

    private StoreFormContract.StoreFormView view;
    private MyDatabaseRef databaseRef;
    private String projectId;
    /**
     * The signed-in user, read once at construction; saveNewStore stamps its uid on each new
     * entry.
     */
    private FirebaseUser user;

    public StoreFormPresenter(StoreFormContract.StoreFormView view, String projectId) {
        this.view = view;
        this.projectId = projectId;
        this.databaseRef = new MyDatabaseRef();
        this.user = FirebaseAuth.getInstance().getCurrentUser();
    }

    public void loadStoreItems() {

        // A single-value listener reads the current children once and is then removed, so later
        // changes to the list do not reach the form.
        databaseRef.getStoreItemRef(projectId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        for (DataSnapshot child : dataSnapshot.getChildren()) {
                            // Each child value is read as a String and added one at a time.
                            view.addItemName(child.getValue(String.class));
                        }
                    }

                    // A cancelled read adds no suggestions and shows no error.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

    }

    public void loadUnits() {

        // Same one-time read as loadStoreItems, for the unit suggestions.
        databaseRef.getUnitRef(projectId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        for (DataSnapshot child : dataSnapshot.getChildren()) {
                            view.addUnit(child.getValue(String.class));
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

    }

    /**
     * Checks run in form order and stop at the first empty field, or a quantity that is not a
     * number. Values arrive trimmed, so whitespace-only counts as empty; mrrNo is not checked.
     */
    public boolean validateStore(Store store, String quantity) {

        if (store.getItemName().equals("")) {
            view.showFieldError("Empty Field is not Allowed", 1);
            return false;
        }
        if (store.getIssueTo().equals("")) {
            view.showFieldError("Empty Field is not Allowed", 2);
            return false;
        }
        if (store.getWhereUsed().equals("")) {
            view.showFieldError("Empty Field is not Allowed", 3);
            return false;
        }
        if (quantity.equals("")) {
            view.showFieldError("Empty Field is not Allowed", 4);
            return false;
        }
        try {
            // Parsed only to test the format; the dialog parses again once the network check
            // passes. Text like 12.5 passes, 12kg does not.
            Double.parseDouble(quantity);
        } catch (NumberFormatException e) {
            view.showFieldError("Quantity Must be a Number", 4);
            return false;
        }
        if (store.getUnit().equals("")) {
            view.showFieldError("Empty Field is not Allowed", 5);
            return false;
        }

        return true;
    }

    public void displayStore(Store store) {
        view.fillForm(store);
    }

    public void saveNewStore(final Store store) {
        view.showProgress();
        store.setUserId(user.getUid());
        // push().getKey() makes a new unique key on the client without writing; setting it as the
        // id first means the stored object carries its own key, which updateStore later uses as
        // its path.
        String key = databaseRef.getStoreRef(projectId).push().getKey();
        store.setId(key);

        databaseRef.getStoreRef(projectId)
                .child(key).setValue(store, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                // A failed write leaves the dialog open with the reason.
                if (databaseError != null) view.onSaveFailed(databaseError.getMessage());
                else view.onStoreAdded(store);
            }
        });
    }

    public void updateStore(final Store store) {
        view.showProgress();
        // setValue replaces the whole node at the entry's id, so every field of the passed Store
        // is written, not only the edited ones.
        databaseRef.getStoreRef(projectId)
                .child(store.getId()).setValue(store, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError != null) view.onSaveFailed(databaseError.getMessage());
                else view.onStoreUpdated(store);
            }
        });
    }
}
