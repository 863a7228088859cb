/*
 * Feeds a fixed five-group expandable list of voice-command examples. Each group header shows an
 * icon, a title and a prompt taken from string resources, and each group has exactly one child row
 * holding up to three hard-coded sample phrases. The list widget sizes itself with getGroupCount
 * and getChildrenCount, then calls getGroupView and getChildView for each visible row, passing
 * recycled views back in. Rows are filled straight from their position, so getGroup, getChild and
 * the id methods return placeholders instead of data objects.
 */
package com.talrolia.intelligenceportal.adapter.Pronunciation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolia.intelligenceportal_jiangning.R;

public class VocieExpandAdapter extends BaseExpandableListAdapter {
	private LayoutInflater mLayoutInflater;
	private Context context;

	public VocieExpandAdapter(Context context) {
		this.context = context;
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		// Fixed at five to match the five cases in getGroupView and getChildView; raising it sends
		// the extra groups to the default branches.
		return 5;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group expands to a single child row that carries all of that group's sample
		// phrases.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		// With no stable ids and every id returned as 0, the list cannot track rows by identity
		// across data changes.
		return false;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChild viewHolderChild;
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// three text views are cached in a tag; otherwise the holder stored earlier is read back.
		if (convertView == null) {
			viewHolderChild = new ViewHolderChild();
			convertView = mLayoutInflater.inflate(
					R.layout.v_expandlistview_child_item, null);
			viewHolderChild.mTvPrompt1 = (TextView) convertView
					.findViewById(R.id.tv1);
			viewHolderChild.mTvPrompt2 = (TextView) convertView
					.findViewById(R.id.tv2);
			viewHolderChild.mTvPrompt3 = (TextView) convertView
					.findViewById(R.id.tv3);
			convertView.setTag(viewHolderChild);
		} else {
			viewHolderChild = (ViewHolderChild) convertView.getTag();
		}
		// Reset on every call because a recycled row may come from group 1 or 2, where the middle
		// phrase is hidden; without this reset, groups 0, 3 and 4 could lose their second line.
		viewHolderChild.mTvPrompt2.setVisibility(View.VISIBLE);
		switch (groupPosition) {
		case 0: {
			convertView
					.setBackgroundResource(R.drawable.v_expand_c_b_mid);
			viewHolderChild.mTvPrompt1
					.setText("二套房公积金如何办理");
			viewHolderChild.mTvPrompt2
					.setText("退休人员能享受医疗保险吗");
			viewHolderChild.mTvPrompt3
					.setText("怎么缴纳医疗保险?");
		}
			break;
		// Groups 1 and 2 have only two phrases, so the middle text view is hidden and only the
		// first and third show.
		case 1: {
			convertView
					.setBackgroundResource(R.drawable.v_expand_c_b_mid);
			viewHolderChild.mTvPrompt1
					.setText("我要订肯德基外卖");
			viewHolderChild.mTvPrompt3
					.setText("我要订海底捞餐位");
			viewHolderChild.mTvPrompt2.setVisibility(View.GONE);
		}
			break;
		case 2: {
			convertView
					.setBackgroundResource(R.drawable.v_expand_c_b_mid);
			viewHolderChild.mTvPrompt1.setText("我要看湖南卫视");
			viewHolderChild.mTvPrompt3
					.setText("江苏卫视有什么节目");
			viewHolderChild.mTvPrompt2.setVisibility(View.GONE);

		}
			break;
		case 3: {
			convertView
					.setBackgroundResource(R.drawable.v_expand_c_b_mid);
			viewHolderChild.mTvPrompt1
					.setText("中山路堵不堵？");
			viewHolderChild.mTvPrompt2
					.setText("龙蟠中路路况怎么样");
			viewHolderChild.mTvPrompt3
					.setText("长江路交通情况如何");
		}
			break;
		case 4: {
			// The last group uses the bottom-edge drawable, while the other groups use the middle
			// one.
			convertView
					.setBackgroundResource(R.drawable.v_expand_c_b_bottom);
			viewHolderChild.mTvPrompt1
					.setText("明天天气如何");
			viewHolderChild.mTvPrompt2
					.setText("查一查附近的农家乐");
			viewHolderChild.mTvPrompt3
					.setText("我要查航班");
		}
			break;
		// Reached only if the group count grows past five; the row then keeps whatever text a
		// recycled view already held.
		default:
			convertView
					.setBackgroundResource(R.drawable.v_expand_c_b_mid);
			break;
		}
		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.v_expandlistview_item, null);
			viewHolder.mImgLeft = (ImageView) convertView
					.findViewById(R.id.v_expand_left_img);
			viewHolder.mImgRight = (ImageView) convertView
					.findViewById(R.id.v_expand_right_img);
			viewHolder.mTvTitle = (TextView) convertView
					.findViewById(R.id.v_expand_title);
			viewHolder.mTvPrompt = (TextView) convertView
					.findViewById(R.id.v_expand_shuoming);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The right-hand indicator switches between two drawables to reflect the expanded state;
		// it is set on every call because a recycled header may carry the other state.
		if (isExpanded) {
			viewHolder.mImgRight
					.setBackgroundResource(R.drawable.v_expand_r_view2_select);
		} else {
			viewHolder.mImgRight
					.setBackgroundResource(R.drawable.v_expand_r_view1_select);
		}

