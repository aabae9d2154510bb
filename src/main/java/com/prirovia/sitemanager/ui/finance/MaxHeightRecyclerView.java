package com.prirovia.sitemanager.ui.finance;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.prirovia.sitemanager.R;

public class MaxHeightRecyclerView extends RecyclerView {

    private int maxHeight;

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readMaxHeightAttribute(context, attrs);
    }

    /**
     * Reads MaxHeightScrollView's maxHeight attribute. When it is absent, maxHeight stays 0 and the
     * height is not capped.
     */
    private void readMaxHeightAttribute(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        maxHeight = attributes.getLayoutDimension(R.styleable.MaxHeightScrollView_maxHeight, maxHeight);
        attributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Caps the height at the configured maximum when one is set
        if (maxHeight > 0) {
            int measureSpecMode = MeasureSpec.AT_MOST;
            int measureSpecSize = maxHeight;
            // AT_MOST replaces the parent's spec, so the list can be shorter than the cap but
            // never taller. A 400 px cap with 900 px of rows measures 400.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(measureSpecSize, measureSpecMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
