package com.talrolia.intelligenceportal.model.education;

/**
 * One choice in the publish dialog's list: its title and whether it is the selected one.
 */
public class PublishSelectInfo {

	private String title;
	private boolean selected;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
