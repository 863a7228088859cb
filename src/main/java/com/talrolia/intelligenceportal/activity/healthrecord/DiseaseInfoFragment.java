/*
 * Shows one person's disease, operation, trauma and transfusion lists along with payment, allergy,
 * exposure, deformity, hereditary-disease and per-relative family history. All data comes from a
 * parcelable stored in the fragment arguments under "disInfo", so the fragment must be created
 * with that argument; initView reads it during onCreateView. The four history lists go to
 * MyListView instances through their own adapters. Each string-list field is flattened by a helper
 * into newline-separated text, and "无" (none) is shown when a list is null.
 */
package com.talrolia.intelligenceportal.activity.healthrecord;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.adapter.healthrecord.DiseaseInfoAdapter;
import com.talrolia.intelligenceportal.adapter.healthrecord.IllnessAdapter;
import com.talrolia.intelligenceportal.adapter.healthrecord.OperationAdapter;
import com.talrolia.intelligenceportal.adapter.healthrecord.TransfusionAdapter;
import com.talrolia.intelligenceportal.adapter.healthrecord.TraumaAdapter;
import com.talrolia.intelligenceportal.model.healthrecord.HealthRecordBean;
import com.talrolia.intelligenceportal.view.MyListView;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;

/**
 * 疾病与家族史Fragment
 */

public class DiseaseInfoFragment extends BaseFragment {
    private MyListView lv_disease;
    private MyListView lv_operation;
    private MyListView lv_transfusion;
    private MyListView lv_trauma;
    private DiseaseInfoAdapter diseaseInfoAdapter;
    private IllnessAdapter illnessAdapter;
    private OperationAdapter operationAdapter;
    private TraumaAdapter traumaAdapter;
    private TransfusionAdapter transfusionAdapter;

