/*
 * Shows a recommendation history list with one recommhistory_item row per entity: the recommended
 * user's name, the creation time shortened to minutes, and an activation status. Rows are recycled
 * through a HoldView tag that also keeps the status view's original text colours, so a reused row
 * can get them back. The two date formats are adapter fields shared by every getView call.
 */
package com.talrolia.intelligenceportal.adapter.setting;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.setting.UserTuijianEntity;
import com.talrolia.intelligenceportal_jiangning.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的—推荐历史-推荐历史适配器
 */
public class RecomHistoryAdapter extends BaseAdapter{
	private final Context mContext;
	/**
	 * The caller's list, held by reference; the count and each row come from it at call time.
	 */
	private final List<UserTuijianEntity> listEntity;

	public RecomHistoryAdapter(Context mContext,List<UserTuijianEntity> listEntity) {
		this.mContext = mContext;
		this.listEntity = listEntity;
	}
	
	@Override
	public int getCount() {
		return listEntity.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Parses createtime with seconds; formatDate1 writes it back without them, so a time part of
	 * 13:45:09 is shown as 13:45 with the date part kept.
	 */
	SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat formatDate1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView = null;
		// Inflates and looks up the views only when no recycled row is offered.
		if(convertView == null){
			holdView = new HoldView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.recommhistory_item, null);
			holdView.historyName = (TextView) convertView.findViewById(R.id.history_name);
			holdView.historyDate = (TextView) convertView.findViewById(R.id.history_date);
			holdView.historyStatus = (TextView) convertView.findViewById(R.id.history_status);
			// Taken once at inflation, before any status colour change, so it holds the layout's
			// own colours and not bind_orange from an earlier bind.
			holdView.statusDefaultColors = holdView.historyStatus.getTextColors();
			convertView.setTag(holdView);
		}
		// Read from the tag on both paths so new and reused rows bind the same way.
		holdView = (HoldView) convertView.getTag();
		
		UserTuijianEntity entity = listEntity.get(position);
		holdView.historyName.setText(entity.getUsername());
		try {
			Date date = formatDate.parse(entity.getCreatetime());
			String createTime = formatDate1.format(date);
			holdView.historyDate.setText(createTime);
		} catch (ParseException e1) {
			e1.printStackTrace();
			holdView.historyDate.setText(entity.getCreatetime());
		}
		// Only "0" counts as 认证. Any other value, null included, shows 未认证 in bind_orange. The
		// colour is set to bind_orange only in that branch; the 认证 branch restores the layout's
		// original colour.
		if("0".equals(entity.getIsactivation())){
			holdView.historyStatus.setText("认证");
			holdView.historyStatus.setTextColor(holdView.statusDefaultColors);
		}else{
			holdView.historyStatus.setText("未认证");
			holdView.historyStatus.setTextColor(mContext.getResources().getColor(R.color.bind_orange));
		}
		return convertView;
	}

	class HoldView{
		/* 被推荐人用户名 */
		private TextView historyName;
		/* 被推荐人注册日期 */
		private TextView historyDate;
		/* 注册认证 */
		private TextView historyStatus;
		/**
		 * Original colour list of historyStatus, filled in only when the row is inflated.
		 */
		private ColorStateList statusDefaultColors;
	}
	
}
