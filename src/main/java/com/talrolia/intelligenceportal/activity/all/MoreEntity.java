package com.talrolia.intelligenceportal.activity.all;

import com.talrolia.intelligenceportal.model.city.TemplateInfo;

import java.util.List;

/**
 * Holds one category: its classify name and the TemplateInfo modules under it, with the same
 * "classify" and "moduleList" keys that getParms writes.
 */
public class MoreEntity {
    private  String classify;
    private List<TemplateInfo> moduleList;


    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public List<TemplateInfo> getModuleList() {
        return moduleList;
    }

    public void setModuleList(List<TemplateInfo> moduleList) {
        this.moduleList = moduleList;
    }
}
