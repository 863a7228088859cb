package com.talrolia.intelligenceportal.activity.education;

/**
 * One picture of the education home banner (catalog jnjy_lunbotu); only its image is shown.
 */
public class BannerBean {

	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
