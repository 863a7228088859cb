/*
 * Binds a list of activity entries to rows that show title, time and address, with no more than
 * five rows shown. getView inflates item_activity only when no recycled row is offered and caches
 * its three text views in a HoldView stored as the row's tag, so later binds only reset the text.
 */
package com.talrolia.intelligenceportal.adapter.sports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.sports.ActivityDetailBean;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class ActivityAdapter extends BaseAdapter {
    /**
     * Used only to get the LayoutInflater for new rows.
     */
    private Context mContext;
    private List<ActivityDetailBean> detail;

    public ActivityAdapter(Context context, List<ActivityDetailBean> detail){
        this.mContext = context;
        this.detail = detail;
    }

    @Override
    public int getCount() {
        // Caps the list at five rows: eight entries show entries 0 to 4, and three entries show
        // all three. detail must not be null, or this throws.
        if (detail.size()>5){
            return 5;
        }else {
            return detail.size();
        }
    }

    @Override
    public Object getItem(int i) {
        // Returns the position index itself, not the bean; the data is reached only by indexing
        // detail.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        HoldView mHolder;
        // A null convertView means there is no row to recycle. Inflate one and cache its views;
        // otherwise reuse the holder saved in the tag.
        if (convertView == null){
            mHolder = new HoldView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_activity,null);
            mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            mHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            mHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(mHolder);
        }else {
            mHolder = (HoldView) convertView.getTag();
        }

        // i is always below getCount, so it stays within the first five entries.
        mHolder.tv_title.setText(detail.get(i).getTitle());
        mHolder.tv_time.setText(detail.get(i).getTime());
        mHolder.tv_address.setText(detail.get(i).getAddress());
        return convertView;
    }

    class HoldView{
        private TextView tv_title;
        private TextView tv_time;
        private TextView tv_address;
    }
}
