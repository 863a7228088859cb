/*
 * Shows one keyword per row, the MEDI_NAME of each MediEntity, in a row inflated from
 * category_item and recycled through a holder in the view tag; a null list gives zero rows.
 */
package com.talrolia.intelligenceportal.adapter.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.city.citymedic.MediEntity;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

/**
 * @status 搜索关键字
 */
public class HotWordAdapter extends BaseAdapter {
	private List<MediEntity> list;
	private Context mContext;

	public HotWordAdapter(Context context, List<MediEntity> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	// 抽取缓存类
	class HoldView {
		private TextView hotwod;

	}

	/**
	 * A field rather than a local: each getView call overwrites it with the holder of the row
	 * being bound, so it has meaning only during that call.
	 */
	HoldView holdView = null;

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			holdView = new HoldView();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.category_item, null);
			holdView.hotwod = (TextView) view.findViewById(R.id.hot_word);
			view.setTag(holdView);
		} else {
			holdView = (HoldView) view.getTag();
		}
		holdView.hotwod.setText(list.get(i).getMEDI_NAME());
		return view;

	}

}
