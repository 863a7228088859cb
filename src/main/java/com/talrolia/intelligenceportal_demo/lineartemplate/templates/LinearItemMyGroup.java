package com.talrolia.intelligenceportal_demo.lineartemplate.templates;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal_demo.lineartemplate.LinearViewItem;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * A group of the "me" page's lines, with a gap above it unless it is the first group. The template's child items are laid out in its content.
 */
public class LinearItemMyGroup extends LinearViewItem {

	private View gap;

	@Override
	public void setContentView(int resid) {
		super.setContentView(resid);
		View v = getContentView();
		setContent((LinearLayout) v.findViewById(R.id.linearContent));
		gap = v.findViewById(R.id.myGroupGap);
	}

	/** Shows or hides the gap above the group. */
	public void setGapVisible(boolean visible) {
		if (gap != null) {
			gap.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
