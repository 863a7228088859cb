/*
 * Fills a city-template module that has a title and a picture. setContentView has the base class
 * set the layout, finds the title, picture and red-dot views, and calls init to fill them and
 * attach the click. A click goes to SwitchFunctionManager with the module key, and updateUnreadDot
 * shows the red dot while the unread count is above zero.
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
 * Module G of the city template: a title and a picture.
 */
public class LinearItemG extends LinearViewItem {

	private View v;
	private TextView textSecTitle;
	private ImageView imageView;
	private ImageView imageRedDot;

	@Override
	public void setContentView(int resid) {
		super.setContentView(resid);
		v = getContentView();
		textSecTitle = (TextView) v.findViewById(R.id.gSecTitle);
		imageView = (ImageView) v.findViewById(R.id.gImage);
		imageRedDot = (ImageView) v.findViewById(R.id.gRedDot);
		// Called last so that every field init writes to is already set.
		init();
	}

	public void init() {
		// Any exception from the steps below is caught and printed, so one failure leaves the rest
		// of the module unfilled and unclickable.
		try {
			this.parseValue(getSecTitle(), textSecTitle);
			this.parseImageValue(getImageUrl(), imageView);
			if (moudleKey != null && !moudleKey.equals("")) {
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (OnClickUtil.isMostPosts())
							return;
						// v here is the listener's parameter, the clicked content view, and its id
						// goes along with the module key.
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
		LinearTemplate.setViewVisibility(imageRedDot, count > 0 ? View.VISIBLE : View.INVISIBLE);
		// Runs after the dot's visibility is set from the unread count.
		super.updateUnreadDot();
	}
}
