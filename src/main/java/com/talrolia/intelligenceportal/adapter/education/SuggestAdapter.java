/*
 * Lists SuggestInfo entries with the title on the first line and the complaint date on the second,
 * reusing the school info row layout. Only that layout's name and phone text views are bound; the
 * type view is left as the layout defines it.
 */
package com.talrolia.intelligenceportal.adapter.education;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.education.SuggestInfo;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class SuggestAdapter extends BaseAdapter {

    private Context mContext;
    private List<SuggestInfo> suggestInfoList;

    public SuggestAdapter(Context mContext, List<SuggestInfo> suggestInfoList) {
        this.mContext = mContext;
        this.suggestInfoList = suggestInfoList;
    }

    @Override
    public int getCount() {
        return suggestInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the SuggestInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView;
        if (convertView == null) {
            holdView = new HoldView();
            // Uses the same layout as the school list, so tv_name and tv_phone here hold the title
            // and the date.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_schoolinfo, null);
            holdView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holdView.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);

            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        holdView.tv_name.setText(suggestInfoList.get(position).getTitle());
        holdView.tv_phone.setText(suggestInfoList.get(position).getComplaintDate());

        return convertView;
    }

    class HoldView {
        private TextView tv_name;
        private TextView tv_phone;
    }
}
