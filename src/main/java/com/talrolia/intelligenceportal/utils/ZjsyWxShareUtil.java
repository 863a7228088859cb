/*
 * Sends content to WeChat through the OpenSDK IWXAPI: plain text, a full image with a square
 * thumbnail, or a webpage link with a compressed thumbnail. All the shareUrl overloads and the
 * wxShareWechat methods funnel into the seven-argument shareUrl. That method picks or downloads an
 * icon on an AsyncTask background thread and shrinks it to at most 32 KiB of JPEG. Back on the
 * main thread, it checks that WeChat is installed and sends the request to the chosen scene. One
 * instance is shared through getInstance, and setShareData followed by a wxShareWechat call routes
 * the stored fields through that instance. Failures are reported through two static listeners, and
 * onShareFinish fires each of them at most once before clearing it.
 */
package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talrolia.intelligenceportal_jiangning.R;
import com.zjsyinfo.wxshare.WxConstants;
import com.zjsyinfo.wxshare.WxUtil;
import com.zjsyinfo.wxshare.ZjsyWxShare;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ZjsyWxShareUtil {

    public static final String SHARE_PATH = "shareData_znmh_wx";

    public static final int MSG_SHARE_SUCCESS = 0;
    public static final int MSG_SHARE_FAIL = 1;
    /**
     * Side length in pixels of the square thumbnails built by shareUrlTest and shareWxBitmap, and
     * the target used by the sample-size arithmetic in bmpToByteArray.
     */
    public static final int THUMB_SIZE = 150;

    /**
     * Prefixes that buildTransaction joins to the current millisecond clock; these fields are
     * static but not final.
     */
    public static String TRANSACTION_TYPE_TEXT = "text";
    public static String TRANSACTION_TYPE_IMG = "img";
    public static String TRANSACTION_TYPE_WEBPAGE = "webpage";

    /**
     * Static, so it holds one pending callback for the whole process; a later share that passes a
     * listener replaces it.
     */
    private static ZjsyWxShare.ShareListener mShareListener;

    private IWXAPI api;

    /**
     * Scene used by shareWxText, shareUrlTest and shareWxBitmap; the shareUrl family takes its
     * scene as an argument instead.
     */
    private int mTargetScene = SendMessageToWX.Req.WXSceneSession;
    private static ZjsyWxShareUtil sZjsyWxShare;
    private Bitmap mImageData;
    private String mTitle;
    private String mContent;
    private String mUrl;
    private String mIconUrl;
    private String fileProviderAuthority = "";

    private Context mContext;


    public ZjsyWxShareUtil(Context context, String appId) {
        mContext = context;
        // Writes the process-wide WxConstants.APP_ID, so the appId of the most recently
        // constructed instance is the one stored there.
        WxConstants.APP_ID = appId;
        api = WXAPIFactory.createWXAPI(mContext, appId, true);
        mContext.getPackageName();
        // The authority is the app's package name followed by a fixed suffix.
        fileProviderAuthority = mContext.getPackageName() + ".znmhsharefileprovider";


    }

    /**
     * The first call decides the context and appId; later calls return the same instance and
     * ignore their arguments.
     */
    public static ZjsyWxShareUtil getInstance(Context context, String appId) {
        if (sZjsyWxShare == null)
            sZjsyWxShare = new ZjsyWxShareUtil(context, appId);

        return sZjsyWxShare;
    }

    /**
     * Returns null until getInstance has created the shared instance.
     */
    public static ZjsyWxShareUtil getsZjsyWxShare() {
        return sZjsyWxShare;
    }

    public void regiestToWx() {

    }

    public static ZjsyWxShare.ShareListener getmPlatformShareListener() {
        return mPlatformShareListener;
    }

    /**
     * Second static callback; onShareFinish notifies it after mShareListener and then clears it as
     * well.
     */
    public static void setmPlatformShareListener(ZjsyWxShare.ShareListener mPlatformShareListener) {
        ZjsyWxShareUtil.mPlatformShareListener = mPlatformShareListener;
    }

    private static ZjsyWxShare.ShareListener mPlatformShareListener;


    /**
     * wechat & moments shareWxText
     */
    public void shareWxText(String content) {
        // Null or empty text returns without sending and without calling any listener.
        if (content == null || content.length() == 0) {
            return;
        }

        WXTextObject textObj = new WXTextObject();
        textObj.text = content;

        WXMediaMessage msg = new WXMediaMessage();

        msg.mediaObject = textObj;
        msg.description = content;
        msg.mediaTagName = "我是mediaTagName啊";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(TRANSACTION_TYPE_TEXT);
        req.message = msg;
        req.scene = mTargetScene;
        api.sendReq(req);

        System.out.println("--------shareWxText------" + content);
    }

    /**
     * Sets the title, text, link and icon (iconUrl, else imageData) that the three wxShareWechat
     * methods send.
     */
    public void setShareData(String title, String content, String url, String iconUrl, Bitmap imageData) {
        mTitle = title;
        mContent = content;
        mUrl = url;
        mIconUrl = iconUrl;
        mImageData = imageData;
    }

    public void wxShareWechat() {
        // Sends through the shared instance rather than this one, using this instance's stored
        // fields; no listener is passed, so whatever mShareListener already holds stays
        // registered.
        if (sZjsyWxShare != null) {
            sZjsyWxShare.shareUrl(SendMessageToWX.Req.WXSceneSession, mTitle, mContent, mUrl, mIconUrl, mImageData);
        }
    }

    public void wxShareWechatMoments() {
        if (sZjsyWxShare != null) {
            sZjsyWxShare.shareUrl(SendMessageToWX.Req.WXSceneTimeline, mTitle, mContent, mUrl, mIconUrl, mImageData);
        }
    }

    public void wxShareWechatFavorite() {
        if (sZjsyWxShare != null) {
            sZjsyWxShare.shareUrl(SendMessageToWX.Req.WXSceneFavorite, mTitle, mContent, mUrl, mIconUrl, mImageData);
        }
    }

    public void shareUrlTest() {
        String linkUrl = "http://www.qq.com";
        //初始化一个WXWebpageObject对象
        WXWebpageObject webObj = new WXWebpageObject();
        webObj.webpageUrl = linkUrl;

        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webObj);

        msg.title = "分享标题";
        msg.description = "分享内容";
        // Uses the bundled logo as the thumbnail and stretches it to exactly THUMB_SIZE by
        // THUMB_SIZE.
        Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.znmhshare_logo_wechat);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
        // Only the scaled copy is encoded, so the decoded original is released right away.
        thumb.recycle();
        msg.thumbData = WxUtil.bmpToByteArray(thumbBmp, true);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(TRANSACTION_TYPE_WEBPAGE);//transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = mTargetScene;


        //调用api接口发送数据到微信
        boolean result = api.sendReq(req);

        System.out.println("----wx---share--send---" + req.transaction);


        // Prints whether sendReq was accepted and whether WeChat is installed; unlike shareUrl,
        // this path sends without checking for WeChat first.
        System.out.println("-----shareUrlTest----result--" + result + "|" + api.isWXAppInstalled());
    }

    public void shareUrlWeichat(String title, String content, String url, Bitmap iconBitmap, ZjsyWxShare.ShareListener shareListener) {
        // Passing an empty iconUrl makes the background task take the iconBitmap branch.
        shareUrl(SendMessageToWX.Req.WXSceneSession, title, content, url, "", iconBitmap, shareListener);
    }

    public void shareUrlWeichatMoments(String title, String content, String url, Bitmap iconBitmap, ZjsyWxShare.ShareListener shareListener) {
        shareUrl(SendMessageToWX.Req.WXSceneTimeline, title, content, url, "", iconBitmap, shareListener);
    }

    public void shareUrlWeichatFavorite(String title, String content, String url, Bitmap iconBitmap, ZjsyWxShare.ShareListener shareListener) {
        shareUrl(SendMessageToWX.Req.WXSceneFavorite, title, content, url, "", iconBitmap, shareListener);
    }

    public void shareUrl(int scene, String title, String content, String url, Bitmap iconBitmap) {
        shareUrl(scene, title, content, url, "", iconBitmap, null);
    }

    public void shareUrlWeichat(String title, String content, String url, String imgPath, ZjsyWxShare.ShareListener shareListener) {
        // The path goes in as iconUrl, so it is fetched with OkHttp; anything that is not a
        // fetchable http or https address fails, and the task falls back to the bundled default
        // icon.
        shareUrl(SendMessageToWX.Req.WXSceneSession, title, content, url, imgPath, null, shareListener);
    }

    public void shareUrlWeichatMoments(String title, String content, String url, String imgPath, ZjsyWxShare.ShareListener shareListener) {
        shareUrl(SendMessageToWX.Req.WXSceneTimeline, title, content, url, imgPath, null, shareListener);
    }

    public void shareUrlWeichatFavorite(String title, String content, String url, String imgPath, ZjsyWxShare.ShareListener shareListener) {
        shareUrl(SendMessageToWX.Req.WXSceneFavorite, title, content, url, imgPath, null, shareListener);
    }

    public void shareUrl(int scene, String title, String content, String url, String imgPath, Bitmap iconBitmap) {
        shareUrl(scene, title, content, url, imgPath, iconBitmap, null);
    }

    /***
     * iconUrl      分享图标地址，有值时下载该图标
     * iconBitmap   分享图标，如果iconUrl有值则忽略
     * 两者都没有得到图标时使用默认图标
     *
     * @param scene
     * @param title
     * @param content
     * @param url
     * @param iconUrl
     * @param iconBitmap
     * @param shareListener
     */
    public void shareUrl(final int scene, final String title, final String content, final String url, final String iconUrl, final Bitmap iconBitmap, ZjsyWxShare.ShareListener shareListener) {
        // A null listener keeps the previously registered one instead of clearing it.
        if (shareListener != null)
            mShareListener = shareListener;

        // The download and compression run on a worker thread, while the install check and the
        // send run in onPostExecute on the main thread.
        new AsyncTask() {
            protected Object doInBackground(Object[] objects) {
                Bitmap bmp = null;

                // A non-empty iconUrl takes priority over iconBitmap, even when a bitmap is also
                // supplied.
                if (iconUrl != null && !iconUrl.equals("")) {
                    Response response = null;
                    try {
                        // Asking for an uncompressed body is meant to make contentLength() match
                        // the bytes that are read. If the length is unknown, the default buffer
                        // size is used.
                        Request request = new Request.Builder().url(iconUrl).addHeader("Accept-Encoding", "identity").build();
                        // A synchronous call is acceptable here because doInBackground already
                        // runs off the main thread.
                        response = new OkHttpClient().newCall(request).execute();
                        int length = (int) response.body().contentLength();
                        InputStream is = response.body().byteStream();
                        BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
                        bmp = BitmapFactory.decodeStream(bis);
                        bis.close();
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The body is closed on every path, including after an exception.
                        if (response != null && response.body() != null) {
                            response.body().close();
                        }
                    }

                    System.out.println("-----bitmap----" + bmp + "|" + iconUrl);

                } else if (iconBitmap != null) {
                    bmp = iconBitmap;
                }

                if (bmp == null || "".equals(bmp)) {
                    // When no icon was obtained, the bundled share_icon_n image is used, so the
                    // task still returns thumbnail bytes.
                    bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_icon_n);
                }
                int width = bmp.getWidth();
                int height = bmp.getHeight();
                if (width > THUMB_SIZE || height > THUMB_SIZE) {
                    if (width > height) {
                        double scale = Math.ceil(width / (double) THUMB_SIZE);
                    } else {
                        double scale = Math.ceil(height / (double) THUMB_SIZE);
                    }
                }

                // The limit is 32 KiB, so getCompressedBytes works against 32 * 1024 = 32768
                // bytes.
                return getCompressedBytes(bmp, 32);
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);

                byte[] bitmapBytes = null;
                if (iconUrl != null && !iconUrl.equals("")) {
                    // Reports a download failure only when doInBackground produced no bytes for a
                    // URL icon.
                    if (o == null) {
                        onShareFinish(false, "图标下载失败");
                        return;
                    } else {
                        bitmapBytes = (byte[]) o;
                    }
                } else if (iconBitmap != null) {
                    Bitmap bmp = iconBitmap;
                    bitmapBytes = (byte[]) o;
                    int width = bmp.getWidth();
                    int height = bmp.getHeight();
                    if (width > THUMB_SIZE || height > THUMB_SIZE) {
                        if (width > height) {
                            double scale = width / THUMB_SIZE;
                        } else {
                            double scale = height / THUMB_SIZE;
                        }
                    }
                } else {
                    bitmapBytes = (byte[]) o;
                }


                // The install check runs after the icon work, so a missing WeChat is reported only
                // after any download has finished.
                if (!api.isWXAppInstalled()) {
                    onShareFinish(false, "微信没有安装");
                    return;
                }


                //初始化一个WXWebpageObject对象
                WXWebpageObject webObj = new WXWebpageObject();
                webObj.webpageUrl = url;

                //用WXWebpageObject对象初始化一个WXMediaMessage对象
                WXMediaMessage msg = new WXMediaMessage(webObj);

                msg.title = title;
                msg.description = content;
                msg.thumbData = bitmapBytes;



                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The prefix comes from the ZjsyWxShare constant, not from this class's field of
                // the same name.
                req.transaction = buildTransaction(ZjsyWxShare.TRANSACTION_TYPE_WEBPAGE);
                req.message = msg;
                req.scene = scene;

                // This method reports only its two failure cases; the success path ends at sendReq
                // without calling onShareFinish.
                api.sendReq(req);


            }
        }.execute(new String[0]);
    }

    /**
     * Round-trips the bitmap through PNG so that the bounds-only pass and the sampled decode both
     * read the same encoded bytes.
     */
    private Bitmap bmpToByteArray(Bitmap bmp) {
        int THUMB_SIZE_LOCAL = THUMB_SIZE;
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        InputStream inputStream = new ByteArrayInputStream(output.toByteArray());

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);

        options.inJustDecodeBounds = false;

        int w = options.outWidth;
        int h = options.outHeight;
        // The sample factor is the longer side divided by THUMB_SIZE, using integer division, and
        // only when that side exceeds 150 and is strictly longer. For example, 600x400 gives 4,
        // 100x900 gives 6, and 300x300 gives 1 because neither side is longer.
        int youWant = w >  THUMB_SIZE_LOCAL && w > h ? w/ THUMB_SIZE_LOCAL : (h >  THUMB_SIZE_LOCAL && h > w? h/ THUMB_SIZE_LOCAL : 1);
        options.inSampleSize =  youWant > 0 ? youWant: 1;

        InputStream inputStream2 = new ByteArrayInputStream(output.toByteArray());
        Bitmap bImg = BitmapFactory.decodeStream(inputStream2, null, options);
        return bImg;
    }

    public void shareWxBitmap(Bitmap bitmap) {
        WXImageObject imageObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;
        // Scales to exactly 150x150 without keeping the aspect ratio, so a 300x150 image is
        // squashed horizontally.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        msg.thumbData = WxUtil.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(TRANSACTION_TYPE_IMG);
        req.message = msg;
        req.scene = mTargetScene;
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Produces the prefix followed by the millisecond clock, for example "text" plus 12345
        // gives "text12345". A null type yields the digits alone, and two calls in the same
        // millisecond with the same type give equal strings.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Each listener is cleared right after it is called, so one registration receives at most one
     * result; when both are set, both receive the same result.
     */
    public static void onShareFinish(boolean result, String msg) {

        if (mShareListener != null) {
            mShareListener.onShare(result, msg);
            mShareListener = null;
        }

        if (mPlatformShareListener != null) {
            mPlatformShareListener.onShare(result, msg);
            mPlatformShareListener = null;
        }
    }


    //根据大小进行压缩
    private byte[] getCompressedBytes(Bitmap bitmap, int ScopeM) {
        int size = ScopeM * 1024;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ByteArrayOutputStream btt = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, btt);

        //获取当前图片质量的大小
        int bSize = btt.toByteArray().length;

        // Encoded size grows roughly with pixel count, so a linear factor of sqrt(target /
        // current) aims at the target. A 131072-byte JPEG gives sqrt(0.25) = 0.5, which halves
        // both sides, while an 8192-byte JPEG gives 2 and enlarges the image.
        float scale = (float) Math.sqrt((float)size / bSize);

        //缩小或者扩大
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        btt.reset();
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 85, btt);
        // The first estimate can still overshoot, so each pass shrinks both sides by a further 10
        // percent and re-encodes until the output fits within size.
        while (btt.toByteArray().length > size) {
            System.out.println(btt.toByteArray().length);
            matrix.setScale(0.9f, 0.9f);
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
            btt.reset();
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 85, btt);
        }

        // The returned bytes are the quality-85 encoding of the bitmap that the loop accepted.
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
        return baos.toByteArray();
    }

    /**
     * The input bitmap is always recycled after encoding, so callers must not use it afterwards.
     */
    private byte[] compressAndRecycle(Bitmap bitmap, int sizeLimit) {
        byte[] data = getBytesFromCompressBitmap(bitmap, sizeLimit);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return data;
    }

    private byte[] getBytesFromCompressBitmap(Bitmap bitmap, int sizeLimit) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] bytes = out.toByteArray();
        // Lowers JPEG quality one step at a time from 100 while the output is over sizeLimit; the
        // bitmap's dimensions are never changed.
        while (bytes.length > sizeLimit && quality >= 1) {
            quality--;
            if (quality < 0) {
                quality = 0;
            }
            out.reset();
            if (quality != 0) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                bytes = out.toByteArray();
            } else {
                // Once quality reaches 0, the result becomes the encoded default icon regardless
                // of its size, and the loop ends because the quality condition fails.
                bytes = WxUtil.bmpToByteArray(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_icon_n), true);
            }
        }
        try {
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * The listener fields and methods in this class use ZjsyWxShare.ShareListener, not this nested
     * interface.
     */
    public static interface ShareListener {
        public void onShare(boolean result, String msg);
    }
}
