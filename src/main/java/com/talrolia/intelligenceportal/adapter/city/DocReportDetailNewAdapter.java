/*
 * Lists report detail items, showing each item's name and its getMedinum value in a row inflated
 * from docreportdetailnew_item; rows are recycled through a holder stored in the view tag.
 */
package com.talrolia.intelligenceportal.adapter.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.city.DocReportDetailItem;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class DocReportDetailNewAdapter extends BaseAdapter {
	
	/**
	 * getCount reads its size directly, so the caller must pass a non-null list.
	 */
	private final List<DocReportDetailItem> listItem;
	private final Context mContext;

	public DocReportDetailNewAdapter(Context context, List<DocReportDetailItem> list) {
		this.mContext = context;
		this.listItem = list;
	}

	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	//抽取缓存类
	class HoldView {
		private TextView textName;
		private TextView textNum;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		HoldView holdView;
		// Only a fresh row is inflated and searched for its two text views. A recycled row gets
		// its holder back from the tag.
		if (view == null) {
			holdView = new HoldView();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.docreportdetailnew_item, null);
			holdView.textName = (TextView) view.findViewById(R.id.textName);
			holdView.textNum = (TextView) view.findViewById(R.id.textNum);
			view.setTag(holdView);
		} else {
			holdView = (HoldView) view.getTag();
		}
		DocReportDetailItem temp = listItem.get(i);
		holdView.textName.setText(temp.getName());
		holdView.textNum.setText(temp.getMedinum());
		return view;
	}

}
