/*
 * Lists history entries by name and time; the disease, surgery, trauma and transfusion lists use
 * it through subclasses. An empty or null list still reports one row, filled with "无" and a blank
 * time, so the section shows a placeholder. Row views are inflated once and reused through a
 * holder in the view tag.
 */
package com.talrolia.intelligenceportal.adapter.healthrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.healthrecord.HealthRecordBean;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

/**
 * 病史列表(疾病、手术、外伤、输血共用)：每行显示名称和时间；列表为空时显示一行"无"
 */
public class IllnessAdapter extends BaseAdapter {
    private Context mContext;
    private List<HealthRecordBean.InfoBeanX.InfoBean.IllnessHistoryBean.HistoryItem> list;

    public IllnessAdapter(Context context, List<HealthRecordBean.InfoBeanX.InfoBean.IllnessHistoryBean.HistoryItem> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list == null || list.size() == 0) {
            // A null or empty list gives a count of 1, and getView then fills that row with the
            // placeholder.
            return 1;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position number, not the HistoryItem at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView mHolder;
        if (convertView == null) {
            mHolder = new HoldView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_illness, null);
            mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            mHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(mHolder);
        } else {
            mHolder = (HoldView) convertView.getTag();
        }
        // The list is checked again because position 0 exists even when there is no data; without
        // this check, list.get(0) would fail.
        if (list == null || list.size() == 0) {
            mHolder.tv_name.setText("无");
            // Clears the time so a recycled row does not keep an earlier entry's time.
            mHolder.tv_time.setText("");
        } else {
            mHolder.tv_name.setText(list.get(position).getName());
            mHolder.tv_time.setText(list.get(position).getTime());
        }
        return convertView;
    }

    class HoldView {
        private TextView tv_name;
        private TextView tv_time;
    }
}
