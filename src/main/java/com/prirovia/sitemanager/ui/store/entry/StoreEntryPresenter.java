/*
 * Performs the database and storage work for the store-entry dialog and reports back through the
 * view. A save goes in steps: saveNewStore or updateStore writes the whole entry, then the view's
 * onStoreSubmitted calls uploadStoreImage. The upload's URL comes back through onImageUrlReady to
 * saveImageUrl, and that write ends in onStoreSaved. Every database and storage path is scoped by
 * the projectId given at construction, and the signed-in user is read once, at that time.
 */
package com.prirovia.sitemanager.ui.store.entry;

import com.google.firebase.storage.UploadTask;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.sitemanager.model.Store;
import com.prirovia.sitemanager.model.Supplier;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;
import com.prirovia.sitemanager.singleton.MyStorageRef;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes store entries, item and unit suggestions, and invoice images under the
 * project's node.
 */
public class StoreEntryPresenter {

    private StoreEntryContract.StoreEntryView view;
    private MyDatabaseRef databaseRef;
    private MyStorageRef storageRef;

    /**
     * Read once, when the presenter is built; saveNewStore stamps its uid on each new entry.
     */
    private FirebaseUser currentUser;

    private String projectId;
    public StoreEntryPresenter(StoreEntryContract.StoreEntryView view,String projectId){
        this.view = view;
        databaseRef = new MyDatabaseRef();
        storageRef = new MyStorageRef();
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        this.projectId = projectId;
    }

    /**
     * A single read rather than a live listener, so the suggestions reflect the list when the
     * dialog opens. A cancelled read leaves the field without suggestions.
     */
    public void fetchItemNames(){
        databaseRef.getStoreItemRef(projectId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<String> suggestions = new ArrayList<>();
                for(DataSnapshot snapshot : dataSnapshot.getChildren()){
                    suggestions.add(snapshot.getValue(String.class));
                }
                view.setItemSuggestions(suggestions);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Same single read as fetchItemNames, over the unit list.
     */
    public void fetchUnitNames(){
        databaseRef.getUnitRef(projectId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<String> suggestions = new ArrayList<>();
                for(DataSnapshot snapshot : dataSnapshot.getChildren()){
                    suggestions.add(snapshot.getValue(String.class));
                }
                view.setUnitSuggestions(suggestions);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public void saveNewStore(Store store){
        view.showLoading();
        // push() makes a new unique key on the client without writing, so the id can be placed
        // inside the entry before it is written.
        String key = databaseRef.getStoreRef(projectId)
                .push()
                .getKey();
        store.setId(key);
        store.setUserId(currentUser.getUid());
        databaseRef.getStoreRef(projectId)
                .child(key)
                .setValue(store, (databaseError, databaseReference) -> onSaveComplete(store, databaseError, databaseReference));
    }

    private void onSaveComplete(Store store, DatabaseError databaseError, DatabaseReference databaseReference) {
        // On error the view is told and the chain stops; on success it continues to name recording
        // and image upload in onStoreSubmitted.
        if(databaseError != null) view.onSaveFailed(databaseError.getMessage());
        else view.onStoreSubmitted(store);
    }

    public void updateStore(Store store){
        view.showLoading();
        // Overwrites the whole node at the entry's existing id with the edited copy.
        databaseRef.getStoreRef(projectId)
                .child(store.getId())
                .setValue(store, (databaseError, databaseReference) -> onUpdateComplete(store, databaseError, databaseReference));
    }

    private void onUpdateComplete(Store store, DatabaseError databaseError, DatabaseReference databaseReference) {
        if(databaseError != null) view.onSaveFailed(databaseError.getMessage());
        else view.onStoreSubmitted(store);
    }

    /**
     * Clears earlier errors, then checks in form order (name, supplier, invoice, quantity, unit)
     * and reports only the first failure.
     */
    public boolean validateStore(Store store,String quantityString){
        view.clearErrors();

        if(store.getItemName().equals(""))
        {
            view.showError("Name Field Empty",1);
            return false;
        }

        if(store.getReceivedFrom() == null || store.getReceivedFrom().equals("")){
            view.showError("Create Supplier before Entry",2);
            return false;
        }

        if(store.getChalanNo().equals("")){
            view.showError("Invoice Number Empty",3);
            return false;
        }

        if(quantityString.equals("")){
            view.showError("Quantity Field Empty",4);
            return false;
        }

        // Zero and negative quantities are both rejected, and so is text that is not a number.
        double quantity;
        try {
            quantity = Double.parseDouble(quantityString);
        } catch (NumberFormatException e) {
            // Counting unparseable text as 0 routes it to the same check: "abc" and "0" both give
            // "Quantity Must be Positive", while "2.5" passes.
            quantity = 0;
        }
        if(quantity <= 0){
            view.showError("Quantity Must be Positive",4);
            return false;
        }

        if(store.getUnit().equals("")){
            view.showError("Unit Field Empty",5);
            return false;
        }

        return true;
    }

    public void displayStore(Store store) {
        view.showStore(store);
    }

    public void selectSupplierByName(String receivedFrom, List<Supplier> suppliers) {
        // Each matching supplier triggers a selection; with no match the spinner stays as it was.
        for(Supplier supplier : suppliers) {
            if (supplier.getSupplierName().equals(receivedFrom)) {
                int index = suppliers.indexOf(supplier);
                view.selectSupplier(index);
            }
        }
    }

    public void saveItemName(String itemName) {
        // Item names go under fresh pushed keys, while saveUnit uses the unit as its own key, so
        // the same unit written twice lands on one node.
        databaseRef.getStoreItemRef(projectId).
                push().setValue(itemName);
    }

    public void saveUnit(String unit) {
        databaseRef.getUnitRef(projectId)
                .child(unit)
                .setValue(unit);
    }

    /**
     * The storage path for the image is taken from the entry id. A failed upload is told, and the
     * entry, already saved, stays without a new image.
     */
    public void uploadStoreImage(Store store,byte[] bytes) {
        // The file path is the entry id, so an edit with a new image overwrites the earlier file
        // at that path.
        storageRef.getStoreRef(projectId)
                .child(store.getId())
                .putBytes(bytes)
                .addOnSuccessListener(task -> onImageUploadComplete(store,task))
                .addOnFailureListener(e -> {
                    view.onSaveFailed(e.getMessage());
                    // onStoreSaved still runs after the failure, so the dialog hides progress,
                    // updates the list with the saved entry and closes.
                    view.onStoreSaved(store);
                });
    }

    private void onImageUploadComplete(Store store, UploadTask.TaskSnapshot task) {
        // The download URL is taken from the upload snapshot and handed to the view, which passes
        // it on to saveImageUrl.
        String url = task.getDownloadUrl().toString();
        view.onImageUrlReady(store,url);
    }

    public void saveImageUrl(Store store, String url) {
        // The URL is also set on the local object, so the entry handed to onStoreSaved carries it;
        // only the imageUrl child is written, not the whole node.
        store.setImageUrl(url);
        databaseRef.getStoreRef(projectId)
                .child(store.getId())
                .child("imageUrl")
                .setValue(url, (error, ref) -> onImageUrlSaved(store,error,ref));
    }

    private void onImageUrlSaved(Store store, DatabaseError error, DatabaseReference ref) {
        // onStoreSaved runs whether or not the URL write failed.
        if (error != null) view.onSaveFailed(error.getMessage());
        view.onStoreSaved(store);
    }
}
