/*
 * Shows surgery history entries with the same name-and-time rows as IllnessAdapter, including its
 * "无" placeholder row.
 */
package com.talrolia.intelligenceportal.adapter.healthrecord;

import android.content.Context;

import com.talrolia.intelligenceportal.model.healthrecord.HealthRecordBean;

import java.util.List;

/**
 * 手术史列表，行的样式与疾病史相同
 */
public class OperationAdapter extends IllnessAdapter {

    public OperationAdapter(Context context, List<HealthRecordBean.InfoBeanX.InfoBean.IllnessHistoryBean.HistoryItem> list) {
        super(context, list);
    }
}
