/*
 * Shows editable reminder times, one row per RingTime, each with a check image and an optional
 * delete icon. Tapping the check flips that item's remind flag between "0" and "1" in the list and
 * updates the image at once. Tapping delete removes the item and calls notifyDataSetChanged, so
 * the list redraws from the changed data. The caller's list is changed in place, so after editing
 * its contents carry the user's choices.
 */
package com.talrolia.intelligenceportal.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.my.calendar.RingTime;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

/**
 * @ClassName: RemindAdapter 
 * @Description: 新建提醒适配器
 *
 */
public class RemindAdapter extends BaseAdapter {
	
	private final Context mContext;
	private final List<RingTime> list;
	float x = 0f,y = 0f;
	float upx,upy;
	/**
	 * Holds the flag of the last row rendered or toggled; each row reads its own flag from the
	 * list, not from this field.
	 */
	private String remindFlag;
	
	public RemindAdapter(Context mContext, List<RingTime> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list produces no rows, so getView is never asked for an index.
		return list == null?0:list.size();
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
	 * index is final so the click listeners below can capture it.
	 */
	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		
		final HoldView holdView;
		View view;
		
		if (convertView == null) {
			holdView = new HoldView();
			view = LayoutInflater.from(mContext).inflate(R.layout.reminditem, null);
			holdView.linear = (LinearLayout) view.findViewById(R.id.linear);
			holdView.imgDel = (ImageView) view.findViewById(R.id.img_del);
			holdView.textRemind = (TextView) view.findViewById(R.id.remind);
			holdView.reminddata = (TextView) view.findViewById(R.id.reminddata);
			holdView.imgCheck = (ImageView) view.findViewById(R.id.img_remind);
			
			view.setTag(holdView);
		}else {
			holdView = (HoldView) convertView.getTag();
			view = convertView;
		}
		
		//新建提醒  及   修改提醒
		if (this.list != null) {
			
			holdView.reminddata.setText(list.get(index).getRemindTime());
			
			remindFlag = list.get(index).getRemindFlagNew();
			// "0" means the reminder is on and shows the orange check; any other value, including
			// null, shows the unchecked image.
			if ("0".equals(remindFlag)) {
				holdView.imgCheck.setBackgroundResource(R.drawable.check_orange);
			}else {
				holdView.imgCheck.setBackgroundResource(R.drawable.check_out);
			}
			
            //响铃点击事件
			holdView.imgCheck.setOnClickListener(new View.OnClickListener() {
				
				// A new listener is set on every getView call and replaces the one from the row's
				// previous use, so a recycled check image acts on the index it currently shows.
				@Override
				public void onClick(View v) {
					// toggle the flag of this row, not of the last row rendered
					if ("0".equals(list.get(index).getRemindFlagNew())) {
						remindFlag = "1";
						list.get(index).setRemindFlagNew("1");
						holdView.imgCheck.setBackgroundResource(R.drawable.check_out);
					}else{
						remindFlag = "0";
						list.get(index).setRemindFlagNew("0");
						holdView.imgCheck.setBackgroundResource(R.drawable.check_orange);
					}
				}
			});
			
			// Only items whose delete flag is "1" show the delete icon; the others hide it with
			// GONE so it takes no space.
			if ("1".equals(list.get(index).getIsDelete())) {
				holdView.imgDel.setVisibility(ViewGroup.VISIBLE);
			}else {
				holdView.imgDel.setVisibility(ViewGroup.GONE);
			}
			
            //删除点击事件
			holdView.imgDel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Removing an item shifts later items down one position. notifyDataSetChanged
					// makes the list call getView again, so each row's listeners capture the new
					// indices.
					list.remove(index);
					notifyDataSetChanged();   
				}
			});
		}
		
		
		return view;
	}
	
	/**
	 * Caches a row's child views in its tag so recycled rows skip findViewById.
	 */
	private class HoldView{
		
		private LinearLayout linear;
		private ImageView imgDel;       //删除图标
		private TextView reminddata;    //显示日期
		private TextView textRemind;   //显示  提醒
		private ImageView imgCheck;     //显示选择图标是否被选中
		
	}

}
