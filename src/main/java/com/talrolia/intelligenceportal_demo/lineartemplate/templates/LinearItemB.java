/*
 * A template cell with a title, a description, three value fields and an unread red dot. init
 * fills the three fields, in order, from the item's value JSON array and wires clicks from the
 * module key. A key of the form "first|second" routes taps on the value area to the second module
 * and taps elsewhere on the cell to the first. For the "jn_cssslk" module, each dynamic update
 * also recolors the second and third values.
 */
package com.talrolia.intelligenceportal_demo.lineartemplate.templates;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal_demo.lineartemplate.LinearTemplate;
import com.talrolia.intelligenceportal_demo.lineartemplate.LinearViewItem;
import com.talrolia.intelligenceportal_jiangning.R;

import org.json.JSONArray;
import org.json.JSONException;

public class LinearItemB extends LinearViewItem {
	/*
	 * 	<div id="container">
					<div class="left">
						<p class="ltitle">警情</p>
						<p>10</p>
					</div>
					<div class="right">
						<table width="100%" cellpadding="0" cellspacing="0">
							<tr>
								<td align="center">待受理</td>
								<td align="center">已受理</td>
								<td align="center">已指派</td>
							</tr>
							<tr>
								<td align="center">0</td>
								<td align="center">0</td>
								<td align="center">0</td>
							</tr>

						</table>

					</div>
					<div class="clear"></div>
				</div>*/
	private View v;
	private TextView textSecTitle;
	private TextView textDesc;
	private TextView textValue1;
	private TextView textValue2;
	private TextView textValue3;
	private ImageView imageRedDot;
	private String[]  moudleKeys;

	@Override
	public void setContentView(int resid) {
		super.setContentView(resid);
		v=getContentView();
		textSecTitle = (TextView)v.findViewById(R.id.bSecTitle);
		textDesc = (TextView)v.findViewById(R.id.bDesc);
		textValue1 = (TextView)v.findViewById(R.id.bValue1);
		textValue2 = (TextView)v.findViewById(R.id.bValue2);
		textValue3 = (TextView)v.findViewById(R.id.bValue3);
		bData = (RelativeLayout)v.findViewById(R.id.bData);
		imageRedDot=(ImageView)v.findViewById(R.id.bRedDot);
		init();
	}
	private RelativeLayout bData;
	public void init(){
		try{
			this.parseValue(getSecTitle(), textSecTitle);
			this.parseValue(getDesc(), textDesc);
			// Entries 0, 1 and 2 of the value array go to the three fields; on malformed JSON all
			// three show "--".
			this.parseValue(getValue(), new TextView[]{textValue1,textValue2,textValue3});
			//注册点击监听事件
			if(moudleKey!=null&&!moudleKey.equals("")){
				// A key without "|" gives a one-element array and no separate listener on the
				// value area.
				if(!moudleKey.contains("|")){
					moudleKeys = new String[]{moudleKey};
				}else {
					// The bar is escaped because split takes a regular expression, so "m1|m2"
					// gives {"m1","m2"}.
					moudleKeys = moudleKey.split("\\|");
					// Once it has its own listener, the value area consumes its taps, so they go
					// to moudleKeys[1] instead of reaching the cell's listener.
					bData.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (OnClickUtil.isMostPosts())
								return;	//点击事件过于密集时，返回
							SwitchFunctionManager.getInstance().switchFunctionWithVerify(getLinearTemplate().getActivity(), moudleKeys[1], v.getId());
						}
					});
				}
				v.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (OnClickUtil.isMostPosts())
							return;	//点击事件过于密集时，返回
						SwitchFunctionManager.getInstance().switchFunctionWithVerify(getLinearTemplate().getActivity(), moudleKeys[0], v.getId());
					}
				});
			}
		}catch(Exception e){
			e.printStackTrace();
		}		
	}

	@Override
	public void updateDynamicData(Object newData) {
		try {
			if("jn_cssslk".equals(this.moudleKey)){
				// Takes the text of the second entry in the value array, resolves it against the
				// new data, and colors both remaining value fields from that one result.
				String text = new JSONArray(value).optJSONObject(1).optString("text");
				String newV=getLinearTemplate().getDynamicObjectValue(text, newData);
				textValue2.setTextColor(SpecialHandling.getInstance().showTrafficColor(newV));
				textValue3.setTextColor(SpecialHandling.getInstance().showTrafficColor(newV));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("------updateDynamicData----"+this+newData);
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
			// GONE, unlike the INVISIBLE used by the other cells, removes the dot's space when
			// there are no unread messages.
			LinearTemplate.setViewVisibility(imageRedDot, View.GONE);
		}
		super.updateUnreadDot();
	}
}
