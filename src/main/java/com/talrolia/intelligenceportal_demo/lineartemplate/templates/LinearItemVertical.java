package com.talrolia.intelligenceportal_demo.lineartemplate.templates;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal_demo.lineartemplate.LinearViewItem;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * A column of the city template's items, one under another. The template's child items are laid out in its content.
 */
public class LinearItemVertical extends LinearViewItem {

	@Override
	public void setContentView(int resid) {
		super.setContentView(resid);
		View v = getContentView();
		setContent((LinearLayout) v.findViewById(R.id.linearContent));
	}
}
