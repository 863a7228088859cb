/*
 * Carries the housing-fund overview as a list of NewFundTotalEntity, null until set, and inherits
 * the members of CacheableEntity.
 */
package com.talrolia.intelligenceportal.model.my.fund;

import com.talrolia.intelligenceportal.model.CacheableEntity;
import java.util.List;

/**
 * 公积金总览接口数据
 */
public class NewFundInfoList extends CacheableEntity {
	private List<NewFundTotalEntity> infoList;

	public List<NewFundTotalEntity> getInfoList() {
		return infoList;
	}

	public void setInfoList(List<NewFundTotalEntity> infoList) {
		this.infoList = infoList;
	}
}
