/*
 * Collects one photo, a description and an author name, then publishes them to the server in two
 * sequential requests. The photo is first saved to the fixed path in fileName, either from the
 * gallery or the camera via onActivityResult. sendPic validates the form and uploads that file,
 * and when the response carries an image name, sendInfo submits the text fields with that name.
 * Both requests deliver results through a per-attempt Handler that forwards to MHandler, and every
 * final outcome is reported back with sendCreateGyPic. isHavePic gates sending, and isCancelSend
 * silences result handling once the user dismisses the progress dialog.
 */
package com.talrolia.intelligenceportal.activity.city.newgynj;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.cropimg.PickPhotoPopuNew;
import com.talrolia.intelligenceportal.cropimg.UtilImage;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.net.HttpSubmitGynj;
import com.talrolia.intelligenceportal.utils.CheckRule;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal.utils.ImageUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.UtilSoftKeyBoard;
import com.talrolia.intelligenceportal.view.LoadingCancelDialog;
import com.talrolia.intelligenceportal_jiangning.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传照片
 *
 */
public class GynjUploadActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout btnLeft;
    private TextView textTitle;
    private Button btnDone;
    private ImageView imgupload;
    private ImageView imgClose;
    private RelativeLayout relateupload;
    private EditText editAuthor;
    private EditText editContent;
    private RelativeLayout relateContent;
    private LinearLayout whole;
    private TextView text_content_left;
    private HttpSubmitGynj httpSubmitGynj;
    private LoadingCancelDialog loadCancelDialog;
    /**
     * When true, MHandler ignores every message it receives; set by the dialog's cancel button or
     * back press, and cleared on each press of the done button.
     */
    private boolean isCancelSend;
    /**
     * Maximum content length read from an integer resource; it is the second number shown in the
     * character counter, and input is not truncated to it.
     */
    private int contentTotle;
    /**
     * Gate checked first by sendPic; set true only after a photo bitmap is decoded in
     * onActivityResult, and reset by the close icon.
     */
    private boolean isHavePic;
    private PickPhotoPopuNew pickPhotoPopuNew;//弹出的选择图片对话框
    String fileName = FileOperator.filePath_gynj;//图片存放的路径
    /**
     * File URI for the same path as fileName; it is parsed into uri and handed to the picker
     * popup, so a camera shot lands where case 6 reads it.
     */
    private final String IMAGE_FILE_LOCATION = "file:///" + fileName;

    /**
     * Static, so every instance shares it; onCreate reparses it to the same value each time.
     */
    private static Uri uri;
    /*上传信息时保存的字段*/
    private String author;
    private String mobile;
    private String description;
    /*用于保存图片名称*/
    private String imagename;
    /**
     * Incremented on every send; each attempt's Handler keeps its own number and compares it with
     * this field to detect newer attempts.
     */
    private int sendAttempt;
    /**
     * Kept in a field so sendInfo can route the second request through the same attempt filter as
     * the first.
     */
    private Handler attemptHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gynj_upload);
        // Read before initRes because the counter text built there needs this value.
        contentTotle = getResources().getInteger(
                R.integer.city_gynj_content_new);
        uri = Uri.parse(IMAGE_FILE_LOCATION);
        isHavePic = false;
        isCancelSend = false;
        // The dialog's cancel action is wired to onClickListener, so dismissing it also marks the
        // send as cancelled.
        loadCancelDialog = new LoadingCancelDialog(this,
                "上传中", onClickListener);
        initRes();
        editChangeListener();
    }

    /**
     * 取消发送的按钮监听
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the flag is set and the dialog closed; nothing here stops the request thread,
            // and its later messages are discarded by MHandler.
            isCancelSend = true;
            if (loadCancelDialog != null && loadCancelDialog.isShowing()) {
                loadCancelDialog.dismiss();
            }
        }
    };

    /**
     * 发帖的结果回调
     */
    private final Handler MHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isCancelSend) {
                return;
            }
            // What 1 to 4 carry follows the inline labels: 1 and 3 are response bodies of the
            // image and information steps, and 2 and 4 signal that those steps failed.
            switch (msg.what) {
                case 1:/*判断请求的结果如何*/
                    String result = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // optInt yields 0 when the key is absent, so a body without "index" falls
                        // into the image-failure branch below.
                        int index = jsonObject.optInt("index");
                        String msgg = jsonObject.optString("msg");
                        // 上传返回消息不为空就提示错误
                        if (!"".equals(msgg)) {
                            if (loadCancelDialog != null && loadCancelDialog.isShowing()) {
                                loadCancelDialog.dismiss();
                            }
                            ToastUtils.makeText(GynjUploadActivity.this, msgg, Toast.LENGTH_LONG)
                                    .show();
                            return;
                        }
                        // Index 1 means the image was accepted; the dialog is left open because
                        // sendInfo immediately starts the second request on the same attempt.
                        if (index == 1) {
                            // 图片上传成功，继续提交信息
                            String idn = jsonObject.optString("imageName");
                            sendInfo(idn);
                        } else {
                            // 图片上传失败
                            if (loadCancelDialog != null && loadCancelDialog.isShowing()) {
                                loadCancelDialog.dismiss();
                            }
                            ToastUtils.makeText(GynjUploadActivity.this, "图片上传失败", Toast.LENGTH_LONG)
                                    .show();
                        }
                    } catch (JSONException e) {
                        if (loadCancelDialog != null && loadCancelDialog.isShowing()) {
                            loadCancelDialog.dismiss();
                        }
                        // A body that is not valid JSON is reported to the server as a failure
                        // ("1") before the toast is shown.
                        sendCreateGyPic("1", "服务器返回异常");
                        ToastUtils.makeText(GynjUploadActivity.this, "服务器返回异常", Toast.LENGTH_LONG)
                                .show();
                        e.printStackTrace();
                    }
                    break;
                case 2:// 上传图片失败
                    if (loadCancelDialog != null && loadCancelDialog.isShowing()) {
                        loadCancelDialog.dismiss();
                    }
                    sendCreateGyPic("1", "图片上传异常");
                    ToastUtils.makeText(GynjUploadActivity.this, "图片上传异常", Toast.LENGTH_LONG).show();
                    break;
                // Result of the information step; index 3 is the only success value, which reports
                // "0", opens the success page and closes this one. A parse failure here is reported
                // and shown like a server error.
                case 3:/*信息提交的结果*/
                    // Unlike case 1, the dialog is dismissed up front, since the information step
                    // always ends the flow.
                    if (loadCancelDialog != null && loadCancelDialog.isShowing()) {
                        loadCancelDialog.dismiss();
                    }
                    String str = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        int index = jsonObject.optInt("index");
                        /*如果存储成功，就进入下个页面*/
                        if (index == 3) {
                            sendCreateGyPic("0", "");
                            Intent intent = new Intent(GynjUploadActivity.this, GynjUploadSuccessActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            sendCreateGyPic("1", "信息上传失败");
                            ToastUtils.makeText(GynjUploadActivity.this, "信息上传失败", Toast.LENGTH_LONG)
                                    .show();
                        }
                    } catch (JSONException e) {
                        sendCreateGyPic("1", "服务器返回异常");
                        ToastUtils.makeText(GynjUploadActivity.this, "服务器返回异常", Toast.LENGTH_LONG)
                                .show();
                        e.printStackTrace();
                    }
                    break;
                // Failure of the information request itself, as opposed to an unsuccessful
                // response handled in case 3.
                case 4:
                    if (loadCancelDialog != null && loadCancelDialog.isShowing()) {
                        loadCancelDialog.dismiss();
                    }
                    sendCreateGyPic("1", "信息上传异常");
                    ToastUtils.makeText(GynjUploadActivity.this, "信息上传异常", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    private void initRes() {
        btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
        textTitle = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
        imgupload = (ImageView) findViewById(R.id.imgupload);
        imgClose = (ImageView) findViewById(R.id.img_close);
        editContent = (EditText) findViewById(R.id.edit_content);
        editAuthor = (EditText) findViewById(R.id.edit_author);
        btnDone = (Button) findViewById(R.id.btn_done);
        relateContent = (RelativeLayout) findViewById(R.id.relatecontent);
        text_content_left = (TextView) findViewById(R.id.text_content_left);
        whole = (LinearLayout) findViewById(R.id.whole);
        relateupload = (RelativeLayout) findViewById(R.id.relateupload);
        textTitle.setText("上传照片");
        // The author field starts with the stored nickname, so a user who changes nothing still
        // passes the empty-author check.
        editAuthor.setText(IpApplication.MY_NICKNAME);
        // The counter starts at zero characters out of contentTotle.
        text_content_left.setText(getString(R.string.city_gynj_title, 0,
                contentTotle));
        btnLeft.setOnClickListener(this);
        imgupload.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        relateContent.setOnClickListener(this);
        relateupload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.imgupload:
            // The image and its surrounding layout both open the same popup; the keyboard is
            // hidden first so the popup is not drawn over it.
            case R.id.relateupload:
                /*隐藏软键盘*/
                UtilSoftKeyBoard.hideSoftKeyBoard(GynjUploadActivity.this);
                /*弹出pop*/
                pickPhotoPopuNew = new PickPhotoPopuNew(GynjUploadActivity.this, uri);
                // Anchored to the root layout and shown at the bottom center of the screen.
                pickPhotoPopuNew.showAtLocation(whole,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.img_close:
                // Resets only the preview and flag; the saved file stays on disk, but sendPic
                // refuses to send until a new photo sets isHavePic again.
                isHavePic = false;
                imgupload.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.selector_gynj_choose_photo));
                imgClose.setVisibility(View.GONE);
                break;
            case R.id.btn_done:
                // Cleared before sending so results of this new attempt are handled, even after an
                // earlier one was cancelled.
                isCancelSend = false;
                sendPic();
                break;
            case R.id.relatecontent:
                getFocus(editContent);
                break;
            default:
                break;
        }
    }

    /**
     * 监听内容输入，更新已输入字数
     */
    private void editChangeListener() {
        editContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The count is the current text length, for example "abc" gives 3; it is
                // recomputed from the whole field on every change.
                text_content_left.setText(getString(
                        R.string.city_gynj_title, editContent.getText()
                                .toString().length(), contentTotle));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void getFocus(EditText editTextView) {
        // The view is made focusable before requestFocus, because requestFocus does nothing on a
        // view that cannot take focus.
        editTextView.setFocusable(true);
        editTextView.setFocusableInTouchMode(true);
        editTextView.requestFocus();
        UtilSoftKeyBoard.showSoftKeyBoard(GynjUploadActivity.this,
                editTextView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture changes nothing, so the previous photo and isHavePic stay as
        // they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:/*如果是相册的情况*/
                    if (data != null) {
                        Uri uri_bit = data.getData();
                        // A URI with an authority is resolved through MediaStore to its file path;
                        // one without an authority is treated as a plain file path.
                        if (!TextUtils.isEmpty(uri_bit.getAuthority())) {
                            // 查询选择图片
                            Cursor cursor = getContentResolver()
                                    .query(uri_bit, new String[]{MediaStore.Images.Media.DATA},
                                            null, null, null);
                            // 返回 没找到选择图片
                            if (null == cursor) {
                                ToastUtils.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // 光标移动至开头 获取图片路径
                            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            // moveToFirst is false when the query matched no row, and the column
                            // index is negative when DATA is absent; both end with a toast.
                            if (!cursor.moveToFirst() || column < 0) {
                                cursor.close();
                                ToastUtils.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            String path = cursor.getString(column);
                            cursor.close();
                            /*解析图片*/
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            if (bitmap != null) {
                                imgClose.setVisibility(View.VISIBLE);
                                isHavePic = true;
                                // 图片存储至file
                                imgupload.setBackgroundDrawable(new BitmapDrawable(ImageUtil
                                        .toRoundCorner(matrixPic(path), 30)));
                                // Overwrites the shared upload file, so only the most recently
                                // chosen photo is ever sent.
                                FileOperator.getInstance().writeIntofile(
                                        GynjUploadActivity.this, bitmap, fileName);
                            }
                        } else {
                            Bitmap bitmap = BitmapFactory.decodeFile(uri_bit.getPath());
                            if (bitmap != null) {
                                imgClose.setVisibility(View.VISIBLE);
                                isHavePic = true;
                                // 图片存储至file
                                imgupload.setBackgroundDrawable(new BitmapDrawable(ImageUtil
                                        .toRoundCorner(matrixPic(uri_bit.getPath()), 30)));
                                FileOperator.getInstance().writeIntofile(GynjUploadActivity.this,
                                        bitmap, fileName);
                            }
                        }
                    }
                    break;
                case 6:/*相机的情况*/
                    // Reads the file the camera wrote to uri, the location given to the popup as
                    // its output.
                    Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
                    if (bitmap != null) {
                        imgClose.setVisibility(View.VISIBLE);
                        isHavePic = true;
                        // 图片存储至file
                        imgupload.setBackgroundDrawable(new BitmapDrawable(ImageUtil
                                .toRoundCorner(matrixPic(uri.getPath()), 30)));
                        FileOperator.getInstance().writeIntofile(GynjUploadActivity.this, bitmap,
                                fileName);
                    }
                    break;
                case 7:
                    /*返回来处理之后的图片*/
                    if (data != null) {
                        // The processed image's path arrives as the "path" extra; here the bitmap
                        // is only saved to fileName and the preview image is not replaced.
                        String path = data.getStringExtra("path");
                        Log.i("", "截取到的图片路径是 = " + path);
                        /*解析图片*/
                        Bitmap bmp = BitmapFactory.decodeFile(path);
                        imgClose.setVisibility(View.VISIBLE);
                        isHavePic = true;
                        FileOperator.getInstance().writeIntofile(GynjUploadActivity.this, bmp,
                                fileName);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * 先发送图片
     */
    private void sendPic() {
        // Checks run in a fixed order (photo, content, author, author characters), and the first
        // one that fails shows its toast and stops.
        if (!isHavePic) {
            ToastUtils.makeText(GynjUploadActivity.this,
                    "请选择图片", Toast.LENGTH_LONG).show();
            return;
        }
        // An empty field fails this check, while text made only of spaces passes it.
        if (editContent.getText().toString() == null
                || "".equals(editContent.getText().toString())) {
            ToastUtils.makeText(GynjUploadActivity.this,
                    "请发表您的想法", Toast.LENGTH_LONG).show();
            return;
        }
        if (editAuthor.getText().toString() == null
                || "".equals(editAuthor.getText().toString())) {
            ToastUtils.makeText(GynjUploadActivity.this,
                    "请输入作者", Toast.LENGTH_LONG).show();
            return;
        }
        if (!CheckRule.checkChineseOrLetter(editAuthor.getText().toString())) {
            ToastUtils.makeText(GynjUploadActivity.this,
                    "限10个字符的中文或者英文", Toast.LENGTH_LONG).show();
            return;
        }

        // The dialog opens only after validation passes, so a rejected form never shows the
        // loading state.
        if (loadCancelDialog != null && !loadCancelDialog.isShowing()) {
            loadCancelDialog.show();
        }
        // Example: two quick sends create attempts 1 and 2; once sendAttempt is 2, messages
        // reaching attempt 1's Handler are dropped and only attempt 2 reaches MHandler.
        final int attempt = ++sendAttempt;
        // Created on the UI thread, so its messages and the forwarded MHandler call both run on
        // the main looper.
        attemptHandler = new Handler() {
            public void handleMessage(Message msg) {
                // Results of an earlier attempt are dropped.
                if (attempt == sendAttempt) {
                    // Calls handleMessage directly instead of posting, so processing happens
                    // within this same dispatch.
                    MHandler.handleMessage(msg);
                }
            }
        };
        // Image step: it carries only the file at fileName, with no name or JSON body.
        httpSubmitGynj = new HttpSubmitGynj(GynjUploadActivity.this, attemptHandler, 10, null,
                null, fileName);
        httpSubmitGynj.start();
    }

    /**
     * 点击发送后发送信息
     */
    private void sendInfo(String idn) {
        JSONObject jsonObject = new JSONObject();

        try {
                /*为全局变量赋值*/
                author = editAuthor.getText().toString();
                mobile = IpApplication.getInstance().getTelPhone();
                description = editContent.getText().toString();
                imagename = idn;
                jsonObject.put("userId", IpApplication.getInstance().getUserId_2());
                jsonObject.put("Author", author);
                jsonObject.put("mobile", mobile);
                jsonObject.put("description", description);
                // The address is always sent empty.
                jsonObject.put("address", "");
                jsonObject.put("imageName", idn);
            }catch (JSONException e) {
            e.printStackTrace();
        }

        // Information step: the JSON text is sent under "information" with no file, and the same
        // attemptHandler keeps the attempt filter in force.
        httpSubmitGynj = new HttpSubmitGynj(GynjUploadActivity.this, attemptHandler, 11, "information", jsonObject.toString(),
                null);
        httpSubmitGynj.start();
    }

    /**
     * 处理照片
     */
    private Bitmap matrixPic(String path) {
        // Produces the preview: decodes the file, rotates it by its EXIF angle, then scales it
        // down to fit the placeholder drawable's on-screen size.
        Bitmap picInput = BitmapFactory.decodeFile(path);
        Matrix matrix = new Matrix();
        File imageFile = new File(path);
        int rotate = UtilImage.getExifRotation(imageFile);
        matrix.setRotate(rotate);
        Bitmap bitmapOrg = Bitmap.createBitmap(picInput, 0, 0,
                picInput.getWidth(), picInput.getHeight(), matrix, true);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels; // 手机屏幕的宽
        int screenHeight = dm.heightPixels; // 手机屏幕的高
        float density = dm.density; // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
        int densityDpi = dm.densityDpi; // 屏幕密度DPI（120 / 160 / 240）

        // Measured after rotation, so a portrait shot rotated by 90 degrees has its width and
        // height swapped compared with the raw decode.
        int bitmapWidth = bitmapOrg.getWidth();
        int bitmapHeight = bitmapOrg.getHeight();
        System.out.println("screenWidth = " + screenWidth);
        System.out.println("screenHeight = " + screenHeight);
        System.out.println("density = " + density);
        System.out.println("densityDpi = " + densityDpi);
        System.out.println("Bitmap = " + bitmapWidth + "  " + bitmapHeight);

        Bitmap tempBitmap = BitmapFactory.decodeResource(
                getResources(), R.drawable.gynj_choose);

        // Target box is the placeholder size times density; for example, 100 by 80 pixels at
        // density 2 gives 200 by 160.
        float width = tempBitmap.getWidth() * density;
        float height = tempBitmap.getHeight() * density;
        System.out.println("tempBitmap = " + width + "  " + height);

        float ratio1 = width / bitmapWidth;
        float ratio2 = height / bitmapHeight;

        float ratio = 1f;
        // Amounts to the smaller of ratio1, ratio2 and 1, so the image keeps its aspect ratio and
        // is never enlarged. For example, 4000 by 3000 into 200 by 160 gives ratios 0.05 and about
        // 0.053, so 0.05 is used.
        if (ratio1 >= 1 && ratio2 >= 1)
            ratio = 1f;
        else if (ratio1 < 1 && ratio2 >= 1)
            ratio = ratio1;
        else if (ratio1 >= 1 && ratio2 < 1)
            ratio = ratio2;
        else if (ratio1 < 1 && ratio2 < 1) {
            if (ratio1 < ratio2)
                ratio = ratio1;
            else
                ratio = ratio2;
        }

        Matrix matrix2 = new Matrix();

        matrix2.postScale(ratio, ratio);

        // With the example ratio of 0.05 the result is 200 by 150; callers then round its corners
        // with radius 30.
        return Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapWidth,
                bitmapHeight, matrix2, true);
    }

    /**
     * 监听点返回键
     */
    public void onBackPressed() {
        // While an upload is in progress, back cancels it and keeps the screen; only a second
        // press leaves the activity.
        if (loadCancelDialog != null && loadCancelDialog.isShowing()) {
            isCancelSend = true;
            loadCancelDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 向服务器发送创建集锦发布照片的情况
     */
    private void sendCreateGyPic(String isexception, String errorinfo) {
        // Reports the outcome of a publish attempt together with the fields saved by sendInfo.
        HttpManger mHttpManger = new HttpManger(GynjUploadActivity.this, mHandler, this);
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("author", author);//传递作者
        maps.put("mobile", mobile);//传递用户电话号码
        maps.put("description", description);//传递用户发表的文字
        maps.put("imagename", imagename);//传递图片的名字
        // The time is taken when the report is built, not when the upload started.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
        String publishTime = sdf.format(new Date(System.currentTimeMillis()));
        maps.put("currenttime", publishTime);//传递发布时间
        // "0" marks success and "1" marks failure, and errorinfo holds the same text that the user
        // sees in the toast.
        maps.put("isexception", isexception);//传递是否异常（0：否，1：是）
        maps.put("errorinfo", errorinfo);//传递错误信息
        mHttpManger.httpRequest(2705, maps, true);
    }

}
