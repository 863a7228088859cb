/*
 * Caches bitmaps on disk as JPEG files, each named by the MD5 hex of its key, in two folders under
 * FileOperator.getBaseFilePath(). CACHE_DIR serves putTrafficBitmap and getTrafficBitmap, and
 * PICTURE_CACHE serves put and get. Each put first prunes its folder by age and file count, then
 * writes through saveImage. Each get decodes the file if it exists, and returns null when it is
 * missing or on any error. A synchronized pool of URLs lets callers mark a request as in flight,
 * and putTrafficBitmap clears the key from that pool before saving.
 */
package com.talrolia.intelligenceportal.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Vector;

/**
 * 获取bitmap缓存
 */
public class PicCache {

    private static final String TAG = "PicCache";
    /**
     * 存放cache的dir
     */
    public final static String DIRECTORY = FileOperator.getBaseFilePath();
    /**
     * 流式传的图片的缓存目录
     */
    public final static String CACHE_DIR = DIRECTORY + "/voicecache" + "/images";
    /**
     * 用于首次下载后再次获取本地的缓存
     */
    public final static String PICTURE_CACHE = DIRECTORY + "/download" + "/picture";

    /**
     * 缓存图片的有效期（10分钟）
     */
    public final static long EXPIRE_TIME = 10 * 60 * 1000;

    /**
     * 缓存的最大张数
     */
    public final static int CACHE_SIZE = 400;

    /**
     * 获取缓存的最大张数
     */
    public final static int OBTAIN_CACHE_NUMBER = 10;

    /**
     * 请求池，存放正在请求的url
     */
    private static Vector<String> mReqUrlVector = new Vector<String>();

    /**
     * 在请求框中添加一个请求
     *
     * @param url
     */
    public static synchronized void addToReqVector(String url) {
        // Duplicates are not checked, so the same URL can be added more than once.
        mReqUrlVector.add(url);
    }

    /**
     * 判断一个url是不是已经在请求池中
     *
     * @return
     */
    public static synchronized boolean isReqing(String url) {
        // Linear scan from the end; returns true as soon as any entry equals url.
        for (int i = mReqUrlVector.size() - 1; i >= 0; i--) {
            if (mReqUrlVector.get(i).equals(url))
                return true;
        }
        return false;
    }

    /**
     * 从请求框中去除一个请求
     *
     * @param url
     */
    public static synchronized void removeReqVector(String url) {
        // Removes only the most recently added matching entry, so a URL added twice stays in the
        // pool after one removal.
        for (int i = mReqUrlVector.size() - 1; i >= 0; i--) {
            if (mReqUrlVector.get(i).equals(url)) {
                mReqUrlVector.remove(i);
                break;
            }
        }
    }

    /**
     * 将语音的logo以流的形式放入cache,key为url的md5值
     *
     * @param key
     * @param bitmap
     */
    public static void putTrafficBitmap(String key, Bitmap bitmap) {
        File cachefileDir;
        // 缓存列表
        File[] fileList;
        try {
            // The request is cleared before saving, so it leaves the pool even if saving then
            // fails.
            removeReqVector(key);
            // 判断缓存目录是否存在
            cachefileDir = new File(CACHE_DIR);
            if (cachefileDir.exists() && cachefileDir.isDirectory()) {
                // 获取所有的文件
                fileList = FileUtils.getFilesOrderByModified(CACHE_DIR, false);

                if (fileList != null) {
                    // 检测过期文件
                    for (File file : fileList) {
                        // Expired files are deleted but stay in fileList, so they still count
                        // toward the size check below.
                        if (FileUtils.isExpire(file, EXPIRE_TIME)) {
                            file.delete();
                        }
                    }

                    // At 400 or more entries, every entry from index length/2 onward is deleted;
                    // e.g. 401 files gives count 200, and indices 200–400 are removed. Which files
                    // these are depends on the order from getFilesOrderByModified.
                    if (fileList.length >= CACHE_SIZE) {
                        // 删除一半的缓存文件
                        int count = fileList.length / 2;
                        for (int i = 0; i < fileList.length; i++) {
                            if (i >= count) {
                                fileList[i].delete();
                            }
                        }
                    }
                }

            }
            // The file name is the MD5 hex of the key, so getTrafficBitmap can find it again with
            // the same key.
            saveImage(bitmap, md5(key), CACHE_DIR);
        } catch (Exception e) {
            LogUtil.e(TAG, "PUT Cache ERROR: ", e);
        }
    }

