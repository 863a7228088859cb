package com.talrolia.intelligenceportal_demo.lineartemplate.templates;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal_demo.lineartemplate.LinearViewItem;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * A line of the "me" page: the module's icon, title and value; a tap opens the module. The first
 * line of a group has no divider above it.
 */
public class LinearItemMyLine extends LinearViewItem {

	private View v;
	private View line;
	private ImageView imageView;
	private TextView textTitle;
	private TextView textValue;

	@Override
	public void setContentView(int resid) {
		super.setContentView(resid);
		v = getContentView();
		line = v.findViewById(R.id.myitem_line);
		imageView = (ImageView) v.findViewById(R.id.myitem_image);
		textTitle = (TextView) v.findViewById(R.id.myitem_title);
		textValue = (TextView) v.findViewById(R.id.myitem_value);
		init();
	}

	public void init() {
		try {
			parseValue(getSecTitle(), textTitle);
			if (getValue() != null && getValue().length() > 0) {
				parseValue(getValue(), textValue);
			}
			parseImageValue(getImageUrl(), imageView);
			if (moudleKey != null && !moudleKey.equals("")) {
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (OnClickUtil.isMostPosts())
							return;
						SwitchFunctionManager.getInstance().switchFunctionWithVerify(getLinearTemplate().getActivity(), getMoudleKey(), view.getId());
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The first line of a group has no divider above it. */
	public void setIsFirstLine(boolean isFirstLine) {
		if (line != null) {
			line.setVisibility(isFirstLine ? View.GONE : View.VISIBLE);
		}
	}
}
