/*
 * Flattens a record's personal info into a list of thirteen strings in a fixed order, from sex
 * through marriage, which the health record screen sends as the detail extra.
 */
package com.talrolia.intelligenceportal.activity.healthrecord;

import com.talrolia.intelligenceportal.model.healthrecord.HealthRecordBean;

import java.util.ArrayList;

//详细资料的list的工具类
public class InfoList {

    /**
     * Static; each call replaces it, so it holds the most recent list.
     */
    public static ArrayList<String> infolist;

    public static ArrayList<String> getinfoList(HealthRecordBean.InfoBeanX.InfoBean infoBean) {
        infolist = new ArrayList<>();
        infolist.add(infoBean.getSex());
        infolist.add(infoBean.getBirthday());
        infolist.add(infoBean.getIdCard());
        infolist.add(infoBean.getCompany());
        infolist.add(infoBean.getTel());
        infolist.add(infoBean.getContactName());
        infolist.add(infoBean.getContactTel());
        infolist.add(infoBean.getResidentType());
        infolist.add(infoBean.getNation());
        infolist.add(infoBean.getBloodType());
        infolist.add(infoBean.getEducation());
        infolist.add(infoBean.getCareer());
        infolist.add(infoBean.getMarriage());
        return infolist;
    }
}
