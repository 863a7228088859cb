/*
 * A template cell with a title, a description, an image and an unread red dot. setContentView
 * inflates the layout, looks up its views and runs init, which fills them from the item's
 * secTitle, desc and imageUrl values and makes the whole cell open its module when tapped. Dynamic
 * and dictionary refreshes ask the template for the item's value before the base class handles the
 * update.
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

public class LinearItemA extends LinearViewItem {
	/*
	 * 	<div id="container">
	 * 			<div class="left">
						<p class="ltitle">警情</p>
						<p>10</p>
					</div>
					<div class="right">
						<ul>
							<li class="ltitle">急警</li>
							<li>3</li>
						</ul>
						<ul>
							<li class="ltitle">特警</li>
							<li>2</li>
						</ul>
					</div>
					<div class="clear"></div>
	 * 
	 * 
	 * 
	 * 	*/
	private View v;
	private TextView textSecTitle;
	private TextView textDesc;//描述
	private ImageView imageView;
	private ImageView imageRedDot;
	@Override
	public void setContentView(int resid) {
		// The base inflation must happen first, since the view lookups below search the inflated
		// content view.
		super.setContentView(resid);
		v=getContentView();
		textSecTitle = (TextView)v.findViewById(R.id.aSecTitle);
		textDesc = (TextView)v.findViewById(R.id.aValue);
		imageView=(ImageView)v.findViewById(R.id.aImage);
		imageRedDot=(ImageView)v.findViewById(R.id.aRedDot);
		init();
	}
	public void init(){
		try{
			this.parseValue(getSecTitle(), textSecTitle);
			this.parseValue(getDesc(), textDesc);
			this.parseImageValue(getImageUrl(),imageView);
			//注册点击监听事件
			//获取模块名
			final String moudleKey = getMoudleKey();
			// Without a module key the cell gets no click listener.
			if(moudleKey!=null&&!moudleKey.equals("")){
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (OnClickUtil.isMostPosts())
							return;	//点击事件过于密集时，返回
						// The key is read again at tap time rather than captured from the earlier
						// value.
						SwitchFunctionManager.getInstance().switchFunctionWithVerify(getLinearTemplate().getActivity(), getMoudleKey(), v.getId());
					}
				});
			}
		}catch(Exception e){
			e.printStackTrace();
		}		
	}
	@Override
	public void updateDictData() {
		System.out.println("------updateDictData----");
		getLinearTemplate().getDictData(getValue());
		super.updateDictData();
	}
	@Override
	public void updateDynamicData(Object newData) {
		System.out.println("------updateDynamicData----"+this+newData);
		getLinearTemplate().getDynamicObjectValue(getValue(), newData);
		super.updateDynamicData(newData);
	}
	
	@Override
	public void updateUnreadDot() {
		String moudleKey = getMoudleKey();
		//未读消息
		int count=IpApplication.getInstance().getUnReadCount(moudleKey);
		if(count>0){
			LinearTemplate.setViewVisibility(imageRedDot, View.VISIBLE);
		}else{
			// INVISIBLE keeps the dot's space in the layout, so the row does not shift when the
			// dot appears.
			LinearTemplate.setViewVisibility(imageRedDot, View.INVISIBLE);
		}
		super.updateUnreadDot();
	}
}
