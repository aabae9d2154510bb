/*
 * Binds one mix-design record to a folding-cell row by turning each stored index into the matching
 * entry of a string-array resource. Both the folded and the unfolded text are built from the same
 * record. The adapter gets the cell, detail and delete views through getters to attach its own
 * behaviour.
 */
package com.prirovia.sitemanager.viewHolder;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Data;
import com.ramotion.foldingcell.FoldingCell;

/**
 * One mix design row: folded it shows the strength, aggregate size and slump; unfolded also the
 * concrete, air and exposure choices with the detail and delete controls.
 */
public class MixDesignHolder extends RecyclerView.ViewHolder {
    private FoldingCell mFoldingCell;
    private TextView tvTitle, tvContent;
    private View detailButton, deleteView;

    public MixDesignHolder(View itemView) {
        super(itemView);
        mFoldingCell = itemView.findViewById(R.id.folding_cell);
        tvTitle = itemView.findViewById(R.id.title);
        tvContent = itemView.findViewById(R.id.content);
        detailButton = itemView.findViewById(R.id.detail);
        deleteView = itemView.findViewById(R.id.delete);
    }

    public void bind(Data data) {
        Resources resources = itemView.getResources();
        // Each getter's value is a position in its array, e.g. a design_stn of 2 picks the third
        // entry of stn_array. A value outside the array's range throws an
        // ArrayIndexOutOfBoundsException.
        String title = resources.getStringArray(R.array.stn_array)[data.getDesign_stn()]
                + " | " + resources.getStringArray(R.array.max_size_array)[data.getMaz_size_ca()]
                + " | " + resources.getStringArray(R.array.slump_range)[data.getSlump_type()];
        tvTitle.setText(title);
        // The unfolded text repeats the title, then adds one line each for concrete type, air type
        // and exposure.
        tvContent.setText(title
                + "\n" + resources.getStringArray(R.array.concrete_type_array)[data.getConcrete_type()]
                + "\n" + resources.getStringArray(R.array.air_concrete_type_array)[data.getConcrete_air_type()]
                + "\n" + resources.getStringArray(R.array.exposure_array)[data.getExposure()]);
    }

    /**
     * The detail, cell and delete views are exposed so the adapter can set their click handlers.
     */
    public View getDetailButton() {
        return detailButton;
    }

    public FoldingCell getmFoldingCell() {
        return mFoldingCell;
    }

    public View getDeleteView() {
        return deleteView;
    }
}
