/*
 * Presents a form for adding a store entry or, when a POSITION argument is given, editing the
 * entry at that index of the inherited store list. onCreate builds the presenter and the two empty
 * suggestion adapters before onCreateDialog inflates the form, so initViews can attach them and
 * ask the presenter to fill them asynchronously through addItemName and addUnit. On save the
 * fields are trimmed into a Store, checked by the presenter, and written only when the network is
 * up. The presenter then calls onStoreAdded or onStoreUpdated, which change the inherited list and
 * close the dialog.
 */
package com.prirovia.sitemanager.ui.store.form;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Store;
import com.prirovia.sitemanager.ui.store.StoreFragment;
import com.prirovia.sitemanager.utility.MyUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Add/edit form for one store entry; the store list and progress helpers it calls are inherited
 * from StoreFragment.
 */
public class StoreFormDialog extends StoreFragment implements View.OnClickListener, StoreFormContract.StoreFormView {

    private AutoCompleteTextView itemNameInput, unitInput;
    private EditText quantityInput, mrrNoInput, issueToInput, whereUseInput, dateInput;
    private TextInputLayout itemNameLayout, unitLayout, quantityLayout, mrrNoLayout, issueToLayout, whereUseLayout, dateLayout;
    private TextView cancelButton, saveButton;

