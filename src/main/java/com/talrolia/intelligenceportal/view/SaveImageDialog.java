/*
 * Shows a full-width dialog pinned to the bottom or top of the screen, offering save, QR-code and
 * cancel rows for an image, and runs that image's background work. showBottomDialog builds the
 * window and routes each row click, and the dismissal, to the ClickListenerInterface. startParse
 * scans a bitmap for a QR or Data Matrix code on a worker thread, shrinking it on each try, and
 * reveals the QR row through longClickHandler once text is found. saveImage writes a base64 data
 * URI or an HTTP download into an app folder, then posts the outcome to longClickHandler, which
 * starts a media scan or shows a failure toast. webData2bitmap writes to a shared file and then
 * tells ImpDismissDilog it may close.
 */
package com.talrolia.intelligenceportal.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.cropimg.BitmapLuminanceSource;
import com.talrolia.intelligenceportal.utils.ExecutorUtil;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

public class SaveImageDialog {
    /**
     * Largest short-side length in pixels for the first scan; startParse lowers it by 3 after each
     * attempt.
     */
    public static final int SUITIBLE_SIZE = 512;// 最合适的尺寸
    /**
     * Text of the last decode attempt, written on the scan thread; parseBarCode returns null on a
     * failed try, so it can be null as well as empty.
     */
    private String qrCodeStr = "";
    private Dialog bottomDialog;
    private Context context;
    private View convertView;
    private ClickListenerInterface clickListenerInterface;
    private int theme;
    private String imageUrl;
    private LinearLayout lin_save;
    private LinearLayout lin_qrcode;
    private File file = null;
    /**
     * Window animation resource; 0 keeps the dialog theme's default animation.
     */
    private int animationStyle;// 弹出动画效果
    /**
     * When true the dialog sits at Gravity.TOP instead of Gravity.BOTTOM.
     */
    private boolean isTop = false;
    /**
     * Outcome flag shared by the saveImage worker and base64ToFile; it decides which message is
     * posted to longClickHandler.
     */
    private boolean success = false;

    /**
     * Built without a Looper argument, so it binds to the looper of the thread that constructs
     * this object, which needs one (normally the main thread). It receives saveImage results and
     * the runnables startParse posts to touch views.
     */
    private Handler longClickHandler = new Handler() {
        public void handleMessage(Message msg) {
            // what 0 carries the saved file path in obj, so the gallery scan and the path toast
            // run on this handler's thread.
            if (msg.what == 0) {
                String filePath = (String) msg.obj;
                saveImageToGally(context, filePath);
            } else if (msg.what == 1) {
                ToastUtils.makeText(context, "保存图片到手机失败", Toast.LENGTH_LONG)
                        .show();
            }
            super.handleMessage(msg);
        }

        ;
    };
    private Handler shareHandler;
    private ImpDismissDilog impDismissDilog;

    /**
     * Told by webData2bitmap when its work ends, whether or not the file was written.
     */
    public interface ImpDismissDilog {
        public void canDismiss(boolean dismiss);
    }

    /**
     * Inflates the default layout; its child views are looked up only later, in showBottomDialog.
     */
    public SaveImageDialog(Context context, int theme) {
        this.theme = theme;
        this.context = context;
        convertView = View.inflate(context, R.layout.saveimage_dialog, null);
    }

    /**
     * The supplied view must contain the lin_save, lin_qrcode and tv_cancel ids, because
     * showBottomDialog looks them up without null checks.
     */
    public SaveImageDialog(Context context, int theme, View view) {
        this.theme = theme;
        this.context = context;
        convertView = view;
    }

