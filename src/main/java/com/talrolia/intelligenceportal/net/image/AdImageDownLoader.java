/*
 * Turns a JSON array of ad-image records into AdImage objects and downloads each record's Android
 * image into the ad picture folder. The constructor saves the raw JSON through Constants before
 * any download, so it is kept even if the downloads later fail. start() then fetches the images
 * one after another on this thread. getShowPic reads the same JSON format but builds only the
 * first record and does no network work.
 */
package com.talrolia.intelligenceportal.net.image;

import android.content.Context;

import com.google.gson.Gson;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.utils.ScreenPictureUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdImageDownLoader extends Thread{

	private Context context;
	private String ad_picdownloadPic;
	
	public AdImageDownLoader(Context ccontext,String adPicdownloadPic){
		this.ad_picdownloadPic=adPicdownloadPic;
		this.context=ccontext;
		Constants.setAdDownloadPic(context, ad_picdownloadPic);
		System.out.println("--downloadPic--o-"+ad_picdownloadPic);
	}
	
	
	/**
	 * 获得第一个广告图片实体
	 */
	public static AdImage getShowPic(String downloadPic){
		try {
			System.out.println("--getShowPic---"+downloadPic);
			// Null, empty or unparsable input, or an empty array, yields null. A first element
			// that is not an object makes optJSONObject return null, so json.toString() throws
			// into the outer catch and the method also returns null.
			if(downloadPic!=null && !"".equals(downloadPic)){
				Gson gson=new Gson();
				JSONArray jsonArray;
				try {
					jsonArray=new JSONArray(downloadPic);
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
				
				if(jsonArray.length()>0){
					JSONObject json=jsonArray.optJSONObject(0);
					AdImage adImage=gson.fromJson(json.toString(), AdImage.class);
					return adImage;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public void run() {
		// A missing or empty string skips all work and only logs.
		if(ad_picdownloadPic!=null && !"".equals(ad_picdownloadPic)){
			
			List<AdImage> adImages=new ArrayList<AdImage>();
			Gson gson=new Gson();
			JSONArray jsonArray;
			
			try {
				// If the string is not valid JSON the constructor throws, the list stays empty and
				// the loop below downloads nothing. Elements that are not objects are skipped one
				// by one.
				jsonArray = new JSONArray(ad_picdownloadPic);
				for(int i=0;i<jsonArray.length();i++){
					JSONObject json=jsonArray.optJSONObject(i);
					if(json!=null){
						AdImage adImage=gson.fromJson(json.toString(), AdImage.class);
						adImages.add(adImage);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			//按屏幕分辨率拼接图片地址
			String pictrueStr=ScreenPictureUtil.getPictrueStr(context);
			for(int i=0;i<adImages.size();i++){
				// The screen-dependent suffix from ScreenPictureUtil is appended to ANDROID_IMG,
				// and the combined path serves as both the URL tail and the source of the local
				// file name.
				String pathStr=adImages.get(i).getANDROID_IMG()+pictrueStr;
				String fileName=pathStr;

				// Only the last path segment names the local file, so "img/ad/p1.jpg" is saved as
				// "p1.jpg". A later record with the same last segment overwrites the earlier file.
				if(pathStr.contains("/")){
					String[] str=pathStr.split("/");
					fileName=str[str.length-1];
				}
				String urlStr=Constants.URLPRE_New+pathStr;
				
				InputStream inputStream = null;
				FileOutputStream fileOutputStream = null;
				// Each image has its own try block, so a bad URL or a failed connection is logged
				// and the loop moves on to the next record.
				try {

		    		String filepath=Constants.getNewAdPicPath();
		            File file = new File(filepath);
		            if(!file.mkdirs()){//如果文件夹不存在，则创建它
		            	file.createNewFile();
		            }
		            //目标文件
		            String dirPath=file.getAbsolutePath();
		            File dir=new File(dirPath,fileName);

		            //下载  
		            URL urlstr = new URL(urlStr);  
		            HttpURLConnection conn = (HttpURLConnection) urlstr.openConnection();  
		            conn.setDoOutput(false);  
		            conn.setDoInput(true);  
		            conn.setRequestMethod("GET");  
		            conn.setUseCaches(false);  
		            conn.setConnectTimeout(10*1000);  
		            conn.setReadTimeout(10*1000);
		            conn.setInstanceFollowRedirects(true);  
		            conn.setRequestProperty("Content-type", "text/html;charset=UTF-8");
		            conn.connect();  

		            inputStream = conn.getInputStream(); 

		            // FileOutputStream creates or truncates the target file, so a repeated
		            // download replaces the previous copy.
		            fileOutputStream = new FileOutputStream(dir);
		            byte[] buffer = new byte[1024];  
		  
		            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
		            while (true) {  
		                int len = inputStream.read(buffer, 0, buffer.length);  
		                if (len == -1) {  
		                    break;  
		                }  
		                fileOutputStream.write(buffer, 0, len);  
		            }  
		  
		            fileOutputStream.flush();
		            fileOutputStream.close();
		            
		        } catch (MalformedURLException e) {  
		            e.printStackTrace();  

		        } catch (IOException e) {  
		            e.printStackTrace();  
		        } finally {
		            // Closes whatever was opened if the copy stopped early.
		            if (inputStream != null) {
		                try {
		                	inputStream.close();
		                } catch (Exception e) {
		                    e.printStackTrace();
		                }
		            }
		            if (fileOutputStream != null) {
		                try {
		                    fileOutputStream.flush();
		                    fileOutputStream.close();
		                } catch (Exception e) {
		                    e.printStackTrace();
		                }
		            }
		        }
			}
		}else{
			System.out.println("----downloadPic---imageisempty-");
		}
	
	}
	
	/**
	 * Compares the strings lexicographically, so the sign follows chronological order only when
	 * both strings use the same fixed-width, most-significant-first format.
	 */
	public static int compareDate(String date1, String date2)
    {
        return date1.compareTo(date2);
    }
	
	/**
	 * 广告图片响应页对象绑定
	 *
	 */
	public static class AdImage{
		/**
		 * Gson fills these fields by their exact names, so the JSON keys must be URL, TITLE,
		 * IMG_KEY, IOS_IMG and ANDROID_IMG, in this case.
		 */
		private String URL;
		private String TITLE;
		/**
		 * Starts as an empty string and keeps that value when the JSON has no IMG_KEY key.
		 */
		private String IMG_KEY="";
		private String IOS_IMG;
		private String ANDROID_IMG;
		
		
		public String getIMG_KEY() {
			return IMG_KEY;
		}
		public String getURL() {
			return URL;
		}
		public void setURL(String uRL) {
			URL = uRL;
		}
		public String getTITLE() {
			return TITLE;
		}
		public void setTITLE(String tITLE) {
			TITLE = tITLE;
		}
		public void setIMG_KEY(String iMG_KEY) {
			IMG_KEY = iMG_KEY;
		}
		public String getIOS_IMG() {
			return IOS_IMG;
		}
		public void setIOS_IMG(String iOS_IMG) {
			IOS_IMG = iOS_IMG;
		}
		public String getANDROID_IMG() {
			return ANDROID_IMG;
		}
		public void setANDROID_IMG(String aNDROID_IMG) {
			ANDROID_IMG = aNDROID_IMG;
		}
		/**
		 * Returns the same field as getIMG_KEY.
		 */
		public String getModuleKey() {
			return IMG_KEY;
		}

		
	}
	
}
