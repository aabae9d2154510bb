/*
 * Builds a mix design from a dialog form and saves it. onCreateDialog gathers the four number
 * inputs and the eight spinners into arrays, and onClick reads them by index, so the order of each
 * array must match the setters it feeds. A number that fails to parse stops the save with an error
 * on that field. Otherwise a Data record is filled, given the current user's uid and a new pushed
 * key, and written, and the dialog closes when the write completes.
 */
package com.prirovia.sitemanager.ui.mix_design.mix_main.newdesign;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Data;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;

/**
 * Form of a new mix design: the four material numbers and the eight choices, kept as positions in
 * their string arrays. Save writes it under the mix designs with the current user's uid.
 */
public class NewDesignDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Order matches numbers[0..3] in onClick: sp_gr_ca, sp_gr_fa, fm_fa, then bulk_density_ca.
     */
    private EditText[] numberInputs;
    /**
     * Order matches choices[0..7] in onClick. The stored values are positions, and ResultFragment
     * uses several of them as array indices, so reordering a spinner's entries changes what a
     * saved design means.
     */
    private Spinner[] choices;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_new_design, null);
        numberInputs = new EditText[]{view.findViewById(R.id.et_sp_gr_ca), view.findViewById(R.id.et_sp_gr_fa),
                view.findViewById(R.id.et_fm_fa), view.findViewById(R.id.et_bulk_density_ca)};
        choices = new Spinner[]{view.findViewById(R.id.sp_design_stn), view.findViewById(R.id.sp_max_size),
                view.findViewById(R.id.sp_slump), view.findViewById(R.id.sp_concrete_type),
                view.findViewById(R.id.sp_air_type), view.findViewById(R.id.sp_exposure),
                view.findViewById(R.id.sp_ca_absorption), view.findViewById(R.id.sp_fa_moisture)};
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.save).setOnClickListener(this);
        // The dialog has no built-in buttons; cancel and save are views in the layout, routed to
        // onClick.
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.MyDialog).create();
        dialog.setView(view);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        // Any click other than cancel is taken as save.
        if (view.getId() == R.id.cancel) {
            dismiss();
            return;
        }
        double[] numbers = new double[numberInputs.length];
        for (int i = 0; i < numbers.length; i++) {
            try {
                // Double.parseDouble ignores surrounding spaces; empty or non-numeric text throws.
                // Inputs are checked in order, so only the first bad one is marked.
                numbers[i] = Double.parseDouble(numberInputs[i].getText().toString());
            } catch (NumberFormatException e) {
                numberInputs[i].requestFocus();
                numberInputs[i].setError(getString(R.string.mix_enter_number));
                // Nothing is saved, and the dialog stays open so the value can be corrected.
                return;
            }
        }
        Data data = new Data();
        data.setSp_gr_ca(numbers[0]);
        data.setSp_gr_fa(numbers[1]);
        data.setFm_fa(numbers[2]);
        data.setBulk_density_ca(numbers[3]);
        data.setDesign_stn(choices[0].getSelectedItemPosition());
        data.setMaz_size_ca(choices[1].getSelectedItemPosition());
        data.setSlump_type(choices[2].getSelectedItemPosition());
        data.setConcrete_type(choices[3].getSelectedItemPosition());
        data.setConcrete_air_type(choices[4].getSelectedItemPosition());
        data.setExposure(choices[5].getSelectedItemPosition());
        data.setAbsorption_capacity_of_ca(choices[6].getSelectedItemPosition());
        data.setSurface_moisture_of_fa(choices[7].getSelectedItemPosition());
        // Needs a signed-in user, since getCurrentUser returns null when nobody is signed in.
        data.setUid(FirebaseAuth.getInstance().getCurrentUser().getUid());

        DatabaseReference designRef = new MyDatabaseRef().getMixDesignRef().push();
        // The key is kept in the design, so that delete finds it.
        data.setId(designRef.getKey());
        designRef.setValue(data, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                // The dialog closes once the write completes.
                dismiss();
            }
        });
    }
}
