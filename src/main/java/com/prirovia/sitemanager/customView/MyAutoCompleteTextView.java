/*
 * An autocomplete text field that switches between two background drawables as it gains and loses
 * focus. Only the two-argument constructor, the one used when inflating from XML, applies the
 * style, the padding, the text colour and the focus listener. The other constructors keep the
 * default look.
 */
package com.prirovia.sitemanager.customView;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.view.View;

import com.prirovia.sitemanager.R;

public class MyAutoCompleteTextView extends AppCompatAutoCompleteTextView implements View.OnFocusChangeListener{

    /**
     * Only the two-argument constructor stores this; onFocusChange uses it to load drawables.
     */
    private Context context;

    public MyAutoCompleteTextView(Context context) {
        super(context);
    }

    public MyAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.edit_text_background_deselect, null));
        this.setOnFocusChangeListener(this);
        // Padding is in pixels: 10 on the left and 5 on each of the other sides.
        this.setPadding(10, 5, 5, 5);
        this.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.edit_text_text_color, null));
    }

    public MyAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The view's own focus state chooses the drawable. A focused view gets
        // edit_text_background; otherwise it gets the deselect drawable it started with.
        if (v.hasFocus()){
            v.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.edit_text_background, null));
        }
        else{
            v.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.edit_text_background_deselect, null));
        }
    }
}
