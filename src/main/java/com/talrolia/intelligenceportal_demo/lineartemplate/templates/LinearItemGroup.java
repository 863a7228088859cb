package com.talrolia.intelligenceportal_demo.lineartemplate.templates;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal_demo.lineartemplate.LinearViewItem;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * A titled group of the city template's items. The template's child items are laid out in its content.
 */
public class LinearItemGroup extends LinearViewItem {

	private TextView textTitle;

	@Override
	public void setContentView(int resid) {
		super.setContentView(resid);
		View v = getContentView();
		setContent((LinearLayout) v.findViewById(R.id.linearContent));
		textTitle = (TextView) v.findViewById(R.id.groupTitle);
		parseValue(getTitle(), textTitle);
	}
}
