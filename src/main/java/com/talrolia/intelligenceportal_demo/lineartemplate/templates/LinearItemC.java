/*
 * A template cell with a title, one value line, an image and an unread red dot. setContentView
 * inflates the layout, finds the views and calls init, which fills them from secTitle, desc and
 * imageUrl. When a module key is set, init also adds a tap handler that opens the item's module.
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

public class LinearItemC extends LinearViewItem {
	/*
	<div id="container">
					<div class="left">
						<p class="ltitle">大厅排队</p>
						<p>09:00-21:00</p>
					</div>
					<div class="right">
						<ul>
							<li class="ltitle">当前取号</li>
							<li>0</li>
						</ul>
					</div>
				</div>*/
	private View v;
	private TextView textSecTitle;
	private TextView textValue;//描述
	private ImageView imgView;
	private ImageView imageRedDot;
	@Override
	public void setContentView(int resid) {
		// Must run before the lookups below, which search the content view it sets.
		super.setContentView(resid);
		v=getContentView();
		textSecTitle = (TextView)v.findViewById(R.id.cSecTitle);
		imgView = (ImageView)v.findViewById(R.id.cImage);
		textValue = (TextView)v.findViewById(R.id.cValue);
		imageRedDot=(ImageView)v.findViewById(R.id.cRedDot);
		init();
	}
	public void init(){
		try{
			this.parseValue(getSecTitle(), textSecTitle);
			// The value view is filled from desc, not from value.
			this.parseValue(getDesc(), textValue);
			this.parseImageValue(getImageUrl(),imgView);
			//注册点击监听事件
			if(moudleKey!=null&&!moudleKey.equals("")){
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (OnClickUtil.isMostPosts())
							return;	//点击事件过于密集时，返回
						// The key is fetched again when tapped, so the handler follows whatever
						// key the item holds at that moment.
						SwitchFunctionManager.getInstance().switchFunctionWithVerify(getLinearTemplate().getActivity(), getMoudleKey(), v.getId());
					}
				});
			}
		}catch(Exception e){
			e.printStackTrace();
		}		
	}
	
	@Override
	public void updateUnreadDot() {
		String moudleKey = getMoudleKey();
		//未读消息
		int count=IpApplication.getInstance().getUnReadCount(moudleKey);
		if(count>0){
			LinearTemplate.setViewVisibility(imageRedDot, View.VISIBLE);
		}else{
			// INVISIBLE hides the dot but keeps its space in the layout.
			LinearTemplate.setViewVisibility(imageRedDot, View.INVISIBLE);
		}
		super.updateUnreadDot();
	}
}
