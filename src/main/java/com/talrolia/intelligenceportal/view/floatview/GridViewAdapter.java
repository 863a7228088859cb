/*
 * Adapter that fills a GridView with one cell per string, showing the text, an icon for the first
 * three positions, and right-hand separator lines. Cells are recycled through a holder kept in
 * each view's tag. Once a GridView is attached through setmGridView and has been measured, every
 * bind stretches the icon and both line images to that grid's height.
 */
package com.talrolia.intelligenceportal.view.floatview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept as given rather than copied, so getCount and getView always read the list's current
     * size and contents.
     */
    private List<String> list;
    private int itemHeight;
    /**
     * Null until setmGridView is called; while it is null or still unmeasured, cells keep the
     * heights from their layout.
     */
    private GridView mGridView;
    
    public GridViewAdapter(Context context, List<String> list) {
        this.mContext = context;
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
        // The id is just the position, so ids follow positions rather than staying with particular
        // strings.
        return position;
    }
    
    public int getItemHeight() {
		return itemHeight;
	}

	public void setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holder;
        // A null convertView means a fresh cell: it is inflated without a parent, and its child
        // views are looked up once and cached in the tag.
        if (convertView == null) {
            holder = new HoldView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.floatview_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.textview);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
            holder.imageLeftLine = (ImageView) convertView.findViewById(R.id.leftline);
            holder.imageRightLine = (ImageView) convertView.findViewById(R.id.rightline);
            
            convertView.setTag(holder);
        } else {
            holder = (HoldView) convertView.getTag();
        }
        
        // Icons are chosen on every bind, so a recycled cell shows its new position's icon.
        // Positions past 2 get none.
        if (position == 0) {
            holder.imageView.setImageResource(R.drawable.floatview_icon_1);
        } else if (position == 1) {
            holder.imageView.setImageResource(R.drawable.floatview_icon_2);
        } else if (position == 2) {
            holder.imageView.setImageResource(R.drawable.floatview_icon_3);
        } else {
            holder.imageView.setImageDrawable(null);
        }
        
        // A height of 0 means the grid has not been laid out yet, and copying 0 would collapse the
        // images.
        if (mGridView != null && mGridView.getHeight() > 0) {
	        // The casts require the icon's parent to be a LinearLayout and the lines' parent to be
	        // a RelativeLayout, or they throw ClassCastException.
	        LinearLayout.LayoutParams params  = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
	        params.height = mGridView.getHeight();
	        holder.imageView.setLayoutParams(params);
	        
	        RelativeLayout.LayoutParams paramsLeft  = (RelativeLayout.LayoutParams) holder.imageLeftLine.getLayoutParams();
	        paramsLeft.height = mGridView.getHeight();
	        holder.imageLeftLine.setLayoutParams(paramsLeft);
	        
	        RelativeLayout.LayoutParams paramsRight  = (RelativeLayout.LayoutParams) holder.imageRightLine.getLayoutParams();
	        paramsRight.height = mGridView.getHeight();
	        holder.imageRightLine.setLayoutParams(paramsRight);
        }
        
		// The left line is hidden in every branch; only the last position loses its right line.
		// With four items, positions 0 to 2 show it and position 3 does not. With a single item,
		// position 0 takes the first branch and keeps the line.
		if (position == 0) {
			holder.imageLeftLine.setVisibility(View.GONE);
			holder.imageRightLine.setVisibility(View.VISIBLE);
		} else if (position == list.size() - 1) {
			holder.imageLeftLine.setVisibility(View.GONE);
			holder.imageRightLine.setVisibility(View.GONE);
		} else {
			holder.imageLeftLine.setVisibility(View.GONE);
			holder.imageRightLine.setVisibility(View.VISIBLE);
		}
        
        holder.textView.setText(list.get(position));
        return convertView;
    }
    /**
     * Caches the four child views so recycled cells skip findViewById.
     */
    class HoldView {
        private TextView textView;
        private ImageView imageView;
        private ImageView imageLeftLine;
        private ImageView imageRightLine;
    }

	public GridView getmGridView() {
		return mGridView;
	}

	/**
	 * Only cells bound after this call pick up the grid's height; cells already bound keep their
	 * current sizes.
	 */
	public void setmGridView(GridView mGridView) {
		this.mGridView = mGridView;
	}
    
}
