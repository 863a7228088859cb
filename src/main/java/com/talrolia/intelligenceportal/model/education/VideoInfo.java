/*
 * Describes one video: its picture path, creation date, title and a list of file variants, each a
 * VideoPath holding a size and three address strings. All values pass through the getters and
 * setters unchanged.
 */
package com.talrolia.intelligenceportal.model.education;

import java.util.List;

public class VideoInfo {
	
	private String PicPath;
	private String CreateDate;
	private String Title;
	private List<VideoPath> VideoPaths;
	
	public String getPicPath() {
		return PicPath;
	}
	public void setPicPath(String picPath) {
		PicPath = picPath;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	/**
	 * Returns the stored list itself, which is null until setVideoPaths runs; changes made through
	 * the returned list show in this object.
	 */
	public List<VideoPath> getVideoPaths() {
		return VideoPaths;
	}
	public void setVideoPaths(List<VideoPath> videoPaths) {
		VideoPaths = videoPaths;
	}
	/**
	 * VideoPath is a non-static inner class, so each instance is tied to an enclosing VideoInfo
	 * and is built from outside as videoInfo.new VideoPath().
	 */
	public class VideoPath{
		private String FileSize;
		private String DownloadURL;
		private String PlayURL;
		private String MobileURL;
		
		public String getFileSize() {
			return FileSize;
		}
		public void setFileSize(String fileSize) {
			FileSize = fileSize;
		}
		public String getDownloadURL() {
			return DownloadURL;
		}
		public void setDownloadURL(String downloadURL) {
			DownloadURL = downloadURL;
		}
		public String getPlayURL() {
			return PlayURL;
		}
		public void setPlayURL(String playURL) {
			PlayURL = playURL;
		}
		public String getMobileURL() {
			return MobileURL;
		}
		public void setMobileURL(String mobileURL) {
			MobileURL = mobileURL;
		}
		
		
		
	}

}
