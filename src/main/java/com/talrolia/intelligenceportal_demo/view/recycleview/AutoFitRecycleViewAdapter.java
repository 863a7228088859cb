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
	private int mTypeBase;
	private RecyclerView mRecyclerView;

	public AutoFitRecycleViewAdapter(Context context, List<AutoFitItem> itemList) {
		this.mContext = context;
		this.mItemList = itemList != null ? itemList : new ArrayList<AutoFitItem>();
	}

	public List<AutoFitItem> getmItemList() {
		return mItemList;
	}

	/** The new rows get view types of their own; the old rows' spare views are dropped. */
	public void setmItemList(List<AutoFitItem> itemList) {
		mTypeBase += mItemList.size();
		if (mRecyclerView != null) {
			mRecyclerView.getRecycledViewPool().clear();
		}
		this.mItemList = itemList != null ? itemList : new ArrayList<AutoFitItem>();
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		mRecyclerView = recyclerView;
	}

	/** Each row has its own view type: its position, counted on from the rows of earlier lists. */
	@Override
	public int getItemViewType(int position) {
		return mTypeBase + position;
	}

	@Override
	public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mItemList.get(viewType - mTypeBase).onCreateView();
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
