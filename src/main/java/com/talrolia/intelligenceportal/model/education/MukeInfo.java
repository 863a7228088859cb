package com.talrolia.intelligenceportal.model.education;

import java.util.List;

/**
 * A course column (group) with its chapters in children; a chapter is a MukeInfo with id and
 * name. isExpanded mirrors how the group was last drawn.
 */
public class MukeInfo {

	private String id;
	private String name;
	private List<MukeInfo> children;
	private boolean isExpanded;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<MukeInfo> getChildren() {
		return children;
	}

	public void setChildren(List<MukeInfo> children) {
		this.children = children;
	}

	public boolean getIsExpanded() {
		return isExpanded;
	}

	public void setIsExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}
}
