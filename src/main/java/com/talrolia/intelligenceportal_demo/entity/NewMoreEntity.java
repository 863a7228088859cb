/*
 * A titled group of CityMainName entries from a server reply, as Gson fills it.
 */
package com.talrolia.intelligenceportal_demo.entity;

import java.io.Serializable;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import java.util.List;

/**
 * The NewMoreEntity data of a server reply, as Gson fills it.
 */
public class NewMoreEntity implements Serializable {

	private String title;
	/**
	 * Null, not an empty list, when the reply has no listMore.
	 */
	private List<CityMainName> listMore;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<CityMainName> getListMore() {
		return listMore;
	}

	public void setListMore(List<CityMainName> listMore) {
		this.listMore = listMore;
	}
}
