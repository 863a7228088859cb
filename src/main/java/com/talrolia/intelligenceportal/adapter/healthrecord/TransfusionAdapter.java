/*
 * Shows transfusion history entries as IllnessAdapter rows of name and time, with one "无" row when
 * the list is empty.
 */
package com.talrolia.intelligenceportal.adapter.healthrecord;

import android.content.Context;

import com.talrolia.intelligenceportal.model.healthrecord.HealthRecordBean;

import java.util.List;

/**
 * 输血史列表，行的样式与疾病史相同
 */
public class TransfusionAdapter extends IllnessAdapter {

    public TransfusionAdapter(Context context, List<HealthRecordBean.InfoBeanX.InfoBean.IllnessHistoryBean.HistoryItem> list) {
        super(context, list);
    }
}