    /**
     * 将bitmap放入缓存
     *
     * @param key
     * @param bitmap
     */
    public static void put(String key, Bitmap bitmap) {
        File cachefileDir;
        // 缓存列表
        File[] fileList;

        try {
            // 判断缓存目录是否存在
            cachefileDir = new File(PICTURE_CACHE);
            if (cachefileDir.exists() && cachefileDir.isDirectory()) {
                // 获取所有的文件
                fileList = FileUtils.getFilesOrderByModified(PICTURE_CACHE, false);

                if (fileList != null) {
                    // 判断是否已经达到缓存容量上限
                    int length = fileList.length;
                    // Here age is checked only once the folder holds 400 or more files, and only
                    // for entries below length/2; the rest are deleted whatever their age.
                    if (length >= CACHE_SIZE) {
                        // 删除一半的缓存文件
                        int count = length / 2;
                        for (int i = 0; i < fileList.length; i++) {
                            if (i >= count) {
                                fileList[i].delete();
                            } else {
                                // 检测过期文件
                                if (FileUtils.isExpire(fileList[i], EXPIRE_TIME)) {
                                    fileList[i].delete();
                                }
                            }
                        }
                    }
                }

            }
            saveImage(bitmap, md5(key), PICTURE_CACHE);
        } catch (Exception e) {
            LogUtil.e(TAG, "PUT Cache ERROR: ", e);
        }
    }

    /**
     * 保存图片
     */
    public static boolean saveImage(Bitmap bt, String key, String path) {
        // A null bitmap writes nothing and returns false.
        if (bt == null) {
            return false;
        }
        boolean canUse = false;
        File file = new File(path);
        if (!file.exists()) {
            // Creates the whole folder chain on first use.
            file.mkdirs();
        }

        try {
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            if (format != null) {
                File fileImg = new File(file, key);
                FileOutputStream fout = new FileOutputStream(fileImg);
                try {
                    // Always JPEG at quality 85, with no extension on the file name; an existing
                    // file with the same key is overwritten.
                    bt.compress(format, 85, fout);
                    fout.flush();
                } finally {
                    fout.close();
                }
                // Becomes true only once the stream has closed without an exception; any exception
                // leaves it false.
                canUse = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return canUse;
    }

    public static Bitmap get(String key) {
        try {
            key = md5(key);
            File fileDir = new File(PICTURE_CACHE);
            File cacheFile = new File(fileDir, key);
            if (cacheFile.exists() && cacheFile.isFile()) {
                // Decodes at inSampleSize 4, a quarter of each dimension, e.g. a stored 2000×1600
                // image comes back as 500×400, with a 32 KB buffer for the decoder.
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inDither = false;
                opts.inPurgeable = true;
                opts.inInputShareable = true;
                opts.inTempStorage = new byte[32 * 1024];
                //设置图片压缩的大小，加载图片时省内存
                opts.inSampleSize = 4;
                Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), opts);
                return bitmap;
            }

        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * 从cache中取出流式传的图片,key为url的md5值
     *
     * @param key
     * @return
     */
    public static Bitmap getTrafficBitmap(String key) {
        try {
            // 获取md5
            key = md5(key);

            // 根据key拼凑文件路径
            File fileDir = new File(CACHE_DIR);
            File cacheFile = new File(fileDir, key);

            // 判断是否存在
            if (cacheFile.exists() && cacheFile.isFile()) {
                // Unlike get, this decodes at full size with default options.
                Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                return bitmap;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public static String md5(String string) throws
            NoSuchAlgorithmException, UnsupportedEncodingException {
        // Null or empty input returns null instead of a hash.
        if (string == null || "".equals(string))
            return null;
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(string.getBytes("UTF-8"));
        return byte2Hex(digest.digest());
    }

    /**
     * 字节转换16进制
     */
    public static String byte2Hex(byte[] bArr) {
        StringBuilder sb = new StringBuilder();
        if (bArr != null) {
            for (byte b : bArr) {
                // "%02x" prints each byte as two lowercase hex digits, negative bytes included, so
                // a 16-byte MD5 becomes 32 characters.
                sb.append(String.format("%02x", b));
            }
        }
        return sb.toString();
    }
}
