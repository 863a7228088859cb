/*
 * Shows disease history entries in IllnessAdapter's name-and-time rows, including its single "无"
 * row when the list is empty.
 */
package com.talrolia.intelligenceportal.adapter.healthrecord;

import android.content.Context;

import com.talrolia.intelligenceportal.model.healthrecord.HealthRecordBean;

import java.util.List;

/**
 * 疾病史列表，行的样式与疾病史相同
 */
public class DiseaseInfoAdapter extends IllnessAdapter {

    public DiseaseInfoAdapter(Context context, List<HealthRecordBean.InfoBeanX.InfoBean.IllnessHistoryBean.HistoryItem> list) {
        super(context, list);
    }
}
