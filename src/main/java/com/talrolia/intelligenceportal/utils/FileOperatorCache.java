/*
 * Builds fixed paths under the external storage root and saves bitmaps there as JPEG files. The
 * path constants are computed when the class initializes, from getBaseFilePath(), which appends a
 * fixed subfolder to the directory returned by getSDPath(). They therefore reflect the storage
 * root at that moment. The instance methods first call checkSDCard() and give up when storage is
 * not mounted, readable and writable. The writers then create the target folder, compress the
 * bitmap at full quality into a stream, close it, and decode the written file again through
 * zipBitmap().
 */
package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 类说明
 * 1、数据持久化存储：文件操作类
 */
public class FileOperatorCache {

    public static final String imgesCache = "myjn/zjsy/images/cache";
    public static final String INTEL_IMAGE = "jiangning_image";
    public static final String SCREEN_SHOTS = "screen_shots";//截图

    /**
     * Static fields initialize in textual order, so every constant that extends filePath or
     * filePathUnderLine must stay declared after the one it builds on.
     */
    public static final String FILEPATH_HEADIMAGE = getBaseFilePath() + "/img.jpg";
    public static final String filePath = getBaseFilePath() + "/register/images";
    /**
     * For example, filePathUnderLine becomes getBaseFilePath() + "/register/images/underline". The
     * zip name below then becomes that folder + "/underLine.zip".
     */
    public static final String filePathUnderLine = filePath + "/underline";//离线下载压缩文件夹
    public static final String filePathUnderZipName = filePathUnderLine + "/underLine" + ".zip";//压缩文件名
    public static final String filenameTxt = filePathUnderLine + "/underLine" + ".txt";//文本文件
    public static final String filePath1 = filePath + "/underlineidentify" + ".jpg";//离线下载
    public static final String filePath2 = getBaseFilePath() + "/family/police/a" + ".html";
    public static final String filePath3 = getBaseFilePath() + "/family/property/a" + ".html";
    public static final String filePath4 = getBaseFilePath() + "/family/servicecenter/a" + ".html";
    public static final String filePath5 = getBaseFilePath() + "/family/addguard/star_head" + ".jpg";
    public static final String filePath6 = getBaseFilePath() + "/family/addguard/img" + ".zip";
    public static final String filePath7 = getBaseFilePath() + "/family/addguard";
    public static final String filePath8 = getBaseFilePath() + "/family/homememberadd/homecare_headimg" + ".jpg";
    public static final String filePath8_base = getBaseFilePath() + "/family/homememberadd";

    public static final String filePath10 = filePathUnderLine + "/underlineregister" + ".jpg";//上传
    public static final String filePathUpload = filePathUnderLine + "/underlineregisterUpload" + ".jpg";//上传
    public static final String filePath11 = getBaseFilePath() + "/tool/apk/";//插座客户端apk
    public static final String filePath12 = getBaseFilePath() + "/tool/images";//插座客户端图片文件路径
    public static final String filePath13 = filePath + "/carAndMe" + ".jpg";//车辆信息和个人信息合并图片
    public static final String filePath_gynj = filePath + "/gynk" + ".jpg";//高医拍照上传照片
    public static final String filePath_jltpsb = filePath + "/jltpsb" + ".jpg";//聚龙停拍照上传照片
    public static final String filePath_zipImgFile = filePath + "/jltpsb_temp" + ".zip";//压缩后的文件
    public static final String filePath_facetemp = filePath + "/facetemp" + ".jpg";
    public static final String cropImg_path = getBaseFilePath() + "/register/images";//人脸采集截取后的图片目录
    public static final String plugMedicalApk = getBaseFilePath() + "/city/plug";//插座医保的apk存放目录
    public static final String fileScreenShot = getBaseFilePath() + "/ScreenShot";//截图目录
    public static final String fileScreenShotName = getBaseFilePath() + "/ScreenShot/screenshot" + ".jpg";

    public static final String AD_IMAGEPATH = getBaseFilePath() + "/jiangning_image/adimage";//广告图片

    /**
     * Every constant above starts from this root, so changing it moves them all.
     */
    public static String getBaseFilePath() {
        return getSDPath() + "/myjn/zjsy";
    }

    public static String getAPKFilePath() {
        return getSDPath() + "/myjn/apk";
    }

    /**
     * Unlike the other roots, this one resolves under the application's own external files
     * directory, obtained through the application instance.
     */
    public static String getJNFilePath() {
        return IpApplication.getInstance().getExternalFilesDir("jiangning").getAbsolutePath();
    }

    public static String getSDPath() {
        File sdDir = null;
        sdDir = Environment.getExternalStorageDirectory();// 获取根目录
        return sdDir.toString();
    }

    public static String getBaseFileRootPath() {
        return getSDPath() + "/myjn";
    }

