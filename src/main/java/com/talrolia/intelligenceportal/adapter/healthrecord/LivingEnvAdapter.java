/*
 * Adds nothing to HealthDetailsAdapter; it passes the value list and the key list on unchanged,
 * with the values first.
 */
package com.talrolia.intelligenceportal.adapter.healthrecord;

import android.content.Context;

import java.util.List;

/**
 * 生活环境列表：每行左边是标题(keyList)，右边是同一位置的情况(valueList)，为空显示"无"
 */
public class LivingEnvAdapter extends HealthDetailsAdapter {

    public LivingEnvAdapter(Context context, List<String> valueList, List<String> keyList) {
        super(context, valueList, keyList);
    }
}
