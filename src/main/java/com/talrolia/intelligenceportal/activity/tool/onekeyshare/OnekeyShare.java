package com.talrolia.intelligenceportal.activity.tool.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * One-click share: collects the title, text, link and picture of a share and, on show, offers
 * them to the apps that can share text (the system share sheet). The notification, address,
 * location, silent mode and platform choices are kept with the share.
 */
public class OnekeyShare {

	private final Handler handler;
	private int notificationIcon;
	private String notificationTitle;
	private String address;
	private String title;
	private String titleUrl;
	private String text;
	private String imagePath;
	private String imageUrl;
	private Bitmap imageData;
	private String url;
	private float latitude;
	private float longitude;
	private boolean silent;
	private String platform;
	private boolean disableSSO;
	private final List<String> hiddenPlatforms = new ArrayList<String>();

	public OnekeyShare() {
		this(null);
	}

	public OnekeyShare(Handler handler) {
		this.handler = handler;
	}

	public void setNotification(int icon, String title) {
		this.notificationIcon = icon;
		this.notificationTitle = title;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImageData(Bitmap imageData) {
		this.imageData = imageData;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void addHiddenPlatform(String platform) {
		hiddenPlatforms.add(platform);
	}

	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	/**
	 * The text that is shared: the text, then the link on its own line.
	 */
	public String getShareText() {
		StringBuilder sb = new StringBuilder();
		if (text != null) {
			sb.append(text);
		}
		if (url != null && url.length() > 0) {
			if (sb.length() > 0) {
				sb.append('\n');
			}
			sb.append(url);
		}
		return sb.toString();
	}

	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		if (title != null) {
			send.putExtra(Intent.EXTRA_SUBJECT, title);
			send.putExtra(Intent.EXTRA_TITLE, title);
		}
		send.putExtra(Intent.EXTRA_TEXT, getShareText());
		Intent chooser = Intent.createChooser(send, title == null ? "分享" : title);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