    /**
     * Builds a new Dialog on each call. The click listener must already be set, because the
     * dismiss hook calls it without a null check.
     */
    public void showBottomDialog() {
        // Theme 0 falls back to the platform's default dialog theme.
        if (theme == 0) {
            bottomDialog = new Dialog(context);
        } else {
            bottomDialog = new Dialog(context, theme);
        }
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        // requestFeature must run before setContentView, or the platform throws once content has
        // been added.
        bottomDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A view may have only one parent, so a caller's view, or one reused from an earlier
        // showBottomDialog, is detached before it is attached again.
        if (convertView.getParent() instanceof ViewGroup) {
            ((ViewGroup) convertView.getParent()).removeView(convertView);
        }
        bottomDialog.setContentView(convertView);
        Window window = bottomDialog.getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Stretches the window to the full display width.
        layoutParams.width = display.getWidth() * 1;

        // 设置在顶部或底部
        if (isTop) {
            layoutParams.gravity = Gravity.TOP;
        } else {
            layoutParams.gravity = Gravity.BOTTOM;
        }
        // Leaves the theme's animation in place when setAnimation was never called.
        if (animationStyle != 0)
            window.setWindowAnimations(animationStyle); // 添加动画

        window.setAttributes(layoutParams);

        // 获取布局中的控件
        lin_save = ((LinearLayout) convertView.findViewById(R.id.lin_save));
        lin_qrcode = ((LinearLayout) convertView.findViewById(R.id.lin_qrcode));
        // Shown only once startParse finds a code.
        lin_qrcode.setVisibility(View.GONE);
        TextView cancel = ((TextView) convertView
                .findViewById(com.dravelin.hsfacedetector.R.id.tv_cancel));
        // All three rows share one listener class that dispatches on the view id.
        lin_save.setOnClickListener(new clickListener());
        lin_qrcode.setOnClickListener(new clickListener());
        cancel.setOnClickListener(new clickListener());
        bottomDialog.show();
        // Fires on every dismissal: a row click, cancel, back or a touch outside.
        bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                clickListenerInterface.dialogDismiss();
            }
        });
    }

    public void setAnimation(int anim) {
        animationStyle = anim;
    }

    public View getView() {
        return convertView;
    }

    /***
     * 关闭底部弹窗
     */
    private void dismissBottomView() {
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
    }

    /**
     * Each branch closes the dialog before notifying, so the caller's qrCode or savaImage runs
     * with the sheet already dismissed.
     */
    private class clickListener implements View.OnClickListener {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lin_qrcode:
                    dismissBottomView();
                    clickListenerInterface.qrCode();
                    break;
                case R.id.lin_save:
                    dismissBottomView();
                    clickListenerInterface.savaImage();
                    break;
                // The cancel view's id comes from another package's R class, matching the lookup
                // in showBottomDialog.
                case com.dravelin.hsfacedetector.R.id.tv_cancel:
                    dismissBottomView();
                    break;
            }
        }

    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }


    public interface ClickListenerInterface {
        void qrCode();

        void savaImage();

        void dialogDismiss();
    }

    /**
     * Runs on ExecutorUtil's default executor and reports back only through longClickHandler: what
     * 0 with the path on success, what 1 otherwise.
     */
    public void saveImage(final String imageUrl) {

        Runnable r = new Runnable() {

            @Override
            public void run() {

                // Names the file "img", then the current millisecond time, then the extension from
                // getImageType, so repeated saves get different names.
                String imageType = "img" + System.currentTimeMillis() + "."
                        + getImageType(imageUrl);
                // mkdir creates only the last folder, so the base root returned by FileOperator
                // must already exist.
                File destAppDir = new File(FileOperator.getBaseFileRootPath(), IpApplication.getInstance().getAppName());
                if (!destAppDir.exists()) {
                    destAppDir.mkdir();
                }

                String filePath = destAppDir.getAbsolutePath()
                        + File.separator + imageType;
                String downloadurl = imageUrl;
                System.out.println("---downloadurl--------" + downloadurl);
                // Reset on each call so a true value from an earlier save is not reported for this
                // one.
                success = false;
                InputStream is = null;
                FileOutputStream fos = null;
                File file = null;
                try {
                    File finalFile = new File(filePath);
                    if (finalFile.exists()) {
                        finalFile.delete();
                    }
                    // Only these four data-URI prefixes are written by decoding; the prefix plus
                    // its comma is stripped before base64ToFile decodes the rest, and base64ToFile
                    // sets success itself.
                    if (downloadurl.contains("data:image/png;base64")) {
                        base64ToFile(downloadurl.replace(
                                "data:image/png;base64,", ""), filePath);
                    } else if (downloadurl.contains("data:image/jpeg;base64")) {
                        base64ToFile(downloadurl.replace(
                                "data:image/jpeg;base64,", ""), filePath);
                    } else if (downloadurl.contains("data:image/PNG;base64")) {
                        base64ToFile(downloadurl.replace(
                                "data:image/PNG;base64,", ""), filePath);
                    } else if (downloadurl.contains("data:image/JPEG;base64")) {
                        base64ToFile(downloadurl.replace(
                                "data:image/JPEG;base64,", ""), filePath);
                    } else {
                        URL url = new URL(imageUrl);
                        HttpURLConnection conn = (HttpURLConnection) url
                                .openConnection();

                        conn.setDoOutput(false);

                        conn.setDoInput(true);

                        conn.setRequestMethod("GET");

                        conn.setUseCaches(true);

                        conn.setConnectTimeout(10000);

                        conn.connect();
                        int responseCode = conn.getResponseCode();
                        System.out.println("----responseCode---" + responseCode);
                        is = conn.getInputStream();

                        String type = conn.getContentType();
                        System.out.println("----contentType---" + type);


                        // The download is written first to a ".tmp" file under the ad image folder
                        // and moved to the final path only after every byte is written.
                        String curPicTmpPath = Constants.getAdPicPath(imageType+".tmp");
                        File file2 = new File(FileOperator.AD_IMAGEPATH);
                        if(!file2.exists()){
                            file2.mkdirs();
                        }
                        file  = new File(curPicTmpPath);

                        if (file.exists()) {
                            file.delete();
                        }
                        fos = new FileOutputStream(file);

                        byte[] buf = new byte[1024];

                        int bytesRead;

                        // Copies in 1024-byte chunks until read returns -1 at end of stream.
                        while (-1 != (bytesRead = is.read(buf, 0, buf.length))) {
                            fos.write(buf, 0, bytesRead);
                        }
                        fos.flush();
                        fos.close();
                        file.renameTo(finalFile);
                        // Set only after the copy and rename finish; an exception before this
                        // leaves success false and sends what 1.
                        success = true;
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // After a successful rename the temp file has moved, so these deletes
                        // remove only a leftover; on failure the stream is closed and the partial
                        // temp file deleted.
                        if (success) {
                            if (file != null && file.exists()) {
                                file.delete();
                            }
                        }else{
                            if (fos != null) {
                                fos.flush();
                                fos.close();
                            }
                            if (file != null && file.exists()) {
                                file.delete();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if (success) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = filePath;
                    longClickHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    longClickHandler.sendMessage(msg);
                }
            }
        };
        ExecutorUtil.DEFAULT_EXECUTOR.execute(r);

    }

    /**
     * Takes the text after the last dot only when at most three characters follow it. For
     * "a/pic.png" the dot sits 4 from the end, so "png" is returned; ".jpeg" is 5 from the end and
     * gives "jpg". A data URI has no dot, so lastIndexOf is -1 and it gets "jpg".
     */
    private String getImageType(String url) {
        String imageType = "jpg";
        try {
            if (url.length() - url.lastIndexOf(".") < 5) {
                imageType = url.substring(url.lastIndexOf(".") + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageType;
    }

    /**
     * Decodes the base64 text and writes the bytes straight to filePath, returning true and
     * setting success only when the write completes; any decode or I/O exception gives false.
     */
    private boolean base64ToFile(String base64, String filePath) {
        try {
            // 解码，然后将字节转换为文件
            byte[] bytes = Base64.decode(base64
                    , Base64.DEFAULT);// 将字符串转换为byte数组
            for (int i = 0; i < bytes.length; ++i) {
                if (bytes[i] < 0) {// 调整异常数据
                    bytes[i] += 256;
                }
            }
            OutputStream out = null;
            try {
                out = new FileOutputStream(filePath);
                out.write(bytes);
                out.flush();
                out.close();
                success = true;
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Broadcasts a media-scanner request for the file so gallery apps can list it.
     */
    public void saveImageToGally(Context context, String path) {

        File file = new File(path);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + file.getAbsolutePath())));
        ToastUtils.makeText(
                context,
                "图片已保存至"
                        + file.getAbsolutePath().substring(
                        FileOperator.getSDPath().length()),
                Toast.LENGTH_LONG).show();
    }

    /**
     * Makes up to 100 attempts on its own thread, scaling the short side to 512, 509 and so on
     * down to 215 pixels. It stops early when the dialog has been created and is no longer
     * showing, when a decode returns non-empty text, or when an attempt throws.
     */
    public void startParse(final Bitmap bitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int size = SUITIBLE_SIZE;
                for (int i = 0; i < 100; i++) {// 进行多次转化
                    // A null bottomDialog does not stop the loop, so scanning can start before
                    // showBottomDialog.
                    if (bottomDialog != null && !bottomDialog.isShowing()) {
                        return;
                    }
                    try {
                        Bitmap newBitmap = scaleBitmap(bitmap, size);
                        qrCodeStr = parseBarCode(newBitmap);
                        size -= 3;
                        System.gc();
                        if (qrCodeStr != null && !qrCodeStr.equals("")) {
                            // Views may be changed only on the main thread, so the reveal is
                            // posted to longClickHandler and re-checks that the dialog is still
                            // showing.
                            longClickHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (qrCodeStr != null) {
                                        if (bottomDialog != null && bottomDialog.isShowing() && lin_qrcode != null) {
                                            lin_qrcode.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            });
                            return;
                        }
                        try {
                            // Short pause between attempts.
                            Thread.sleep(5);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }).start();
    }


    /**
     * Decodes the bitmap through ZXing's HybridBinarizer and returns the decoded text, or null
     * when decoding throws, as it does when no code is found.
     */
    public String parseBarCode(Bitmap bitmap) {

        String barcodeConent = null;
        MultiFormatReader multiFormatReader = new MultiFormatReader();

        // 解码的参数
        @SuppressWarnings({"unchecked", "rawtypes"})
        Hashtable<DecodeHintType, Object> hints = new Hashtable(2);

        Vector<BarcodeFormat> decodeFormats = new Vector<>();
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<>();
            decodeFormats.add(BarcodeFormat.QR_CODE);
            decodeFormats.add(BarcodeFormat.DATA_MATRIX);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        Result rawResult = null;
        try {
            // 由bitmap创建图像元数据对象
            BitmapLuminanceSource source = new BitmapLuminanceSource(bitmap);
            HybridBinarizer hybridBinarizer = new HybridBinarizer(source);

            // 把图像元数据传入 BinaryBitmap 准备解码
            BinaryBitmap bitmap1 = new BinaryBitmap(hybridBinarizer);

            rawResult = multiFormatReader.decodeWithState(bitmap1);
            barcodeConent = rawResult.getText();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return barcodeConent;
    }

    /**
     * 缩放比例图片
     *
     * @param maxLength 边长
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int maxLength) {
        // Scales by the smaller ratio so the shorter side becomes maxLength. For 2000x1000 and 512
        // the ratios are about 3.91 and 1.95, so 1.95 is used and the result is 1024x512. When
        // either side is already at or below maxLength, scale is at most 1 and the original bitmap
        // is returned.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float widthScale = width / (float) maxLength;
        float heightScale = height / (float) maxLength;
        float scale = widthScale < heightScale ? widthScale : heightScale;// 取较小的缩放比例
        if (scale > 1) {// 是否需要对图片进行缩放
            return Bitmap.createScaledBitmap(bitmap,
                    (int) (bitmap.getWidth() / scale),
                    (int) (bitmap.getHeight() / scale), true);
        } else {
            return bitmap;
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getQrCodeStr() {
        return qrCodeStr;
    }

    public void setQrCodeStr(String qrCodeStr) {
        this.qrCodeStr = qrCodeStr;
    }

    /**
     * Writes to a fixed name, "shareimg." plus the extension, in a "share" folder, so each call
     * replaces the last file. setImpDismiss must be called first, because the finally block calls
     * the callback without a null check.
     */
    public void webData2bitmap(final String imageUrl) {

        Runnable r = new Runnable() {

            @Override
            public void run() {

                String imageType = "shareimg." + getImageType(imageUrl);
                File destAppDir = new File(FileOperator.getBaseFileRootPath(), "/share");
                if (!destAppDir.exists()) {
                    destAppDir.mkdir();
                }

                String filePath = destAppDir.getAbsolutePath()
                        + File.separator + imageType;
                String downloadurl = imageUrl;
                InputStream is = null;
                FileOutputStream fos = null;
                File cacheFile = null;
                try {
                    File finalFile = new File(filePath);
                    if (finalFile.exists()) {
                        finalFile.delete();
                    }
                    // Only lowercase png and jpeg data URIs are decoded here. The early return
                    // still runs the finally block, so canDismiss(true) fires on this path too.
                    if (downloadurl.contains("data:image/png;base64")) {
                        base64ToFile(downloadurl.replace(
                                "data:image/png;base64,", ""), filePath);
                        return;
                    } else if (downloadurl.contains("data:image/jpeg;base64")) {
                        base64ToFile(downloadurl.replace(
                                "data:image/jpeg;base64,", ""), filePath);
                        return;
                    }
                    URL url = new URL(imageUrl);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();

                    conn.setDoOutput(false);

                    conn.setDoInput(true);

                    conn.setRequestMethod("GET");

                    conn.setUseCaches(true);

                    conn.setConnectTimeout(10000);

                    conn.connect();
                    int responseCode = conn.getResponseCode();
                    System.out.println("----responseCode---" + responseCode);
                    {
                        is = conn.getInputStream();

                        String type = conn.getContentType();
                        System.out.println("----contentType---" + type);


                        String curPicTmpPath = Constants.getAdPicPath(imageType+".tmp");
                        File file2 = new File(FileOperator.AD_IMAGEPATH);
                        if(!file2.exists()){
                            file2.mkdirs();
                        }
                        // As in saveImage, the bytes go to a ".tmp" file that is renamed into
                        // place after the copy.
                        cacheFile  = new File(curPicTmpPath);

                        if (cacheFile.exists()) {
                            cacheFile.delete();
                        }
                        fos = new FileOutputStream(cacheFile);

                        byte[] buf = new byte[1024];

                        int bytesRead;

                        while (-1 != (bytesRead = is.read(buf, 0, buf.length))) {
                            fos.write(buf, 0, bytesRead);
                        }
                        fos.flush();
                        fos.close();
                        cacheFile.renameTo(finalFile);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {

                    // Runs on success and on failure alike, so the caller is released even when
                    // nothing was written.
                    impDismissDilog.canDismiss(true);
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                        // Removes the temp file when an error stopped the copy before the rename.
                        if(cacheFile != null && cacheFile.exists()){
                            cacheFile.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        };
        ExecutorUtil.DEFAULT_EXECUTOR.execute(r);

    }

    public void setHandler(Handler shareHandler) {
        this.shareHandler = shareHandler;
    }

    public void setImpDismiss(ImpDismissDilog impDismissDilog) {
        this.impDismissDilog = impDismissDilog;
    }
}
