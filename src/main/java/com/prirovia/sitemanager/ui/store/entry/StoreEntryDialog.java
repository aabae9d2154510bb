/*
 * Shows a dialog form for adding a store entry, or for editing one of the fragment's entries when
 * a list position is given, and drives the save through StoreEntryPresenter. On save it reads the
 * inputs into a Store, lets the presenter validate it, then asks for a new write or an update. The
 * presenter then calls onStoreSubmitted, which records item and unit names not seen before and
 * uploads the picked image. The image URL is written next, and then onStoreSaved adds or replaces
 * the entry in the fragment's list and closes the dialog. position, dateMillis and imageBytes hold
 * the state these steps share.
 */
package com.prirovia.sitemanager.ui.store.entry;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.applandeo.materialcalendarview.builders.DatePickerBuilder;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Store;
import com.prirovia.sitemanager.model.Supplier;
import com.prirovia.sitemanager.ui.store.StoreFragment;
import com.prirovia.sitemanager.utility.MyUtil;
import com.sdsmdg.tastytoast.TastyToast;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StoreEntryDialog extends StoreFragment implements View.OnClickListener,StoreEntryContract.StoreEntryView{

    private AutoCompleteTextView itemNameInput;
    private AppCompatSpinner supplierSpinner;
    private EditText chalanNoInput;
    private EditText mrrNoInput;
    private EditText quantityInput;
    private AutoCompleteTextView unitInput;
    private EditText storeInDateInput;


    /**
     * Date of the entry in epoch milliseconds. It is set to now when the views are bound, then
     * replaced by a picked date or by the edited entry's date, and this value, not the date text,
     * is what gets saved.
     */
    private long dateMillis;

    private TextInputLayout tiItemName;
    private TextInputLayout tiUnit;
    private TextInputLayout tiStoreInDate;
    private TextInputLayout tiChalanNo;
    private TextInputLayout tiMrrNo;
    private TextInputLayout tiQuantity;

    private TextView imageText;
    private TextView cancelButton;
    private TextView saveButton;
    private TextView browseButton;

    private ImageView chalanImage;

    private List<Supplier> suppliers;

    private StoreEntryPresenter presenter;

    /**
     * Index into getStores() of the entry being edited, or -1 for a new entry; it decides create
     * versus update here and add versus replace in onStoreSaved.
     */
    private int position;

    /**
     * PNG bytes of the image from onImageCaptured, null until one is picked. While null, a new
     * entry cannot be saved, and an edit keeps its stored image.
     */
    private byte[] imageBytes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        suppliers = getSuppliers();
        presenter = new StoreEntryPresenter(this,getProjectId());
        // The dialog is reused, so an earlier entry's image must not carry over.
        imageBytes = null;

        // Without arguments, or without a POSITION key, the dialog opens for a new entry.
        if(getArguments() != null){
            position = getArguments().getInt("POSITION",-1);
        }else{
            position = -1;
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.fragment_received_2,null);

        bindViews(v);


        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.MyDialog).create();
        alertDialog.setView(v);

        return alertDialog;
    }

    /**
     * The fetches and displayStore started at the end call back into these fields, so every view
     * must be bound before they run.
     */
    private void bindViews(View v) {
        itemNameInput = v.findViewById(R.id.item_name);
        supplierSpinner = v.findViewById(R.id.sp_supplier);
        // The spinner shows each Supplier through its toString, the same text onClick stores as
        // receivedFrom.
        ArrayAdapter<Supplier> adapter = new ArrayAdapter<>(getContext(),android.R.layout.simple_list_item_1,suppliers);
        supplierSpinner.setAdapter(adapter);
        unitInput = v.findViewById(R.id.unit);
        chalanNoInput = v.findViewById(R.id.chalan_no);
        mrrNoInput = v.findViewById(R.id.mrr_no);
        quantityInput = v.findViewById(R.id.quantity);
        chalanImage = v.findViewById(R.id.chalan_image);
        storeInDateInput = v.findViewById(R.id.store_in_date);
        storeInDateInput.setText(MyUtil.getStringDate(new Date()));
        dateMillis = new Date().getTime();

        tiItemName = v.findViewById(R.id.ti_item_name);
        tiUnit = v.findViewById(R.id.ti_unit);
        tiStoreInDate = v.findViewById(R.id.ti_store_in_date);
        tiChalanNo = v.findViewById(R.id.ti_chalan_no);
        tiMrrNo = v.findViewById(R.id.ti_mrr_no);
        tiQuantity = v.findViewById(R.id.ti_quantity);

        browseButton = v.findViewById(R.id.browse);
        imageText = v.findViewById(R.id.image_txt);
        cancelButton = v.findViewById(R.id.cancel);
        saveButton = v.findViewById(R.id.save);

        browseButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        storeInDateInput.setOnFocusChangeListener((v1, hasFocus) -> StoreEntryDialog.this.onDateFocusChanged(v1,hasFocus));

        presenter.fetchItemNames();
        presenter.fetchUnitNames();
        // For an edit, the chosen entry fills the form; this comes after the bindings so showStore
        // can set the fields.
        if(position != -1){
            presenter.displayStore(getStores().get(position));
        }
    }

    /**
     * Opens the date picker, starting at today, each time the date field gains focus.
     */
    private void onDateFocusChanged(View v, boolean hasFocus) {
        if(hasFocus){
            DatePickerBuilder builder = new DatePickerBuilder(getActivity(),
                    dates -> StoreEntryDialog.this.onDatesPicked(dates));

            builder.pickerType(1)
                    .date(Calendar.getInstance())
                    .build()
                    .show();
        }
    }

    private void onDatesPicked(List dates) {
        // Only the first picked date is used.
        dateMillis = ((Calendar) dates.get(0)).getTimeInMillis();
        storeInDateInput.setText(MyUtil.getStringDate(new Date(dateMillis)));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.save:
                String itemName = itemNameInput.getText().toString().trim();
                // With no supplier in the spinner the name is empty, which validateStore reports
                // as the supplier error.
                String receivedFrom = supplierSpinner.getSelectedItem() != null ? supplierSpinner.getSelectedItem().toString() : "";
                String chalanNo = chalanNoInput.getText().toString().trim();
                String mrrNo = mrrNoInput.getText().toString().trim();
                String quantityString = quantityInput.getText().toString().trim();
                String storeInDate = storeInDateInput.getText().toString().trim();
                String unit = unitInput.getText().toString().trim();

                Store store;
                // A new entry gets its id later, from the key that saveNewStore pushes.
                if(position == -1){
                    store = new Store("",itemName,mrrNo,dateMillis,0,unit,receivedFrom,chalanNo,"");
                }else{
                    // Editing overwrites a copy of the entry at position with the form values; the
                    // list gets the copy only once it is saved.
                    store = new Store(getStores().get(position));
                    store.setItemName(itemName);
                    store.setMrrNo(mrrNo);
                    store.setDate(dateMillis);
                    store.setUnit(unit);
                    store.setReceivedFrom(receivedFrom);
                    store.setChalanNo(chalanNo);
                }


                // Validation must run first because it rejects an empty or non-numeric quantity
                // before it reaches parseDouble.
                if(!presenter.validateStore(store,quantityString)) return;
                double quantity = Double.parseDouble(quantityString);

                // The quantity is set only here, after its string passed validation, for new and
                // edited entries alike.
                store.setQuantity(quantity);

                if(position == -1){
                    // A new entry needs an image; an edit may keep its current one.
                    if(imageBytes == null){
                        showError("Please Upload Invoice Image",6);
                    }else{
                        // The write starts only when isNetworkConnected reports a connection;
                        // otherwise the form stays open with its values.
                        if(isNetworkConnected()) presenter.saveNewStore(store);
                        else Toast.makeText(getContext(),"Please Turn on Internet Connection",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    if(isNetworkConnected()) presenter.updateStore(store);
                    else Toast.makeText(getContext(),"Please Turn on Internet Connection",Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.cancel:
                dismiss();
                break;

            case R.id.browse:
                startCropFree();
                break;
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void setItemSuggestions(List<String> suggestions) {
        StringListAdapter stringListAdapter = new StringListAdapter(getContext(),suggestions);
        // Threshold 1 shows suggestions after the first typed character. Using StringListAdapter
        // lets onStoreSubmitted check whether a name is already known.
        itemNameInput.setThreshold(1);
        itemNameInput.setAdapter(stringListAdapter);
    }

    @Override
    public void setUnitSuggestions(List<String> suggestions) {
        StringListAdapter stringListAdapter = new StringListAdapter(getContext(),suggestions);
        unitInput.setThreshold(1);
        unitInput.setAdapter(stringListAdapter);
    }

    @Override
    public void showError(String msg, int field) {
        // Fields 2 and 6 have no TextInputLayout, so the spinner background or the image label
        // turns red and a toast carries the message. Fields 1, 3, 4 and 5 get focus and an inline
        // error; any other number does nothing.
        switch (field){
            case 1: itemNameInput.requestFocus();
                tiItemName.setError(msg);
                break;

            case 2: supplierSpinner.setBackgroundColor(Color.RED);
                TastyToast.makeText(getContext(),msg,0,3).show();
                break;

            case 3: chalanNoInput.requestFocus();
                tiChalanNo.setError(msg);
                break;

            case 4: quantityInput.requestFocus();
                tiQuantity.setError(msg);
                break;

            case 5: unitInput.requestFocus();
                tiUnit.setError(msg);
                break;

            case 6:
                imageText.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                TastyToast.makeText(getContext(),msg,0,3).show();
                break;
        }
    }

    @Override
    public void onStoreSubmitted(Store store) {
        // If the suggestion fetch has not delivered yet, the adapter is not a StringListAdapter
        // and no name is recorded. The match is exact and case-sensitive, so "Cement" and "cement"
        // are both kept.
        if (itemNameInput.getAdapter() instanceof StringListAdapter) {
            StringListAdapter adapter = (StringListAdapter) itemNameInput.getAdapter();
            if (!adapter.getItems().contains(store.getItemName())) {
                presenter.saveItemName(store.getItemName());
            }
        }

        if (unitInput.getAdapter() instanceof StringListAdapter) {
            StringListAdapter adapter = (StringListAdapter) unitInput.getAdapter();
            if (!adapter.getItems().contains(store.getUnit())) {
                presenter.saveUnit(store.getUnit());
            }
        }
        // A new entry always uploads, since onClick required image bytes. An edit uploads only
        // when a new image was picked; otherwise it finishes at once.
        if(position == -1) {
            presenter.uploadStoreImage(store, imageBytes);
        }else{
            if(imageBytes == null) onStoreSaved(store);
            else presenter.uploadStoreImage(store,imageBytes);
        }
    }

    @Override
    public void onImageUrlReady(Store store,String url) {
        presenter.saveImageUrl(store,url);
    }

    @Override
    public void clearErrors() {
        tiItemName.setErrorEnabled(false);
        tiUnit.setErrorEnabled(false);
        tiStoreInDate.setErrorEnabled(false);
        tiChalanNo.setErrorEnabled(false);
        tiMrrNo.setErrorEnabled(false);
        tiQuantity.setErrorEnabled(false);
    }

    @Override
    public void onStoreSaved(Store store) {
        hideProgressDialog();
        // The entry, now with its id and any image URL, is added to the fragment's list or
        // replaces the one at position.
        if(position == -1) addStore(store);
        else replaceStore(store,position);
        dismiss();
    }

    @Override
    public void selectSupplier(int index) {
        supplierSpinner.setSelection(index);
    }

    @Override
    public void showStore(Store store) {
        itemNameInput.setText(store.getItemName());
        unitInput.setText(store.getUnit());
        storeInDateInput.setText(MyUtil.getStringDate(new Date(store.getDate())));
        dateMillis = store.getDate();
        chalanNoInput.setText(store.getChalanNo());
        mrrNoInput.setText(store.getMrrNo());
        // String.valueOf formats a double, so a quantity of 5 shows as 5.0.
        quantityInput.setText(String.valueOf(store.getQuantity()));
        // Picasso loads the image only for a non-empty URL; otherwise the image view keeps its
        // layout content.
        if(store.getImageUrl() != null && !store.getImageUrl().equals("")){
            Picasso.with(getContext()).load(store.getImageUrl()).into(chalanImage);
        }
        saveButton.setText("Update");

        // The entry stores only the supplier's name, so the spinner is matched by name.
        presenter.selectSupplierByName(store.getReceivedFrom(),getSuppliers());
    }

    public void onImageCaptured(Bitmap imageBitmap) {
        chalanImage.setImageBitmap(imageBitmap);

        // Encode the bitmap as PNG bytes for upload
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 80 does not change the output.
        imageBitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
        imageBytes = baos.toByteArray();
    }
}