    /**
     * True only when the state is MEDIA_MOUNTED and the root directory is both readable and
     * writable. Any other state, such as a read-only mount, yields false.
     */
    public static boolean checkSDCard() {

        String status = Environment.getExternalStorageState();

        if (status.equals(Environment.MEDIA_MOUNTED)) {

            File path = Environment.getExternalStorageDirectory();

            if (!path.canRead() || !path.canWrite()) {

                return false;

            } else {

                return true;

            }
        }

        return false;

    }

    /**
     * Created on the first getInstance() call and reused afterwards. The class holds no instance
     * fields, so any instance behaves the same.
     */
    static FileOperatorCache fileOperator;

    public static FileOperatorCache getInstance() {
        if (fileOperator == null) {
            fileOperator = new FileOperatorCache();
        }
        return fileOperator;
    }

    /**
     * 获取公共文件路径
     *
     * @param context
     * @param filename
     * @return
     */
    public String getPublicFilePath(Context context, String filename) {
        String filePathTemp = null;
        if (!checkSDCard()) {
            LogUtil.v("TestFile", "SD card is not avaiable/writeable right now.");
            return null;
        }
        // Only builds the path; it neither checks that the file exists nor creates the common
        // folder. For filename "a.jpg" the result is getBaseFilePath() +
        // "/register/images/common/a.jpg".
        filePathTemp = filePath + "/common/" + filename;
        return filePathTemp;
    }

    /**
     * 删除公共文件
     *
     * @param context
     * @param filename
     */
    public void removePublicFile(Context context, String filename) {
        if (!checkSDCard()) {
            LogUtil.v("TestFile", "SD card is not avaiable/writeable right now.");
            return;
        }
        File file = new File(filePath + "/common/" + filename);
        // A missing file is ignored. The boolean returned by delete() is discarded, so a failed
        // deletion goes unreported.
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 存储公共文件
     *
     * @param context
     * @param mBitmap
     * @param filename
     */
    public boolean writePublicFile(Context context, Bitmap mBitmap, String filename) {
        if (!checkSDCard()) {
            LogUtil.v("TestFile", "SD card is not avaiable/writeable right now.");
            return false;
        }
        if (mBitmap == null) {
            return false;
        }
        File destDir = new File(filePath + "/common");
        // mkdirs() also creates missing parents and just returns false when the folder already
        // exists, so repeated saves still reach the write.
        destDir.mkdirs();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath + "/common/" + filename);
            if (fos != null) {
                // JPEG at quality 100, the highest setting. The boolean result of compress is not
                // checked, so the method returns true once the stream has opened.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Flush and close run even after the early return in the catch. Close failures are
            // only printed and do not change the result.
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs only after the stream has been closed, so the decode in zipBitmap reads the
        // complete file.
        zipBitmap(mBitmap, filename);
        return true;
    }

    /**
     * 拼接广告图片地址
     *
     * @param imageUrls
     */
    public void downLoadAdImages(String imageUrls) {
        // An empty string yields one empty element, and a null argument throws
        // NullPointerException here.
        String[] images = imageUrls.split(",");
        for (int i = 0; i < images.length; i++) {
            final String url = Constants.URLPRE + images[i];
        }
    }

    /**
     * Same sequence as writePublicFile, but filename is a full path rather than a name under the
     * common folder. A null bitmap or unavailable storage returns false before anything is
     * created.
     */
    public boolean writeIntofile(Context context, Bitmap mBitmap, String filename) {
        if (!checkSDCard()) {
            LogUtil.v("TestFile", "SD card is not avaiable/writeable right now.");
            return false;
        }
        if (mBitmap == null) {
            return false;
        }
        // Only the per-user folder is created. filename is opened as given, so its parent must
        // already exist; otherwise the FileNotFoundException is printed, nothing is written and
        // false is returned.
        File destDir = new File(filePath + "/" + IpApplication.getInstance().getUserId_2());
        destDir.mkdirs();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filename);
            if (fos != null) {
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        zipBitmap(mBitmap, filename);
        return true;
    }

    /**
     * Decodes the file just written back into a new Bitmap. The incoming bitmap argument is
     * replaced and its pixels are never read. decodeFile returns null when the file cannot be
     * decoded.
     */
    private Bitmap zipBitmap(Bitmap bitmap, String filename) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false; /* 不进行图片抖动处理 */
        options.inPurgeable = true;        /* 设置图片可以被回收，创建Bitmap用于存储Pixel的内存空间在系统内存不足时可以被回收 */
        options.inInputShareable = true;     /* 与inPurgeable配合使用，允许共享输入数据 */
        // A 32 KB scratch buffer the decoder uses while reading, instead of allocating its own.
        options.inTempStorage = new byte[32 * 1024]; /* 解码时使用的临时缓冲区 */
        // A sample size of 1 decodes at full resolution. A value of 2 would halve both sides, for
        // example 1000x800 to 500x400.
        options.inSampleSize = 1;
        bitmap = BitmapFactory.decodeFile(filename, options);
        return bitmap;

    }
}
