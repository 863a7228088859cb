/*
 * Lists the user's feedback entries, each row showing the suggestion text, its creation time and a
 * reply-status label. Rows are recycled through a HoldView tag, so the three text views are looked
 * up once per inflated view.
 */
package com.talrolia.intelligenceportal.adapter.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.setting.FeedbackEntity;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

/**
 * 我的—反馈—反馈适配器
 */
public class FeedbackAdapter extends BaseAdapter{
	private final Context mContext;
	private final List<FeedbackEntity> list;
	public FeedbackAdapter(Context mContext,List<FeedbackEntity> list) {
		this.mContext = mContext;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView = null;
		if(convertView == null){
			holdView = new HoldView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.setting_feedback_item, null);
			holdView.q_feedback = (TextView) convertView.findViewById(R.id.q_feedback);
			holdView.d_feedback = (TextView) convertView.findViewById(R.id.d_feedback);
			holdView.s_feedback = (TextView) convertView.findViewById(R.id.s_feedback);
			convertView.setTag(holdView);
		}
		// Both new and recycled views reach this point with a HoldView in their tag.
		holdView = (HoldView) convertView.getTag();
		
		FeedbackEntity entity = list.get(position);
		holdView.q_feedback.setText(entity.getUserSuggest());
		holdView.d_feedback.setText(entity.getCreateTime());
		// An isReply of "0" shows 已回复 (replied) and "1" shows 未回复 (not replied). equals is called
		// on the literal, so a null isReply matches neither branch and throws nothing.
		String isReply = entity.getIsReply();
		if("0".equals(isReply)){
			holdView.s_feedback.setText("已回复");
		}else if("1".equals(isReply)){
			holdView.s_feedback.setText("未回复");
		}
		return convertView;
	}
	
	class HoldView{
		/* 用户反馈内容 */
		private TextView q_feedback;
		/* 用户反馈日期*/
		private TextView d_feedback;
		/* 回复状态 */
		private TextView s_feedback;
	}

}
