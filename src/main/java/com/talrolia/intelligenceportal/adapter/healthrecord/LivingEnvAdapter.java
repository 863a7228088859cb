/*
 * Shows living-environment rows, each a title from keyList next to the value at the same index in
 * valueList, using the same item_health_details layout as the details list. keyList alone sets the
 * row count. A missing, null or empty value becomes "无". Row views are inflated once and reused
 * through a holder stored in the tag.
 */
package com.talrolia.intelligenceportal.adapter.healthrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

/**
 * 生活环境列表：每行左边是标题(keyList)，右边是同一位置的情况(valueList)，为空显示"无"
 */
public class LivingEnvAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> valueList;
    private List<String> keyList;

    public LivingEnvAdapter(Context context, List<String> valueList, List<String> keyList) {
        this.mContext = context;
        this.valueList = valueList;
        this.keyList = keyList;
    }

    @Override
    public int getCount() {
        // A null key list gives no rows; a longer valueList adds none.
        return keyList == null ? 0 : keyList.size();
    }

    @Override
    public Object getItem(int position) {
        return keyList.get(position);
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
            // Inflated without a parent, so layout params on the layout's root are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_health_details, null);
            mHolder.tv_key = (TextView) convertView.findViewById(R.id.tv_key);
            mHolder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
            convertView.setTag(mHolder);
        } else {
            mHolder = (HoldView) convertView.getTag();
        }
        mHolder.tv_key.setText(keyList.get(position));
        String value = null;
        // For example, with 4 titles and 2 values, rows 2 and 3 show "无"; a null valueList makes
        // every row "无".
        if (valueList != null && position < valueList.size()) {
            value = valueList.get(position);
        }
        if (value == null || "".equals(value)) {
            value = "无";
        }
        mHolder.tv_value.setText(value);
        return convertView;
    }

    /**
     * Keeps the row's two TextViews so that recycled rows skip the lookups.
     */
    class HoldView {
        private TextView tv_key;
        private TextView tv_value;
    }
}
