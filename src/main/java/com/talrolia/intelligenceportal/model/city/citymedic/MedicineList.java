package com.talrolia.intelligenceportal.model.city.citymedic;

import java.io.Serializable;
import java.util.List;

/**
 * The MedicineList data of a server reply, as Gson fills it.
 */
public class MedicineList implements Serializable {

	private List<Object> mediEntities;
	private String isHasNext;
	private String prePage;

	public List<Object> getMediEntities() {
		return mediEntities;
	}

	public void setMediEntities(List<Object> mediEntities) {
		this.mediEntities = mediEntities;
	}

	public String getIsHasNext() {
		return isHasNext;
	}

	public void setIsHasNext(String isHasNext) {
		this.isHasNext = isHasNext;
	}

	public String getPrePage() {
		return prePage;
	}

	public void setPrePage(String prePage) {
		this.prePage = prePage;
	}
}