		// Picks the icon, background and texts by position: group 0 gets the top selector, group 4
		// the bottom one, and groups 1 to 3 the middle one.
		switch (groupPosition) {
		case 0:
			viewHolder.mImgLeft.setBackgroundResource(R.drawable.v_img1);
			convertView
					.setBackgroundResource(R.drawable.selector_top);
			viewHolder.mTvTitle
					.setText(context
							.getResources()
							.getString(R.string.expand_title1));
			viewHolder.mTvPrompt
					.setText(context
							.getResources()
							.getString(R.string.expand_prompt1));
			break;
		case 1:
			viewHolder.mImgLeft.setBackgroundResource(R.drawable.v_img2);
			convertView
					.setBackgroundResource(R.drawable.selector_middle);
			viewHolder.mTvTitle
			.setText(context
					.getResources().getString(R.string.expand_title2));
			viewHolder.mTvPrompt
			.setText(context
					.getResources()
					.getString(R.string.expand_prompt2));
			break;
		case 2:
			viewHolder.mImgLeft.setBackgroundResource(R.drawable.v_img3);
			convertView
					.setBackgroundResource(R.drawable.selector_middle);
			viewHolder.mTvTitle
			.setText(context
					.getResources().getString(
							R.string.expand_title3));
			viewHolder.mTvPrompt
			.setText(context
					.getResources().getString(
							R.string.expand_prompt3));
			break;
		case 3:
			viewHolder.mImgLeft.setBackgroundResource(R.drawable.v_img4);
			convertView
					.setBackgroundResource(R.drawable.selector_middle);
			viewHolder.mTvTitle
			.setText(context
					.getResources().getString(
							R.string.expand_title4));
			viewHolder.mTvPrompt
			.setText(context
					.getResources().getString(
							R.string.expand_prompt4));
			break;
		case 4:
			viewHolder.mImgLeft.setBackgroundResource(R.drawable.v_img5);
			convertView
					.setBackgroundResource(R.drawable.selector_bottom);
			viewHolder.mTvTitle
			.setText(context
					.getResources().getString(
							R.string.expand_title5));
			viewHolder.mTvPrompt
			.setText(context
					.getResources().getString(
							R.string.expand_prompt5));
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Caches the header's view lookups so findViewById runs only when a row is first inflated.
	 */
	public final class ViewHolder {
		ImageView mImgLeft;
		ImageView mImgRight;
		TextView mTvTitle;
		TextView mTvPrompt;
	}

	public final class ViewHolderChild {
		TextView mTvPrompt1;
		TextView mTvPrompt2;
		TextView mTvPrompt3;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
