/*
 * Shows trauma history entries through IllnessAdapter, one name-and-time row each, or a single "无"
 * row when there are none.
 */
package com.talrolia.intelligenceportal.adapter.healthrecord;

import android.content.Context;

import com.talrolia.intelligenceportal.model.healthrecord.HealthRecordBean;

import java.util.List;

/**
 * 外伤史列表，行的样式与疾病史相同
 */
public class TraumaAdapter extends IllnessAdapter {

    public TraumaAdapter(Context context, List<HealthRecordBean.InfoBeanX.InfoBean.IllnessHistoryBean.HistoryItem> list) {
        super(context, list);
    }
}
