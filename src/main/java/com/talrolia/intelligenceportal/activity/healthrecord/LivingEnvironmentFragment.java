/*
 * Shows the living environment tab as a list. It reads the record info from its arguments under
 * the key living, takes five environment values and builds five fixed titles in matching order:
 * kitchen exhaust, fuel type, drinking water, toilet and animal pen. Both lists go to
 * LivingEnvAdapter, so a value added or moved in one list must be matched in the other.
 */
package com.talrolia.intelligenceportal.activity.healthrecord;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.adapter.healthrecord.LivingEnvAdapter;
import com.talrolia.intelligenceportal.model.healthrecord.HealthRecordBean;
import com.talrolia.intelligenceportal.view.MyListView;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;

/**
 * 个人健康档案----- 生活环境
 */
public class LivingEnvironmentFragment extends BaseFragment {
    private MyListView lv_living;
    private LivingEnvAdapter livingAdapter;
    private HealthRecordBean.InfoBeanX.InfoBean infoBean;
    private ArrayList<String> environmentList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_living, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The activity sets these arguments before it adds the fragment, so they exist when the
        // view is built.
        infoBean = getArguments().getParcelable("living");
        // Created here because getEnv appends to it and does not create it.
        environmentList = new ArrayList<>();
        lv_living = (MyListView) view.findViewById(R.id.lv_living);
        // getEnv runs here, after infoBean has been read above.
        livingAdapter = new LivingEnvAdapter(getActivity(), getEnv(), getTitleList());
        lv_living.setAdapter(livingAdapter);
    }

    private ArrayList<String> getEnv() { //获取详细信息
        environmentList.add(infoBean.getEnvironment().getKitchen());
        environmentList.add(infoBean.getEnvironment().getFuelType());
        environmentList.add(infoBean.getEnvironment().getWater());
        environmentList.add(infoBean.getEnvironment().getToilet());
        environmentList.add(infoBean.getEnvironment().getAnimalFence());
        return environmentList;
    }

    private ArrayList<String> getTitleList() { //获取列表的title
        ArrayList<String> titleList = new ArrayList<>();
        titleList.add("厨房排风设施");
        titleList.add("燃料类型");
        titleList.add("饮水");
        titleList.add("厕所");
        titleList.add("禽兽栏");
        return titleList;
    }
}
