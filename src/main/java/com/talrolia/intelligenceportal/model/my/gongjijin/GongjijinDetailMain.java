package com.talrolia.intelligenceportal.model.my.gongjijin;

import java.io.Serializable;
import java.util.List;

/**
 * The GongjijinDetailMain data of a server reply, as Gson fills it.
 */
public class GongjijinDetailMain implements Serializable {

	private List<GongjijinDetailItem> funds;

	public List<GongjijinDetailItem> getFunds() {
		return funds;
	}

	public void setFunds(List<GongjijinDetailItem> funds) {
		this.funds = funds;
	}
}