    private TextView tv_allergyHistory;
    private TextView tv_exposeHistory;
    private TextView tv_payment;
    private TextView tv_deformity;
    private TextView tv_heredopathiaHistory;
    private TextView tv_father;
    private TextView tv_children;
    private TextView tv_broAndSis;
    private TextView tv_mother;
    /**
     * Bean read from the "disInfo" argument; every helper below reads from it, so it must be set
     * before any of them runs.
     */
    private HealthRecordBean.InfoBeanX.InfoBean infoBean;
    /**
     * Each of these holds the list most recently read by its matching helper, and every call
     * reassigns it.
     */
    private ArrayList<String> allergyHistoryInfo;
    private ArrayList<String> exposeHistoryInfo;
    private ArrayList<String> deformityList;
    private ArrayList<String> payInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView reads the arguments and fills every view before the view is returned, so
        // nothing is populated afterwards.
        View contentView = inflater.inflate(R.layout.fragment_diseaseinfo, null);
        initView(contentView);
        return contentView;
    }

    private void initView(View contentView) {
        tv_payment = contentView.findViewById(R.id.tv_payment);
        tv_allergyHistory = contentView.findViewById(R.id.tv_allergyHistory);
        tv_exposeHistory = contentView.findViewById(R.id.tv_exposeHistory);
        tv_deformity = contentView.findViewById(R.id.tv_deformity);
        tv_heredopathiaHistory = contentView.findViewById(R.id.tv_heredopathiaHistory);
        tv_father = contentView.findViewById(R.id.tv_father);
        tv_mother = contentView.findViewById(R.id.tv_mother);
        tv_broAndSis = contentView.findViewById(R.id.tv_broAndSis);
        tv_children = contentView.findViewById(R.id.tv_children);
        lv_disease = contentView.findViewById(R.id.lv_disease);
        lv_operation = contentView.findViewById(R.id.lv_operation);
        lv_trauma = contentView.findViewById(R.id.lv_trauma);
        lv_transfusion = contentView.findViewById(R.id.lv_transfusion);
        // Fails if no arguments were set. getIllnessHistory() and getFamilyHistory() are
        // dereferenced below without null checks, so the bean must carry both.
        infoBean = getArguments().getParcelable("disInfo");

        // Each adapter receives one sublist of the illness history, with getActivity() as its
        // context.
        illnessAdapter = new IllnessAdapter(getActivity(), infoBean.getIllnessHistory().getDisease());
        operationAdapter = new OperationAdapter(getActivity(), infoBean.getIllnessHistory().getOperation());
        traumaAdapter = new TraumaAdapter(getActivity(), infoBean.getIllnessHistory().getTrauma());
        transfusionAdapter = new TransfusionAdapter(getActivity(), infoBean.getIllnessHistory().getTransfusion());
        lv_disease.setAdapter(illnessAdapter);
        lv_operation.setAdapter(operationAdapter);
        lv_trauma.setAdapter(traumaAdapter);
        lv_transfusion.setAdapter(transfusionAdapter);
        // Each helper turns one string list into multi-line text for a single TextView.
        tv_payment.setText(getPayInfo());
        tv_allergyHistory.setText(getAllergyHistory());
        tv_exposeHistory.setText(getExposeHistory());
        tv_deformity.setText(getDeformity());

        // "".equals is false for null, so the null test still runs; either null or empty shows
        // "无".
        if (!"".equals(infoBean.getHeredopathiaHistory()) && null != infoBean.getHeredopathiaHistory()) {
            tv_heredopathiaHistory.setText(infoBean.getHeredopathiaHistory());
        } else {
            tv_heredopathiaHistory.setText("无");
        }
        tv_father.setText(getFatherHistory());
        tv_mother.setText(getMotherHistory());
        tv_broAndSis.setText(getBroAndSisHistory());
        tv_children.setText(getChildrenHistory());

    }

    /*支付方式*/
    private String getPayInfo() {
        // The new list is replaced at once by the bean's list, so payInfo ends up as that list or
        // null.
        payInfo = new ArrayList<String>();
        payInfo = (ArrayList<String>) infoBean.getPayment();
        String str = "";
        // Null means no data and shows "无"; an empty list instead skips the loop and returns "".
        if (null == payInfo) {
            str = "无";
            return str;
        } else {
            int length = payInfo.size();
            // Adds a newline after every item except the last: ["a","b","c"] gives "a\nb\nc", with
            // no trailing newline.
            for (int i = 0; i < length; i++) {
                if (i != length - 1) {
                    str += payInfo.get(i) + "\n";
                } else {
                    str += payInfo.get(i);
                }
            }
            return str;
        }
    }


    /**
     * Same null, empty and joining rules as getPayInfo, applied to the allergy history.
     */
    private String getAllergyHistory() {
        allergyHistoryInfo = new ArrayList<String>();
        allergyHistoryInfo = (ArrayList<String>) infoBean.getAllergyHistory();
        String str = "";
        if (null == allergyHistoryInfo) {
            str = "无";
            return str;
        } else {
            int length = allergyHistoryInfo.size();
            for (int i = 0; i < length; i++) {
                if (i != length - 1) {
                    str += allergyHistoryInfo.get(i) + "\n";
                } else {
                    str += allergyHistoryInfo.get(i);
                }
            }
            return str;
        }
    }

    /**
     * Same joining for the exposure history; this list is assigned from the bean without a cast.
     */
    private String getExposeHistory() {
        exposeHistoryInfo = new ArrayList<String>();
        exposeHistoryInfo = infoBean.getExposeHistory();
        String str = "";
        if (null == exposeHistoryInfo) {
            str = "无";
            return str;
        } else {
            int length = exposeHistoryInfo.size();
            for (int i = 0; i < length; i++) {
                if (i != length - 1) {
                    str += exposeHistoryInfo.get(i) + "\n";
                } else {
                    str += exposeHistoryInfo.get(i);
                }
            }
            return str;
        }
    }

    /**
     * Same joining for the deformity list.
     */
    private String getDeformity() {
        deformityList = new ArrayList<String>();
        deformityList = infoBean.getDeformity();
        String str = "";
        if (null == deformityList) {
            str = "无";
            return str;
        } else {
            int length = deformityList.size();
            for (int i = 0; i < length; i++) {
                if (i != length - 1) {
                    str += deformityList.get(i) + "\n";
                } else {
                    str += deformityList.get(i);
                }
            }
            return str;
        }
    }

    /**
     * Joins the father's entries from the family-history object; a null list shows "无" and an
     * empty one shows "".
     */
    private String getFatherHistory() {
        ArrayList<String> fatherList = new ArrayList<String>();
        fatherList = infoBean.getFamilyHistory().getFather();
        String str = "";
        if (null == fatherList) {
            str = "无";
            return str;
        } else {
            int length = fatherList.size();
            for (int i = 0; i < length; i++) {
                if (i != length - 1) {
                    str += fatherList.get(i) + "\n";
                } else {
                    str += fatherList.get(i);
                }
            }
            return str;
        }
    }

    /**
     * Same joining for the children's entries.
     */
    private String getChildrenHistory() {
        ArrayList<String> childrenList = new ArrayList<String>();
        childrenList = infoBean.getFamilyHistory().getChildren();
        String str = "";
        if (null == childrenList) {
            str = "无";
            return str;
        } else {
            int length = childrenList.size();
            for (int i = 0; i < length; i++) {
                if (i != length - 1) {
                    str += childrenList.get(i) + "\n";
                } else {
                    str += childrenList.get(i);
                }
            }
            return str;
        }
    }

    /**
     * Same joining for the siblings' entries.
     */
    private String getBroAndSisHistory() {
        ArrayList<String> broAndSisList = new ArrayList<String>();
        broAndSisList = infoBean.getFamilyHistory().getBroAndSis();
        String str = "";
        if (null == broAndSisList) {
            str = "无";
            return str;
        } else {
            int length = broAndSisList.size();
            for (int i = 0; i < length; i++) {
                if (i != length - 1) {
                    str += broAndSisList.get(i) + "\n";
                } else {
                    str += broAndSisList.get(i);
                }
            }
            return str;
        }
    }

    /**
     * Same joining for the mother's entries.
     */
    private String getMotherHistory() {
        ArrayList<String> motherList = new ArrayList<String>();
        motherList = infoBean.getFamilyHistory().getMother();
        String str = "";
        if (null == motherList) {
            str = "无";
            return str;
        } else {
            int length = motherList.size();
            for (int i = 0; i < length; i++) {
                if (i != length - 1) {
                    str += motherList.get(i) + "\n";
                } else {
                    str += motherList.get(i);
                }
            }
            return str;
        }
    }

}
