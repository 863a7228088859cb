/*
 * Holds one page of MedicineEntity items together with the two fields that drive fetching the
 * following page.
 */
package com.talrolia.intelligenceportal.model.city.citymedic;

import java.util.List;

/**
 * 医保药品分页列表
 */
public class MedicineList {

	private List<MedicineEntity> mediEntities;
	/**
	 * Compared as text: per its comment, only "0" means there is no next page, and this class
	 * treats null and any other value no differently.
	 */
	private String isHasNext; // 是否有下一页，"0"为没有
	private String prePage; // 下一页地址

	public List<MedicineEntity> getMediEntities() {
		return mediEntities;
	}

	public void setMediEntities(List<MedicineEntity> mediEntities) {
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
