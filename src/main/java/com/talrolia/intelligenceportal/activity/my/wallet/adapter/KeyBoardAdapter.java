/*
 * Drives the number-pad grid that WalletPayPopupWindow shows: each grid cell is bound from one
 * KeyUtils entry in the list passed in. A cell shows the entry's text, or the delete image when
 * the entry's id is 10, or neither when the id is 11. Each kind of cell gets its own background.
 */
package com.talrolia.intelligenceportal.activity.my.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.activity.my.wallet.utils.KeyUtils;
import com.talrolia.intelligenceportal.utils.ViewHolder;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class KeyBoardAdapter extends BaseAdapter {
	private List<KeyUtils> listKey;
	private Context mContext;
	
	/**
	 * 
	 * @param context
	 * @param listKey  data source
	 */
	public KeyBoardAdapter(Context context,List<KeyUtils> listKey){
		// The list is stored as given, so the grid sees later changes to it only after the adapter
		// is notified.
		this.mContext = context;
		this.listKey = listKey;
	}

	@Override
	public int getCount() {
		return listKey.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class HoldView{
		private TextView textKey;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			// A recycled cell is reused as is. Every branch below sets both the text and the image
			// visibility, so nothing left over from the cell's last key stays on screen.
			convertView=LayoutInflater.from(mContext).inflate(R.layout.wallet_keyview,null);
		}
		RelativeLayout relate = ViewHolder.get(convertView, R.id.relate);
		TextView textKey = ViewHolder.get(convertView, R.id.textKey);
		ImageView imgDel = ViewHolder.get(convertView, R.id.imgDel);
		// The id picks the cell kind. For example, id 10 hides the text and shows imgDel, id 11
		// shows a blank cell, and any other id, such as 3, shows getStr().
		if(listKey.get(position).getId()==10){
			relate.setBackgroundResource(R.drawable.selector_keyboard1);
			textKey.setVisibility(View.GONE);
			imgDel.setVisibility(View.VISIBLE);
		}else if(listKey.get(position).getId()==11){
			relate.setBackgroundResource(R.drawable.wallet_pay_fang1);
			textKey.setVisibility(View.GONE);
			imgDel.setVisibility(View.GONE);
		}else{
			relate.setBackgroundResource(R.drawable.selector_keyboard);
			textKey.setText(listKey.get(position).getStr());
			textKey.setVisibility(View.VISIBLE);
			imgDel.setVisibility(View.GONE);
		}
		return convertView;
	}

}
