/*
 * Supplies fixed lists of Chinese labels for registration and identity-verification choices
 * through a single shared instance. Each method builds a new list on every call, so callers may
 * modify it. The six-entry lists keep the same order of sources, so one index refers to the same
 * source in each.
 */
package com.talrolia.intelligenceportal.utils.register;

import java.util.ArrayList;
import java.util.List;

public class RegisterType {
    public static RegisterType registerType = null;
    /**
     * Created on the first call and returned on every later call. The check and the assignment are
     * not synchronized.
     */
    public static RegisterType getIntance (){
        if(registerType ==null){
            registerType = new RegisterType();
        }
        return registerType;
    }

    //注册名
    public List<String> setRegisterList() {
        List<String> typeList = new ArrayList<String>();
        typeList.add("我已有社保查询帐号");
        typeList.add("我已有公积金查询帐号");
        typeList.add("我已有个人纳税查询帐号");
        typeList.add("使用市民卡和户口簿信息");
        typeList.add("使用车辆信息");
        typeList.add("使用实名制手机信息");
        return typeList;
    }

    //注册名
    public List<String> setNewRegisterList() {
        // Only two entries, so indexes from the six-entry lists do not line up with this one.
        List<String> typeList = new ArrayList<String>();
        typeList.add("我已有社保查询帐号");
        typeList.add("公积金查询帐号注册");
        return typeList;
    }

    //认证名名
    public List<String>setIdentifyList(){
        // Entry order matches setRegisterList: social security, housing fund, tax, household
        // register, vehicle, phone.
        List<String> typeList = new ArrayList<String>();
        typeList.add("社保信息认证");
        typeList.add("公积金信息认证");
        typeList.add("个税信息认证");
        typeList.add("户口簿信息认证");
        typeList.add("车辆信息认证");
        typeList.add("手机信息信息认证");

        return typeList;
    }

    //认证名名
    public List<String>setRegisterTitleList(){
        // Follows the same six-source order, for use as screen titles.
        List<String> typeList = new ArrayList<String>();
        typeList.add("社保帐号认证");
        typeList.add("公积金帐号认证");
        typeList.add("个税信息注册");
        typeList.add("户口簿信息注册");
        typeList.add("车辆信息注册");
        typeList.add("手机信息注册");
        return typeList;
    }
}
