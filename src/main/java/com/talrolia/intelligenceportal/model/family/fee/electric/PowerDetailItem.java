package com.talrolia.intelligenceportal.model.family.fee.electric;

/**
 * One month of an electricity account: address (dz), month (dfny), kWh (dl), charge (df), pay
 * date (jfrq), pay status (jfzt) and the amount owed (powerFee).
 */
public class PowerDetailItem {

	private String dz;
	private String dfny;
	private String dl;
	private String df;
	private String jfrq;
	private String jfzt;
	private String powerFee;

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

	/**
	 * The amount owed as a number; an empty or unreadable powerFee counts as 0.
	 */
	public double getPowerFeeDouble() {
		try {
			return Double.parseDouble(powerFee);
		} catch (Exception e) {
			return 0;
		}
	}
}
