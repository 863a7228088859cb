/*
 * Wraps a single list of nested items. Each item keeps five strings exactly as received; nothing
 * here parses the time or checks the address.
 */
package com.talrolia.intelligenceportal.model.city;

import java.io.Serializable;
import java.util.List;

/**
 * The city information (news) list of the city page.
 */
public class CityInformation implements Serializable {

	/**
	 * Has no initializer, so the list is null rather than empty when never set.
	 */
	private List<CityInfomationItem> list;

	public List<CityInfomationItem> getList() {
		return list;
	}

	public void setList(List<CityInfomationItem> list) {
		this.list = list;
	}

	/** One piece of city information: its title, time, source, picture and address. */
	public static class CityInfomationItem implements Serializable {
		/**
		 * This shape matches city.NewsInfo, which drops pic and adds channelId. publishTime stays
		 * text, so any ordering by it here would be string order, not time order.
		 */
		private String title;
		private String publishTime;
		private String articleFrom;
		private String pic;
		private String href;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getPublishTime() {
			return publishTime;
		}

		public void setPublishTime(String publishTime) {
			this.publishTime = publishTime;
		}

		public String getArticleFrom() {
			return articleFrom;
		}

		public void setArticleFrom(String articleFrom) {
			this.articleFrom = articleFrom;
		}

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getHref() {
			return href;
		}

		public void setHref(String href) {
			this.href = href;
		}
	}
}
