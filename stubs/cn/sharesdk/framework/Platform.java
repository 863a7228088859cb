// Stand-in for ShareSDK's Platform (cn.sharesdk.framework, not served on Maven Central). A
// platform takes the share and keeps it as its last share; the stand-in sends nothing out.
package cn.sharesdk.framework;

public class Platform {

	public static class ShareParams {
		private String title;
		private String text;
		private int shareType;
		private String url;
		private String imageUrl;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public int getShareType() {
			return shareType;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
	}

	private final String name;
	private ShareParams lastShare;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void share(ShareParams params) {
		lastShare = params;
	}

	public ShareParams getLastShare() {
		return lastShare;
	}
}
