/*
 * GridView that, once setExpanded(true) is called, measures to the full height of its content
 * instead of its given height, so every row shows without scrolling the grid itself.
 */
package com.star.video.vlogstar.editor.ui.save;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView {
	
	private boolean expanded = false;
	
	public ExpandableHeightGridView(Context context) {
		super(context);
	}
	
	public ExpandableHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (expanded) {
			// An AT_MOST spec with a very large size lets GridView measure all of its rows.
			// Shifting MAX_VALUE right by 2 keeps the size clear of the top two bits, which
			// MeasureSpec uses for the mode.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
			ViewGroup.LayoutParams params = getLayoutParams();
			// The measured height is written into the layout params, so the next layout pass keeps
			// the full height.
			params.height = getMeasuredHeight();
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
