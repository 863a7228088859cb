/*
 * A template cell with a title, two value fields and an unread red dot. init fills the title from
 * secTitle and the two fields from the first two entries of the value JSON array, then adds a tap
 * handler that opens the module when a key is set. After each dynamic update it passes the module
 * key, value, title, second field, new data and template to SpecialHandling.showWealthColor.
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

public class LinearItemD extends LinearViewItem {
	/*
	 * 	<div id="container">
					<div class="left">
						<p class="ltitle">财源(A景区/B景区)</p>
						<p>支持对比$2$</p>
					</div>
					<div class="right">
						<ul>
							<li>实时接待</li>
							<li>X</li>
						</ul>
						<ul>
							<li>累计分流</li>
							<li>X</li>
						</ul>
					</div>
				</div>*/
	private View v;
	private TextView textSecTitle;
	private TextView textValue1;//描述
	private TextView textValue2;
	
	private ImageView imageRedDot;
	@Override
	public void setContentView(int resid) {
		super.setContentView(resid);
		v=getContentView();
		textSecTitle = (TextView)v.findViewById(R.id.dSecTitle);
		textValue1 = (TextView)v.findViewById(R.id.dValue1);
		textValue2 = (TextView)v.findViewById(R.id.dValue2);
		imageRedDot=(ImageView)v.findViewById(R.id.dRedDot);
		init();
	}
	public void init(){
		try{
			this.parseValue(getSecTitle(), textSecTitle);
			// Entry 0 goes to the first field and entry 1 to the second; malformed JSON shows "--"
			// in both.
			this.parseValue(getValue(), new TextView[]{textValue1,textValue2});
			showSpecialHandling();
			//注册点击监听事件
			if(moudleKey!=null&&!moudleKey.equals("")){
				v.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (OnClickUtil.isMostPosts())
							return;	//点击事件过于密集时，返回
						SwitchFunctionManager.getInstance().switchFunctionWithVerify(getLinearTemplate().getActivity(), getMoudleKey(), v.getId());
					}
				});
			}
		}catch(Exception e){
			e.printStackTrace();
		}		
	}
	
	private void showSpecialHandling() {

	}


	@Override
	public void updateDynamicData(Object newData) {
		// The base update runs first, so the special coloring is applied after it.
		super.updateDynamicData(newData);

		SpecialHandling.getInstance().showWealthColor(moudleKey, getValue(), textSecTitle, textValue2, newData, getLinearTemplate());
	}
	@Override
	public void updateUnreadDot() {
		String moudleKey = getMoudleKey();
		//未读消息
		int count=IpApplication.getInstance().getUnReadCount(moudleKey);
		if(count>0){
			// Shown when the application reports at least one unread message for this module;
			// otherwise INVISIBLE keeps the dot's space.
			LinearTemplate.setViewVisibility(imageRedDot, View.VISIBLE);
		}else{
			LinearTemplate.setViewVisibility(imageRedDot, View.INVISIBLE);
		}
		super.updateUnreadDot();
	}
}
