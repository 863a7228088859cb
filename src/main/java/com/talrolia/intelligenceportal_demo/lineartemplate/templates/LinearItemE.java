/*
 * Shows a city-template module with a title, a value and a picture. setContentView lets the base
 * class set the layout, finds the child views by id and then calls init to fill them and attach
 * the click. A click opens the module's function through SwitchFunctionManager, and
 * updateUnreadDot shows the red dot while the module has unread items.
 */
package com.talrolia.intelligenceportal_demo.lineartemplate.templates;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal_demo.lineartemplate.LinearTemplate;
import com.talrolia.intelligenceportal_demo.lineartemplate.LinearViewItem;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * Module E of the city template: a title, a value and a picture.
 */
public class LinearItemE extends LinearViewItem {

	private View v;
	private TextView textSecTitle;
	private TextView textValue;
	private ImageView imageView;
	private ImageView imageRedDot;

	@Override
	public void setContentView(int resid) {
		super.setContentView(resid);
		v = getContentView();
		textSecTitle = (TextView) v.findViewById(R.id.eSecTitle);
		textValue = (TextView) v.findViewById(R.id.eValue);
		imageView = (ImageView) v.findViewById(R.id.eImage);
		imageRedDot = (ImageView) v.findViewById(R.id.eRedDot);
		// init writes into the views found above, so it has to come after the lookups.
		init();
	}

	public void init() {
		// A single try covers every step, so an exception while filling one view skips the rest,
		// click handler included, and is only printed.
		try {
			this.parseValue(getSecTitle(), textSecTitle);
			this.parseValue(getValue(), textValue);
			this.parseImageValue(getImageUrl(), imageView);
			// A module whose key is null or empty gets no click handler.
			if (moudleKey != null && !moudleKey.equals("")) {
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clicks are dropped whenever OnClickUtil.isMostPosts() returns true.
						if (OnClickUtil.isMostPosts())
							return;
						SwitchFunctionManager.getInstance().switchFunctionWithVerify(getLinearTemplate().getActivity(), getMoudleKey(), v.getId());
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void updateUnreadDot() {
		int count = IpApplication.getInstance().getUnReadCount(getMoudleKey());
		// INVISIBLE rather than GONE keeps the dot's space, so the row doesn't shift when the
		// count drops to zero.
		LinearTemplate.setViewVisibility(imageRedDot, count > 0 ? View.VISIBLE : View.INVISIBLE);
		super.updateUnreadDot();
	}
}
