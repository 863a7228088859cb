/*
 * Carries one category record as five text fields with plain getters and setters; no field is
 * parsed or checked.
 */
package com.talrolia.intelligenceportal.model.education;

public class CategoryInfo {
	
	private String Image;
	private String Name;
	private String PID;
	private String Order;
	private String ID;
	
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		Image = image;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getPID() {
		return PID;
	}
	public void setPID(String pID) {
		PID = pID;
	}
	/**
	 * Order is text, so string ordering puts "10" before "9" unless a caller converts it to a
	 * number first.
	 */
	public String getOrder() {
		return Order;
	}
	public void setOrder(String order) {
		Order = order;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}

}
