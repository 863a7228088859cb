package com.talrolia.intelligenceportal.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Files of the app's caches: listing, expiry, size and clearing.
 */
public class FileUtils {

	/** Deletes the files and folders inside dir (dir itself stays). */
	public static void deleteFiles(File dir) {
		if (dir == null || !dir.exists()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteFiles(file);
			}
			file.delete();
		}
	}

	/** The files of the folder ordered by last change, oldest first when asc, else newest first. */
	public static File[] getFilesOrderByModified(String dirPath, final boolean asc) {
		File dir = new File(dirPath);
		File[] files = dir.listFiles();
		if (files == null) {
			return null;
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				int c = Long.compare(a.lastModified(), b.lastModified());
				return asc ? c : -c;
			}
		});
		return files;
	}

	/** True when the file was last changed more than expireTime milliseconds ago. */
	public static boolean isExpire(File file, long expireTime) {
		return System.currentTimeMillis() - file.lastModified() > expireTime;
	}

	private static long sizeOf(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += sizeOf(f);
			}
		}
		return size;
	}

	/** Size of the app's caches (internal and external cache folders, the downloaded files). */
	public static String getCachedFileSize(Context context) {
		long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir())
				+ sizeOf(context.getExternalFilesDir("jiangning"));
		return getPrintSize(size);
	}

	/** Empties the app's caches. */
	public static void clearCacheFiles(Context context) {
		deleteFiles(context.getCacheDir());
		deleteFiles(context.getExternalCacheDir());
		deleteFiles(context.getExternalFilesDir("jiangning"));
	}

	/** Empties the folder of the office (OA) module's downloaded files (OpenFileUtil's jiangningOA). */
	public static void clearCacheFilesOA() {
		try {
			deleteFiles(new File(FileOperator.getJNFilePath() + "/jiangningOA"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** A size in bytes as B, KB, MB or GB. */
	public static String getPrintSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / 1024.0 / 1024.0) + "MB";
		}
		return df.format(size / 1024.0 / 1024.0 / 1024.0) + "GB";
	}
}
