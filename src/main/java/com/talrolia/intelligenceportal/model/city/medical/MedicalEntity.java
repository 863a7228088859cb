/*
 * Maps one row of the ORMLite table MedicalEntity. Each field marked @DatabaseField becomes a
 * column: one integer key, the rest text. Field declarations sit both above and below the
 * accessors, and only the annotation, not the position, decides what is stored.
 */
package com.talrolia.intelligenceportal.model.city.medical;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "MedicalEntity")
public class MedicalEntity {

	/**
	 * generatedId makes the database assign this key on insert, so a new object holds 0 until it
	 * is created. It is separate from the text ID column.
	 */
	@DatabaseField(generatedId = true)
	private int _ID;
	
	@DatabaseField
	private String MEDI_PRICE;
	
	@DatabaseField
	private String ID;
	
	@DatabaseField
	private String MEDI_NAME;
	
	@DatabaseField
	private String MEDI_STANDARD;
	
	public int get_ID() {
		return _ID;
	}

	public void set_ID(int _ID) {
		this._ID = _ID;
	}

	public String getMEDI_STANDARD() {
		return MEDI_STANDARD;
	}

	public void setMEDI_STANDARD(String mEDI_STANDARD) {
		MEDI_STANDARD = mEDI_STANDARD;
	}

	public String getMEDI_PRICE() {
		return MEDI_PRICE;
	}

	public void setMEDI_PRICE(String mEDI_PRICE) {
		MEDI_PRICE = mEDI_PRICE;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getMEDI_NAME() {
		return MEDI_NAME;
	}

	public void setMEDI_NAME(String mEDI_NAME) {
		MEDI_NAME = mEDI_NAME;
	}

	public String getSN() {
		return SN;
	}

	public void setSN(String sN) {
		SN = sN;
	}

	public String getMEDI_MANU() {
		return MEDI_MANU;
	}

	public void setMEDI_MANU(String mEDI_MANU) {
		MEDI_MANU = mEDI_MANU;
	}

	public String getDELFLAG() {
		return DELFLAG;
	}

	public void setDELFLAG(String dELFLAG) {
		DELFLAG = dELFLAG;
	}

	@DatabaseField
	private String SN;
	
	@DatabaseField
	private String MEDI_MANU;
	
	private String DELFLAG;

}
