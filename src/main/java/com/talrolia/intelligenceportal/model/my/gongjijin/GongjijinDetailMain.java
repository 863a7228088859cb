/*
 * Wraps a list of GongjijinDetailItem entries and has no table mapping of its own; the getter
 * returns the list that was set.
 */
package com.talrolia.intelligenceportal.model.my.gongjijin;

import java.util.List;

/**
 * 公积金明细接口数据
 */
public class GongjijinDetailMain {
	private List<GongjijinDetailItem> funds;

	public List<GongjijinDetailItem> getFunds() {
		return funds;
	}

	public void setFunds(List<GongjijinDetailItem> funds) {
		this.funds = funds;
	}
}