    /**
     * Epoch milliseconds of the chosen date; this, not the date text, is what goes into the saved
     * Store.
     */
    private long dateMillis;
    // -1 when a new entry is created, otherwise the index of the entry being edited
    private int position;
    private StoreFormPresenter presenter;
    private ArrayAdapter<String> itemNameAdapter;
    private ArrayAdapter<String> unitAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new StoreFormPresenter(this, this.getProjectId());
        itemNameAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        unitAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);

        // No arguments and arguments without POSITION both give -1, so the form opens in add mode.
        if (getArguments() != null)
            position = getArguments().getInt("POSITION", -1);
        else
            position = -1;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A dialog's view has no parent yet, so null is passed and the view is handed to the
        // AlertDialog through setView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_consumed_2, null);
        initViews(view);

        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.MyDialog).create();
        dialog.setView(view);

        return dialog;
    }


    private void initViews(View view) {

        itemNameInput = view.findViewById(R.id.item_name);
        // A threshold of 1 shows matching suggestions after the first typed character.
        itemNameInput.setThreshold(1);
        itemNameInput.setAdapter(itemNameAdapter);

        unitInput = view.findViewById(R.id.unit);
        unitInput.setThreshold(1);
        unitInput.setAdapter(unitAdapter);

        issueToInput = view.findViewById(R.id.issue_to);
        whereUseInput = view.findViewById(R.id.where_use);
        mrrNoInput = view.findViewById(R.id.mrr_no);
        quantityInput = view.findViewById(R.id.quantity);

        dateInput = view.findViewById(R.id.date);
        // dateMillis defaults to now; fillForm sets it to the date of the entry being edited.
        Date date = new Date();
        dateMillis = date.getTime();
        dateInput.setText(MyUtil.getStringDate(date));


        dateLayout = view.findViewById(R.id.ti_date);
        itemNameLayout = view.findViewById(R.id.ti_item_name);
        unitLayout = view.findViewById(R.id.ti_unit);
        mrrNoLayout = view.findViewById(R.id.ti_mrr_no);
        quantityLayout = view.findViewById(R.id.ti_quantity);
        issueToLayout = view.findViewById(R.id.ti_issue_to);
        whereUseLayout = view.findViewById(R.id.ti_where_use);

        cancelButton = view.findViewById(R.id.cancel);
        saveButton = view.findViewById(R.id.save);

        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        dateInput.setOnFocusChangeListener((view1, hasFocus) -> onDateFocusChanged(view1, hasFocus));

        // Both reads finish later; their values are appended to the adapters whenever they arrive,
        // even after the user starts typing.
        presenter.loadStoreItems();
        presenter.loadUnits();

        // Runs last because fillForm writes into the views bound above.
        if (position != -1)
            presenter.displayStore(getStores().get(position));
    }

    private void onDateFocusChanged(View view, boolean hasFocus) {
        // The picker opens only when the field gains focus and always starts at today, not at the
        // date already chosen.
        if (hasFocus) {
            new com.applandeo.materialcalendarview.builders.DatePickerBuilder(getActivity(), dates -> onDatesPicked(dates))
                    .pickerType(1)
                    .date(Calendar.getInstance())
                    .build()
                    .show();
        }
    }

    private void onDatesPicked(List dates) {
        // Only the first picked Calendar is used; the millis and the shown text change together so
        // the saved date matches what is displayed.
        dateMillis = ((Calendar) dates.get(0)).getTimeInMillis();
        dateInput.setText(MyUtil.getStringDate(new Date(dateMillis)));
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.cancel:
                // Cancel closes without touching the list.
                dismiss();
                break;
            case R.id.save:
                String itemName = itemNameInput.getText().toString().trim();
                String issueTo = issueToInput.getText().toString().trim();
                String whereUse = whereUseInput.getText().toString().trim();
                String mrrNo = mrrNoInput.getText().toString().trim();
                String quantity = quantityInput.getText().toString().trim();
                String unit = unitInput.getText().toString().trim();

                Store store;
                if (position == -1) {
                    // Quantity starts at 0.0 and is set only after validation and the network check
                    // pass.
                    store = new Store(itemName, mrrNo, dateMillis, 0.0, unit, issueTo, whereUse, "");
                } else {
                    // A copy of the list's object, so the list keeps its values until the save
                    // succeeds.
                    store = new Store(getStores().get(position));
                    store.setItemName(itemName);
                    store.setIssueTo(issueTo);
                    store.setWhereUsed(whereUse);
                    store.setMrrNo(mrrNo);
                    store.setUnit(unit);
                    store.setDate(dateMillis);
                }

                // An empty quantity, or text that is not a number, is rejected before parseDouble.
                if (!presenter.validateStore(store, quantity))
                    return;

                // Offline nothing is saved and the dialog stays open.
                if (isNetworkConnected()) {

                    // validateStore has already parsed this text once, so no NumberFormatException
                    // arises here.
                    store.setQuantity(Double.parseDouble(quantity));
                    // The mode chosen in onCreate picks the write, and with it which of
                    // onStoreAdded or onStoreUpdated follows.
                    if (position == -1)
                        presenter.saveNewStore(store);
                    else
                        presenter.updateStore(store);

                } else
                    Toast.makeText(getContext(), "Please Turn on Internet Connection", Toast.LENGTH_SHORT).show();

                break;
        }
    }

    @Override
    public void addItemName(String itemName) {
        // Called once per child of the presenter's read; ArrayAdapter.add appends and refreshes
        // the dropdown.
        itemNameAdapter.add(itemName);
    }

    @Override
    public void addUnit(String unit) {
        unitAdapter.add(unit);
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void fillForm(Store store) {
        itemNameInput.setText(store.getItemName());
        unitInput.setText(store.getUnit());
        issueToInput.setText(store.getIssueTo());
        whereUseInput.setText(store.getWhereUsed());
        mrrNoInput.setText(store.getMrrNo());
        // The double is shown as text, so a quantity of 5 appears as 5.0.
        quantityInput.setText(String.valueOf(store.getQuantity()));
        dateInput.setText(MyUtil.getStringDate(new Date(store.getDate())));
        dateMillis = store.getDate();
        // Marks edit mode for the user; onClick decides by position, not by this label.
        saveButton.setText("Update");
    }

    @Override
    public void showFieldError(String error, int field) {
        // Codes follow the presenter's check order: 1 item name, 2 issue to, 3 where used, 4
        // quantity, 5 unit; any other code changes nothing. Focus moves to the field before its
        // error is shown.
        switch (field) {
            case 1:
                itemNameInput.requestFocus();
                itemNameLayout.setError(error);
                break;
            case 2:
                issueToInput.requestFocus();
                issueToLayout.setError(error);
                break;
            case 3:
                whereUseInput.requestFocus();
                whereUseLayout.setError(error);
                break;
            case 4:
                quantityInput.requestFocus();
                quantityLayout.setError(error);
                break;
            case 5:
                unitInput.requestFocus();
                unitLayout.setError(error);
                break;
        }
    }

    @Override
    public void onStoreAdded(Store store) {
        hideProgressDialog();
        // The written Store, now carrying its generated id and user id, is added to the inherited
        // list before the dialog closes.
        addStore(store);
        dismiss();
    }

    @Override
    public void onStoreUpdated(Store store) {
        hideProgressDialog();
        // Replaces the entry at the index the form was opened with, using the edited copy that was
        // just written.
        replaceStore(store, position);
        dismiss();
    }
}
