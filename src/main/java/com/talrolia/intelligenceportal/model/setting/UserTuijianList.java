/*
 * Cache-capable holder pairing a list of entities with a separate count string.
 */
package com.talrolia.intelligenceportal.model.setting;

import com.talrolia.intelligenceportal.model.CacheableEntity;

import java.util.List;

/**
 * 我的推广码的列表接口数据对象
 *
 */
public class UserTuijianList extends CacheableEntity {
	private List<UserTuijianEntity> userTuijianList;
    /**
     * Set independently of the list and kept as text, so it need not equal the list's size; parse
     * it before using it as a number.
     */
    private String codeCount;
    public List<UserTuijianEntity> getUserTuijianList() {
        return userTuijianList;
    }

    public void setUserTuijianList(List<UserTuijianEntity> userTuijianList) {
        this.userTuijianList = userTuijianList;
    }

    public String getCodeCount() {
        return codeCount;
    }

    public void setCodeCount(String codeCount) {
        this.codeCount = codeCount;
    }
	
}
