/*
 * Draws a horizontal divider drawable between the child rows of a RecyclerView and reserves
 * matching vertical space for it. getItemOffsets gives every item except adapter position 0 a top
 * offset equal to the drawable's intrinsic height. onDraw then paints the drawable across the
 * parent's padded width, just below each attached child except the last one.
 */
package com.prirovia.sitemanager.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {

	private Drawable divider;

	public DividerDecoration(Drawable divider) {
		this.divider = divider;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);

		// The view for which parent.getChildAdapterPosition returns 0 gets no top offset. Every other view reserves
		// space above itself equal to the divider height.
		if (parent.getChildAdapterPosition(view) == 0) return;
		outRect.top = divider.getIntrinsicHeight();
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int dividerLeft = parent.getPaddingLeft();
		int dividerRight = parent.getWidth() - parent.getPaddingRight();

		int childCount = parent.getChildCount();
		// Stops one short of childCount so no divider is drawn after the last attached child; with
		// zero or one child nothing is drawn.
		for (int i = 0; i < childCount - 1; i++) {
			View child = parent.getChildAt(i);

			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

			int dividerTop = child.getBottom() + params.bottomMargin;
			int dividerBottom = dividerTop + divider.getIntrinsicHeight();

			divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
			divider.draw(c);
		}
	}
}
