package com.talrolia.intelligenceportal.model.family.fee.electric;

import java.io.Serializable;

/**
 * The PowerDetailItem data of a server reply, as Gson fills it.
 */
public class PowerDetailItem implements Serializable {

	private String dz;
	private String dfny;
	private String dl;
	private String df;
	private String jfrq;
	private String jfzt;
	private String powerFee;
	private int powerFeeDouble;

	public String getDz() {
		return dz;
	}

	public void setDz(String dz) {
		this.dz = dz;
	}

	public String getDfny() {
		return dfny;
	}

	public void setDfny(String dfny) {
		this.dfny = dfny;
	}

	public String getDl() {
		return dl;
	}

	public void setDl(String dl) {
		this.dl = dl;
	}

	public String getDf() {
		return df;
	}

	public void setDf(String df) {
		this.df = df;
	}

	public String getJfrq() {
		return jfrq;
	}

	public void setJfrq(String jfrq) {
		this.jfrq = jfrq;
	}

	public String getJfzt() {
		return jfzt;
	}

	public void setJfzt(String jfzt) {
		this.jfzt = jfzt;
	}

	public String getPowerFee() {
		return powerFee;
	}

	public void setPowerFee(String powerFee) {
		this.powerFee = powerFee;
	}

	public int getPowerFeeDouble() {
		return powerFeeDouble;
	}

	public void setPowerFeeDouble(int powerFeeDouble) {
		this.powerFeeDouble = powerFeeDouble;
	}
}
