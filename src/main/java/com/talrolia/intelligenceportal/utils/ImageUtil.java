/*
 * Loads images from URLs through a disk cache, and offers static helpers that crop bitmaps to
 * rounded-corner or circular shapes. The constructor reloads the static list of downloaded URLs
 * from a database cursor and creates the cache directory. setUrlImage then either decodes the
 * cached file or sends an HTTP request. On a good decode the response handler passes the bitmap to
 * the caller's callback, writes it as a JPEG to the cache directory and records the URL in the
 * database and in memory. A URL stays in the in-progress list until the response, a failed decode
 * or the timeout removes it.
 */
package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.db.SQLiteUtils;
import com.talrolia.intelligenceportal.net.Http;
import com.talrolia.intelligenceportal.net.HttpHandler;
import com.talrolia.intelligenceportal.net.Request;
import com.talrolia.intelligenceportal.net.Timer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageUtil {
	public static final String TAG = "ImageUtil";
	/**
	 * Cache files are named by the last path segment of the URL, so two URLs ending in the same
	 * segment share one file.
	 */
	public static final String CACHE_PATH = FileOperator.getBaseFilePath() + "/intelligence_image";
	
	public Context mContext;
	
	private static ImageUtil instance = null;
	
	/**
	 * URLs recorded in the database as downloaded; an image counts as cached only if its URL is
	 * here and its file also exists.
	 */
	private static ArrayList<String> urlQueue; // 以前存在文件
	/**
	 * URLs with a request in flight; setUrlImage skips any URL found here.
	 */
	private static ArrayList<String> urlDowningList; // 正在下载队列
	
	/**
	 * Both lists are static and are reassigned here, so building a second instance discards the
	 * lists held by the first.
	 */
	public ImageUtil(Context context) {
		mContext = context;
		initData();
	}
	
	/**
	 * Created lazily on the first call; later calls ignore their context argument and return the
	 * same object.
	 */
	public static ImageUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ImageUtil(context);
		}
		return instance;
	}
	
	/**
	 * 检查硬盘缓存，如果有缓存，则直接回调bitmap；如果没有则去网络下载图片并保存
	 * @param imageview
	 * @param url
	 */
	public void setUrlImage(RefurbishImageView imageview, String url) {
		if (urlExists(url)) { // 硬盘有缓存
			LogUtil.i(TAG, url2FileName(url) + "已下载过了");
			// The file is decoded on the calling thread, and the callback runs before this method
			// returns.
			imageview.callSetBitmap(getBitmapFile(url));
		} else {
			// A call for a URL that is already downloading only logs; the callback passed here is
			// never invoked for that download.
			if (urlDowningList.contains(url)) { // 正在下载的列表
				Log.e(TAG, url2FileName(url) + "正在下载");
			} else { // 硬盘没有缓存，则去网络下载并保存
				startDowningImage(imageview, url);
			}
		}
	}
	
	/**
	 * 连接网络，下载图片
	 * @param refurbisher
	 * @param url
	 */
	private void startDowningImage(final RefurbishImageView refurbisher, final String url) {
		// Marked before sending, so repeated calls made during the download do not start a second
		// request.
		urlDowningList.add(url);
		HttpHandler handler = new HttpHandler() {

			@Override
			public void response(int code, byte[] data, int n) {
				Log.i(TAG, "imageview response......");
				Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
				// A null or undecodable body clears the in-progress mark, so a later call can
				// retry the download.
				if (bitmap == null) {
					urlDowningList.remove(url);
					return;
				}
				// The URL is treated as cached only after downingEnd adds it to urlQueue, even
				// though the file is written before that.
				refurbisher.callSetBitmap(bitmap);
				saveBitmap2file(bitmap, url);
				downingEnd(url);
			}
		};
		Timer.TimerHandler timerHandler = new Timer.TimerHandler() {

			@Override
			public void timeoutHandle(Timer.TimerController tc) {
				// A timeout only clears the in-progress mark, so the next setUrlImage for this URL
				// starts a new download.
				urlDowningList.remove(url);	
			}
		};
		Request request = new Request(url, handler, timerHandler);
		Http.sendRequest(request);
	}

	/**
	 * 图片下载完成
	 * 
	 * @param url
	 */
	private void downingEnd(String url) {
		urlDowningList.remove(url);
		// The URL joins the in-memory list only when the insert returns a positive value;
		// otherwise the next call downloads it again.
		long n = SQLiteUtils.GetInstance().insertURL(mContext, url, "", 0);
		if (n > 0) {
			Log.i(TAG, "insertURL success");
			urlQueue.add(url);
		} else {
			Log.i(TAG, "insertURL faile");
		}
	}
	/**
	 * 判断url对应的图片是否已经存在
	 * 
	 * @param url
	 * @return
	 */
	private boolean urlExists(String url) {
		// A null or empty URL is never reported as cached.
		if (!TextUtils.isEmpty(url)) {
			String filename = url2FileName(url);
			File file = new File(CACHE_PATH + File.separator + filename);
			if (file.exists() && urlQueue.contains(url)) {	
				return true;
			}		
		}
		return false;
	}
	
	private Bitmap getBitmapFile(String url) {
		return BitmapFactory.decodeFile(CACHE_PATH + File.separator + url2FileName(url));
	}
	
	private String url2FileName(String url) {
		// Takes everything after the last slash, e.g. "a/b/c.png" gives "c.png"; a URL with no
		// slash gives lastIndexOf -1, so the whole string is used.
		return url.substring(url.lastIndexOf("/") + 1);
	}
	
	/**
	 * 保存图片至文件
	 * 
	 * @param bitmap
	 * @param url
	 * @return
	 */
	private boolean saveBitmap2file(Bitmap bitmap, String url) {
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		// Always JPEG at quality 100, whatever the file extension, so any transparency in the
		// downloaded image is not kept.
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(CACHE_PATH + File.separator + fileName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		try {
			return bitmap.compress(format, 100, stream);
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void initData() {
		urlQueue = new ArrayList<String>();
		urlDowningList = new ArrayList<String>();
		Cursor cursor = SQLiteUtils.GetInstance().getAllTitles(mContext);
		// With no cursor, the method returns early and initDirectory is not called.
		if (cursor == null){
			return;
		}
		int colummIndex = cursor.getColumnIndex("url");
		while (cursor.moveToNext()) {
			urlQueue.add(cursor.getString(colummIndex));
		}
		cursor.close();	
		initDirectory();
	}
	
	private void initDirectory() {
		File dir = new File(CACHE_PATH);
		if (!dir.exists()) {
			// mkdir creates only the final directory level, so the base path must already exist.
			dir.mkdir();
		}
	}
	
	/**
	 * Callback invoked with the decoded bitmap, directly for cache hits and from inside the
	 * HttpHandler response for downloads.
	 */
	public interface RefurbishImageView {
		/**
		 * 当bitmap加载完成，该方法被回调，参数即为加载好的bitmap，实现方法调用imageview.setBitmap
		 * @param bitmap
		 */
		public void callSetBitmap(Bitmap bitmap);
	}
	
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {    
		if (bitmap == null) {
			return null;
		}
		// The radius is the DensityUtil value times 5; for example a value of 2 gives 10 px
		// corners.
		float roundPx = DensityUtil.getDisplayMetrics(IpApplication.getInstance().getApplicationContext()) * 5;    
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),    
		                bitmap.getHeight(), Bitmap.Config.ARGB_8888);    
		        Canvas canvas = new Canvas(output);    
		    
		        final int color = 0xff424242;    
		        final Paint paint = new Paint();    
		        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());    
		        final RectF rectF = new RectF(rect);    
		    
		        // A non-positive result falls back to a fixed 12 px radius.
		        if (roundPx <= 0) {    
		            roundPx = 12;
		        }
		        paint.setAntiAlias(true);    
		        // Clearing to fully transparent keeps the area outside the shape transparent in
		        // the result.
		        canvas.drawARGB(0, 0, 0, 0);    
		        paint.setColor(color);    
		        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);    
		    
		        // SRC_IN keeps source pixels only where the opaque shape was drawn, so the grey
		        // color never shows; only its alpha acts as a mask.
		        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));    
		        canvas.drawBitmap(bitmap, rect, rect, paint);    
		    
		        return output;    
	}
	
	public static Bitmap getRoundBitmap(Bitmap bitmap){// 绘制一个圆形图标的方法
	    if (bitmap == null) {
	        return null;
	    }
	    int height = bitmap.getHeight();//获得源文件的高度和宽度
	    int width = bitmap.getWidth();
	    Bitmap output;
	    Canvas canvas;
	    float PositionX,PositionY,radius;//定义圆形图片的半径和坐标
	    float right,bottom;
	    float csx = 0.0f;
	    // For width 200 and height 100: radius 50, the source rectangle spans x 50 to 150, and the
	    // output is 100 by 100, a centered square.
	    if(height <= width){//如果高度不大于宽度
	        //计算圆形的坐标和半径等
	        radius = (float)(height / 2);
	        PositionY = radius;
	        PositionX = radius;
	        bottom = (float)height;
	        right = width - (width - height) / 2;
	        csx = (width - height) / 2;
	        //截取最短宽度长度的区域
	        output = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888);
	        canvas = new Canvas(output);
	    }else{//如果高度大于宽度
	        // For width 100 and height 200, the source rectangle is (0,0,100,100), the top square
	        // rather than the centered one.
	        radius = (float)(width / 2);
	        PositionY = radius;
	        PositionX = radius;
	        csx = 0.0f;
	        right = width;
	        bottom = (width);
	        //截取最短宽度长度的区域
	        output = Bitmap.createBitmap(width,width, Bitmap.Config.ARGB_8888);
	        canvas = new Canvas(output);
	    }
	    final int color = 0xff424242;
	    final Paint paint = new Paint();
	    final Rect rect = new Rect((int)csx, 0, (int)right, (int)bottom);//在bitmap格式的圖片上截取局部矩形的画法
	    // The destination square maps the cropped source square onto the whole output, so no
	    // scaling occurs.
	    final Rect rect2 = new Rect(0, 0, (int)bottom, (int)bottom);//在canvas中建立局部矩形边界的方法
	    final RectF rectF = new RectF(rect2);
	    paint.setAntiAlias(true);
	    canvas.drawARGB(0, 0, 0, 0);
	    paint.setColor(color);
	    canvas.drawCircle(PositionX, PositionY, radius, paint);//计算圆形的坐标和半径
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    canvas.drawBitmap(bitmap, rect, rect2, paint);//根据所需形状等参数，绘制出bitmap
	    return output;
	}
	
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),  
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);  
        Canvas canvas = new Canvas(output);  

        final int color = 0xff424242;  
        final Paint paint = new Paint();  
        final int width = bitmap.getWidth();  
        final int height = bitmap.getHeight();  
        final Rect rect = new Rect(0, 0, width, height);  
        final RectF rectF = new RectF(rect);  
        // The corner radius is the caller's pixel value as given; 0 gives square corners.
        final float roundPx = pixels;  
          
        paint.setAntiAlias(true);  
        canvas.drawARGB(0, 0, 0, 0);  
        paint.setColor(color);  
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);  
      
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
        canvas.drawBitmap(bitmap, rect, rect, paint);  
      
        return output; 
	}
	
	/** 
     * 加载本地图片 
     * @param url 
     * @return 
     */  
    public static Bitmap getLoacalBitmap(String url) {  
         // The argument is a file system path. Null is returned if the file is missing or an I/O
         // error occurs, and decodeStream also yields null for data it cannot decode.
         try {  
             FileInputStream fis = new FileInputStream(url);  
             BufferedInputStream bis = new BufferedInputStream(fis);
             Bitmap bitmap = BitmapFactory.decodeStream(bis);
             
             bis.close();
             return bitmap;

          } catch (FileNotFoundException e) {  
             e.printStackTrace();  
             return null;  
        } catch (IOException e) {
        	e.printStackTrace();
        	return null;
        }
    }
}
