/*
 * Holds a list of AutoFitItem rows and lets each row build and fill its own view. Because the view
 * type is the row's position, onCreateViewHolder asks the item at that position for a new view.
 * onBindViewHolder then passes the item the data it kept with bindData. A null list is replaced by
 * an empty one, so getItemCount gives 0 instead of failing.
 */
package com.talrolia.intelligenceportal_demo.view.recycleview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter whose rows are AutoFitItems: each row makes and fills its own view.
 */
public class AutoFitRecycleViewAdapter extends RecyclerView.Adapter<AutoFitRecycleViewAdapter.ItemHolder> {

	static class ItemHolder extends RecyclerView.ViewHolder {
		ItemHolder(View itemView) {
			super(itemView);
		}
	}

	private final Context mContext;
	private List<AutoFitItem> mItemList;

	public AutoFitRecycleViewAdapter(Context context, List<AutoFitItem> itemList) {
		this.mContext = context;
		this.mItemList = itemList != null ? itemList : new ArrayList<AutoFitItem>();
	}

	public List<AutoFitItem> getmItemList() {
		return mItemList;
	}

	public void setmItemList(List<AutoFitItem> itemList) {
		this.mItemList = itemList != null ? itemList : new ArrayList<AutoFitItem>();
	}

	/** Each row has its own view type: its position when the views were made. */
	@Override
	public int getItemViewType(int position) {
		// With one type per position, a holder is only reused for the same position, so
		// onCreateViewHolder can index mItemList by viewType. For example, the third row gets type
		// 2 and its view from mItemList.get(2).
		return position;
	}

	@Override
	public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mItemList.get(viewType).onCreateView();
		// A view inflated with a null parent has no layout params; this gives it full width and
		// its own height.
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return new ItemHolder(view);
	}

	@Override
	public void onBindViewHolder(ItemHolder holder, int position) {
		AutoFitItem item = mItemList.get(position);
		item.onBindView(position, holder.itemView, item.getData());
	}

	@Override
	public int getItemCount() {
		return mItemList.size();
	}
}
