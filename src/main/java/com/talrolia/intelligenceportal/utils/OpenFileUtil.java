/*
 * Opens a document given by URL, either inside the app or in another app. Each public entry point
 * stores the context, the URL, a derived file name, a watermark and an OA flag in static fields.
 * It then either previews an existing local copy or downloads the file into a subfolder of
 * FileOperator.getJNFilePath() while a progress dialog is shown. The download callbacks read those
 * static fields again to find the saved file, so a second call before the first download finishes
 * changes the name, folder and watermark that the first callback uses. Images go to
 * ImagePreviewActivity, other extensions the TBS reader accepts go to PreviewActivity, and
 * openOAFileWithOtherApp hands the file to another app through an ACTION_VIEW intent.
 */
package com.talrolia.intelligenceportal.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;
import com.talrolia.intelligenceportal.activity.PreviewActivity;
import com.talrolia.intelligenceportal.activity.tbs.ImagePreviewActivity;
import com.talrolia.intelligenceportal.view.CustomDialog;
import com.talrolia.intelligenceportal.view.ProgressDialog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class OpenFileUtil {

    /**
     * Raw URL as the caller gave it; it is URL-decoded for name parsing and re-encoded by
     * toUtf8String for the download.
     */
    private static String mFileUrl = "";
    /**
     * Set by parseName or parseNameOA and read later as the download target name, the local lookup
     * name, the preview title and the source of the MIME type.
     */
    private static String mFileName = "";
    private static Context mContext;
    private static ProgressDialog mPopupDialog;
    /**
     * Set by each entry point; on download success it decides whether the saved file is looked up
     * in the jiangningOA folder or the jiangning folder.
     */
    private static boolean isOA;
    /**
     * Cleared by openFile, so non-OA previews pass an empty watermark extra to the preview
     * activities.
     */
    private static String mFile_watermark = "";//区分是不是OA的水印选项

    //本地已存在则直接预览，否则下载后预览
    public static void openFile(Context context, String fileUrl, String fileName) {
        mContext = context;
        mFileUrl = fileUrl;
        mFile_watermark = "";
        isOA = false;

        // A null or empty URL shows a tip dialog and returns, but the static fields above have
        // already been overwritten.
        if (fileUrl == null || fileUrl.length() <= 0) {
            makeDialogTips(context, "获取文件url出错了");
            return;
        }

        try {
            // Decoding first turns escapes back into characters, e.g. "my%20file.pdf" becomes "my
            // file.pdf"; if decoding throws, mFileName keeps the value from the previous call.
            mFileName = parseName(URLDecoder.decode(mFileUrl, "UTF-8"), fileName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (isLocalExist()) {
            openFileReader(context, getLocalFile().getPath());
        } else {
            // Any URL that contains "http" anywhere is accepted, https included.
            if (fileUrl.contains("http")) {
                startDownload("/jiangning/");
            } else {
                makeDialogTips(context, "下载地址不合法，无法下载");
            }
        }
    }

    //使用TBS预览OA下载文件
    public static void openOAFile(Context context, String fileUrl, String fileName, String file_watermark) {
        mContext = context;
        mFileUrl = fileUrl;
        mFile_watermark = file_watermark;
        isOA = true;

        if (fileUrl == null || fileUrl.length() <= 0) {
            makeDialogTips(context, "获取文件url出错了");
            return;
        }

        try {
            // parseNameOA inserts a timestamp into the name, so each OA open gets a fresh name and
            // no local copy is checked; the file is always downloaded again.
            mFileName = parseNameOA(URLDecoder.decode(mFileUrl, "UTF-8"), fileName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (fileUrl.contains("http")) {
            startDownload("/jiangningOA/");
        } else {
            makeDialogTips(context, "下载地址不合法，无法下载");
        }
    }

    //使用系统应用打开
    public static void openOAFileWithOtherApp(Context context, String fileUrl, String fileName) {
        mContext = context;
        mFileUrl = fileUrl;
        // mFile_watermark is not reset here; the external-app path never reads it.
        isOA = true;

        if (fileUrl == null || fileUrl.length() <= 0) {
            makeDialogTips(context, "获取文件url出错了");
            return;
        }

        try {
            mFileName = parseNameOA(URLDecoder.decode(mFileUrl, "UTF-8"), fileName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (fileUrl.contains("http")) {
            // Same timestamped name and jiangningOA folder as openOAFile, but on success the file
            // is passed to openFileWithOtherApp.
            startDownloadWithOtherApp("/jiangningOA/");
        } else {
            makeDialogTips(context, "下载地址不合法，无法下载");
        }
    }

    //下载文件到本地
    private static void startDownload(String s) {
        System.out.println("mFileUrl---" + mFileUrl);
        // A new dialog replaces the static reference on every call; the callbacks dismiss
        // whichever dialog is current at that moment.
        mPopupDialog = new ProgressDialog(mContext);
        mPopupDialog.show();
        // toUtf8String re-encodes the URL so that characters above 255 are sent as UTF-8 percent
        // escapes; the file is saved in getJNFilePath()+s under mFileName.
        DownloadUtil.getInstance().download(toUtf8String(mFileUrl), FileOperator.getJNFilePath() + s, mFileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String filePath) {
                // The dialog closes 100 ms later through a Handler, while the file is opened right
                // away.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mPopupDialog.dismiss();
                    }
                }, 100);
                // The saved file is found again from the static name and isOA rather than from
                // filePath; if it is not there, nothing opens.
                if (isOA) {
                    if (isLocalExistOA()) {
                        openFileReader(mContext, getLocalFileOA().getPath());
                    }
                } else {
                    if (isLocalExist()) {
                        openFileReader(mContext, getLocalFile().getPath());
                    }
                }
            }

            @Override
            public void onDownloading(int progress) {
                mPopupDialog.setProgress(progress);
            }

            @Override
            public void onDownloadFailed() {
                // On failure the dialog closes and a retry tip is shown.
                mPopupDialog.dismiss();
                makeDialogTips(mContext, "文件下载失败，请重试");
            }
        });
    }

    private static void startDownloadWithOtherApp(String s) {
        System.out.println("mFileUrl---" + mFileUrl);
        mPopupDialog = new ProgressDialog(mContext);
        mPopupDialog.show();
        DownloadUtil.getInstance().download(toUtf8String(mFileUrl), FileOperator.getJNFilePath() + s, mFileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String filePath) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mPopupDialog.dismiss();
                    }
                }, 100);
                // Only the OA branch opens an external app; with isOA false, the TBS reader path
                // is used, as in startDownload.
                if (isOA) {
                    if (isLocalExistOA()) {
                        openFileWithOtherApp(mContext, getLocalFileOA().getPath());
                    }
                } else {
                    if (isLocalExist()) {
                        openFileReader(mContext, getLocalFile().getPath());
                    }
                }
            }

            @Override
            public void onDownloading(int progress) {
                mPopupDialog.setProgress(progress);
            }

            @Override
            public void onDownloadFailed() {
                mPopupDialog.dismiss();
                makeDialogTips(mContext, "文件下载失败，请重试");
            }
        });
    }

    //转码
    private static String toUtf8String(String s) {
        // Chars 0–255 are copied unchanged, so existing % escapes, spaces and Latin-1 letters pass
        // through; every other char becomes its UTF-8 bytes in percent form, e.g. '中' gives
        // "%E4%B8%AD".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= 0 && c <= 255) {
                sb.append(c);
            } else {
                byte[] b;
                try {
                    b = String.valueOf(c).getBytes("utf-8");
                } catch (Exception ex) {
                    System.out.println(ex);
                    b = new byte[0];
                }
                for (int j = 0; j < b.length; j++) {
                    // Java bytes are signed, so adding 256 maps e.g. -28 to 228, written as "E4";
                    // multi-byte UTF-8 bytes are all 0x80 or above, so each escape has two hex
                    // digits.
                    int k = b[j];
                    if (k < 0)
                        k += 256;
                    sb.append("%" + Integer.toHexString(k).toUpperCase());
                }
            }
        }
        return sb.toString();
    }

    //打开其他app展示office文件
    public static void openFileWithOtherApp(Context context, String path) {
        // Empty paths and paths without a dot are ignored, and no message is shown.
        if (!TextUtils.isEmpty(path)) {
            if (path.split("\\.").length > 1) {
                String name = path.split("\\.")[path.split("\\.").length - 1];
                File file = new File(path);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri;
                // From API 24 a file must be shared through a FileProvider content URI; this
                // authority string must match the provider that the app declares.
                if (Build.VERSION.SDK_INT >= 24) {
                    //判读版本是否在7.0以上
                    uri = FileProvider.getUriForFile(context, "com.talrolia.intelligenceportal_jiangning.fileprovider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                // Lets the receiving app read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The type comes from the static mFileName, not from path, so it reflects the last
                // parsed name.
                String mine_type = getMimeType(mFileName);
                intent.setDataAndType(uri, mine_type);
                //跳转
                try {
                    // If no installed app handles the type, a "not supported" toast is shown
                    // instead of a crash.
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "不支持该文档类型", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    //获取文件的mimetype
    private static String getMimeType(String mFileName) {
        String mimeType = null;
        // Files.probeContentType is used only from API 26; on older devices, when no type is
        // detected or when probing throws, the method returns null and the intent carries no type.
        if(Build.VERSION.SDK_INT >= 26){
            Path path = Paths.get(mFileName);
            try {
                mimeType = Files.probeContentType(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        System.out.println("mimeType---："+mimeType);
        return mimeType;

    }

    //使用TBS预览文件
    private static void openFileReader(Context context, String path) {
        ITbsReaderCallback callback = new ITbsReaderCallback() {
            @Override
            public void onCallBackAction(Integer integer, Object o, Object o1) {
                Log.i("TAG", "actionType=" + integer + "，args=" + o + "，result=" + o1);
                if (7000 == integer && o instanceof Bundle) {
                    Bundle bundle = (Bundle) o;
                    if (1 == bundle.getInt("typeId"))
                        TbsFileInterfaceImpl.getInstance().closeFileReader();
                }
            }
        };
        // Only all-lowercase or all-uppercase image extensions match; e.g. ".Png" falls through to
        // the TBS branch.
        if (!TextUtils.isEmpty(path) && (path.endsWith(".png")
                || path.endsWith(".PNG") || path.endsWith(".jpg")
                || path.endsWith(".JPG") || path.endsWith(".jpeg")
                || path.endsWith(".JPEG") || path.endsWith(".bmp")
                || path.endsWith(".BMP") || path.endsWith(".tif")
                || path.endsWith(".TIF") || path.endsWith(".tiff")
                || path.endsWith(".TIFF"))) {
            Intent imageIntent = new Intent(context, ImagePreviewActivity.class);
            // Title, path and watermark go as extras; context must be an Activity because of the
            // cast that follows.
            imageIntent.putExtra("title", mFileName);
            imageIntent.putExtra("pathName", path);
            imageIntent.putExtra("file_watermark", mFile_watermark);
            context.startActivity(imageIntent);
            ((Activity) context).overridePendingTransition(0, 0);
        } else if (!TextUtils.isEmpty(path)) {
            // The extension is the text after the last dot, e.g. "a.b.docx" gives "docx"; a path
            // with no dot does nothing.
            if (path.split("\\.").length > 1) {
                String name = path.split("\\.")[path.split("\\.").length - 1];
                Log.i("TAG---", name);
                // The TBS reader decides from the extension alone whether PreviewActivity starts
                // or a toast is shown.
                boolean result = TbsFileInterfaceImpl.canOpenFileExt(name);
                if (result) {
                    PreviewActivity.start(context, path, name, mFileName, mFile_watermark);
                } else
                    Toast.makeText(context, "不支持该文档类型", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static boolean isLocalExist() {
        File file = getLocalFile();
        return file.exists();
    }

    private static File getLocalFile() {
        // Non-OA copies keep the plain name, so a file downloaded earlier under the same name is
        // shown instead of being fetched again.
        return new File(FileOperator.getJNFilePath() + "/jiangning", mFileName);
    }

    private static boolean isLocalExistOA() {
        File file = getLocalFileOA();
        if (file.exists())
            return true;
        return false;
    }

    private static File getLocalFileOA() {
        // OA copies are kept apart from the non-OA folder; their timestamped names keep each
        // download separate.
        File file = new File(FileOperator.getJNFilePath() + "/jiangningOA", mFileName);
        return file;
    }

    private static String parseName(String url, String defaultName) {
        String fileName = null;
        try {
            fileName = url.substring(url.lastIndexOf("/") + 1);
            if (fileName.contains(".")) {
                defaultName = fileName;
            }
            // A null or empty name falls back to the current time in milliseconds.
            return TextUtils.isEmpty(defaultName) ? String.valueOf(System.currentTimeMillis()) : defaultName;
        } finally {
            if (TextUtils.isEmpty(fileName)) {
                fileName = defaultName;
                if (TextUtils.isEmpty(fileName)) {
                    fileName = String.valueOf(System.currentTimeMillis());
                }
            }
        }
    }

    private static String parseNameOA(String url, String defaultName) {
        String fileName = null;
        try {
            fileName = url.substring(url.lastIndexOf("/") + 1);
            if (fileName.contains(".")) {
                defaultName = fileName;
            }
            // The timestamp goes before the last dot, e.g. "a.pdf" becomes "a" + millis + ".pdf",
            // which keeps the extension that the viewers check.
            if (defaultName.contains(".")) {
                // 在扩展名前插入时间戳
                int dot = defaultName.lastIndexOf(".");
                defaultName = defaultName.substring(0, dot) + String.valueOf(System.currentTimeMillis()) + defaultName.substring(dot);
            }
            return TextUtils.isEmpty(defaultName) ? String.valueOf(System.currentTimeMillis()) : defaultName;
        } finally {
            if (TextUtils.isEmpty(fileName)) {
                fileName = defaultName;
                if (TextUtils.isEmpty(fileName)) {
                    fileName = String.valueOf(System.currentTimeMillis());
                }
            }
        }
    }

    //弹框提示内容
    private static void makeDialogTips(Context mContext, String content) {
        // One-button dialog: confirm closes it and cancel does nothing.
        final CustomDialog dialog = new CustomDialog(mContext, "提示", content, "确定", "");
        dialog.show();
        //监听确定和取消按钮
        dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
            }
            @Override
            public void doCancel() {
            }
        });
    }

}
