/*
 * Serves as Volley's image cache with three tiers: a 20 MB LruCache sized by bitmap bytes, a
 * 40-entry soft-reference map that receives bitmaps leaving the LruCache, and image files on disk.
 * getBitmap searches the tiers in that order and promotes disk hits into the LruCache. putBitmap
 * stores the bitmap in memory, then writes it to disk on a new thread, which afterwards trims the
 * folder. The disk folder is the base file path plus imageType, rebuilt by setImageType and init.
 */
package com.talrolia.intelligenceportal.net.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal.utils.MD5;
import com.talrolia.intelligenceportal.utils.decodeimage.BitmapManage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

public class BitmapCache implements ImageLoader.ImageCache{

	private static final boolean DEBUG = true;
	private static final String TAG = "BitmapCache";
	private String imageType = "";
	private BitmapManage mBitmapManage;
	private Context context;
	/**
	 * Built while imageType is still "", so until setImageType or init runs, the cache folder is
	 * the base file path itself.
	 */
	String path = FileOperator.getBaseFilePath() + File.separator
			+ imageType;
	File dir = new File(path);

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
		mBitmapManage = new BitmapManage(context);
	}

	/**
	 * Capacity is counted in bytes through sizeOf. A 1080x1920 ARGB_8888 bitmap costs 4320 × 1920
	 * = 8,294,400 bytes, so two such bitmaps fit and a third forces an eviction.
	 */
	private LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(20 * 1024 * 1024)
	{
		@Override
		protected void entryRemoved(boolean evicted, String key,
				Bitmap oldValue, Bitmap newValue) {
			// Runs on eviction, on replacement and on evictAll alike, so the displaced bitmap
			// stays reachable through the soft map until memory pressure clears it.
			sSoftBitmapCache.put(key, new SoftReference<Bitmap>(oldValue));
		}

		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};

	private LinkedHashMap<String, SoftReference<Bitmap>> sSoftBitmapCache;
	private static final int SOFT_CACHE_CAPACITY = 40;

	public BitmapCache(){
		// The true flag makes the map access-ordered, so removeEldestEntry drops the least
		// recently read entry once a 41st entry is added.
		sSoftBitmapCache = new LinkedHashMap<String, SoftReference<Bitmap>>(
				SOFT_CACHE_CAPACITY, 0.75f, true) {
			private static final long serialVersionUID = 1L;

			@Override
			public SoftReference<Bitmap> put(String key,
					SoftReference<Bitmap> value) {
				return super.put(key, value);
			}

			@Override
			protected boolean removeEldestEntry(
					java.util.Map.Entry<String, SoftReference<Bitmap>> eldest) {
				return size() > SOFT_CACHE_CAPACITY;
			}
		};

		if (!dir.exists())
			dir.mkdirs();
	}

	public void clearCache(){
		try {
			// evictAll pushes every entry into the soft map through entryRemoved, which is why the
			// soft map is cleared afterwards.
			mCache.evictAll();
			sSoftBitmapCache.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void init(){
		// The folder uses the current imageType. imageType is then reset to "" while path and dir
		// keep pointing at that folder.
		path = FileOperator.getBaseFilePath() + File.separator + imageType;
		dir = new File(path);
		if (!dir.exists())
			dir.mkdirs();
		imageType = "";
	}

	public void setImageType(String imageType){
		this.imageType = imageType;
		path = FileOperator.getBaseFilePath() + File.separator + imageType;
		dir = new File(path);
		if (!dir.exists())
			dir.mkdirs();
	}

	@Override
	public Bitmap getBitmap(String url) {
			synchronized (mCache) {
				// Soft-map hits are returned without being put back into the LruCache; only disk
				// hits are promoted.
				if (mCache.get(url) != null)
					return mCache.get(url);
			}
			synchronized (sSoftBitmapCache) {
				SoftReference<Bitmap> bitmapReference = sSoftBitmapCache
						.get(url);
				if (bitmapReference != null) {
					final Bitmap bitmap = bitmapReference.get();
					if (bitmap != null) {
						return bitmap;
					}
				}
			}

			// 本地缓存读取
			 Bitmap temp = getLoaclImage(url);
			if (temp != null)
				mCache.put(url, temp);
			return temp;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		if (bitmap != null) {
			// Bitmaps over 1 MB go through CompressBitmap before entering memory. The disk copy
			// below always gets the bitmap exactly as passed in.
			if (bitmap.getRowBytes() * bitmap.getHeight() > 1024 * 1024)
				mCache.put(url, CompressBitmap(bitmap));
			else
				mCache.put(url, bitmap);
			CacheLocalImage(url, bitmap);
		}
	}

	public int getImageChcheSize(){
		return mCache.size();
	}

	/**
	 * 缓存图片
	 */
	public void CacheLocalImage(final String url, final Bitmap bitmap) {
		new Thread() {
			public void run() {
				String fileName = getCacheFileNameFromUrl(url);
				File cacheFile = new File(dir, fileName);
				if (!cacheFile.exists()) {
					try {
						cacheFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				try {
					FileOutputStream out = new FileOutputStream(cacheFile);
					// URLs ending in "png" are written as PNG and all others as JPEG, both at
					// quality 100.
					if (url.endsWith("png"))
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					else
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();

					// Set just before removeCache sorts the folder with Arrays.sort.
					System.setProperty("java.util.Arrays.useLegacyMergeSort","true");
					//清除缓存调用
					removeCache(dir);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	private String getCacheFileNameFromUrl(String url) {
		// The name is the MD5 of the whole URL plus the extension of the last segment, so
		// ".../a/b.png" gives the hash followed by ".png". A last segment with no dot, or one
		// ending in a dot, gets no extension.
		String cacheFileName = url.substring(url.lastIndexOf("/") + 1);
		String end = "";
		if (cacheFileName.contains(".") && !cacheFileName.endsWith(".")) {
			end = cacheFileName.substring(cacheFileName.lastIndexOf("."),
					cacheFileName.length());
		} else {
			end = "";
		}
		cacheFileName = MD5.getMD5(url) + end;

		return cacheFileName;
	}

	/**
	 * 本地缓存图片读取
	 */
	public Bitmap getLoaclImage(String url) {
		try {
			String fileName = getCacheFileNameFromUrl(url);
			File dir = new File(path);
			File[] files = dir.listFiles();
			if ((files != null)) {
				int i = 0;
				for (; i < files.length; i++) {
					if (fileName.equals(files[i].getName())) {
						break;
					}
				}
				if (i < files.length) {
					File file = new File(dir, fileName);
					// Touching the modification time marks the file as recently used, so
					// CleanExpiredCache will not count it as expired.
					file.setLastModified(System.currentTimeMillis());
					return BitmapFactory.decodeFile(path + File.separator
							+ fileName);

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public void CleanExpiredCache(Integer days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// For days = 7 the cutoff is this moment seven days ago, and any file in dir last modified
		// before it is deleted.
		calendar.add(Calendar.DATE, -(days));
		Date date = calendar.getTime();
		File[] files = dir.listFiles();

		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			// 早于截止时间的文件视为过期
			if (file.lastModified() < date.getTime()) {

				file.delete();
			}
		}
	}

	/**
	 * 缓存超过10M或剩余空间不足时删除部分文件
	 */
	private void removeCache(final File dir){
		File[] files = dir.listFiles();
		if (files == null)
			return;
		// 统计缓存大小
		int all = 0;
		for (int i = 0; i < files.length; i++) {
			all += files[i].length();
		}
		// Free-space threshold in MB, compared with the result of freeSpaceOnSd.
		float leftSize = 100;
		if (((float) all / 1024 / 1024 > 10 || leftSize > freeSpaceOnSd()) && files.length != 0) {
			// Deletes 40% of the files plus one, rounded down: 10 files give (int)(4.0 + 1.0) = 5
			// and a single file gives 1. They are taken from the front of the order
			// FileLastModifSort produces.
			int removeFactor = (int) ((0.4 * files.length) + 1.0);
			Arrays.sort(files, new FileLastModifSort());
			for (int i = 0; i < removeFactor; i++) {
				files[i].delete();
			}
		}
	}

	private float freeSpaceOnSd() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		// Multiplies the available blocks of external storage by the block size, then converts the
		// bytes to MB.
		double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat
				.getBlockSize()) / 1024 / 1024;
		return (float) sdFreeMB;
	}

	public Bitmap CompressBitmap(Bitmap bitmap) {
		Log.v(TAG, "CompressBitmap(bitmap)" + bitmap.getRowBytes() * bitmap.getHeight());
		// Logs the byte size and returns the same bitmap object, so large bitmaps enter the
		// LruCache unchanged.
		return bitmap;
	}
}
