/*
 * Wraps a single WaterInfo without copying it. The field is null until setWaterInfo is called.
 */
package com.talrolia.intelligenceportal.model.family.fee.water;

/**
 * 水费户号信息
 */
public class WaterInfoDetail {
	private WaterInfo waterInfo;

	public WaterInfo getWaterInfo() {
		return waterInfo;
	}

	public void setWaterInfo(WaterInfo waterInfo) {
		this.waterInfo = waterInfo;
	}

}
