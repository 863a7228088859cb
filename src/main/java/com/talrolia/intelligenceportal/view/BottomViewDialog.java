/*
 * Shows a photo-source dialog that requests runtime permissions, then launches the system image
 * picker or camera for a result on the given Activity. init runs from onCreate: it inflates the
 * layout, picks the visible buttons from selectPhotoType, sizes the window to 80% of the screen
 * width at the bottom, and wires each button to an XXPermissions request. On grant, openAlbum or
 * openCamera dismisses the dialog, sets the shared ConstRegister.isShowGrid flag, and starts the
 * activity with request code 1 for the album or 6 for the camera. The caller's onActivityResult
 * must handle those codes. The context passed in must be an Activity, because every button casts
 * it for the permission request.
 */
package com.talrolia.intelligenceportal.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.utils.PermissionUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.io.File;
import java.util.List;

/**
 * 拍照or选择照片
 */
public class BottomViewDialog extends Dialog {

    /**
     * Used for inflating, sizing and toasts, and, cast to Activity, for permission requests.
     */
    private Context context;
    private ClickListenerInterface clickListenerInterface;
    private boolean isTop = false;
    /**
     * null or any unrecognized value shows the combined top row; "onlyAlbum" and "onlyCamera" each
     * show a single button instead.
     */
    private String selectPhotoType;//控制展示菜单
    /**
     * Receives the picker and camera results through startActivityForResult; it can be a different
     * object from context.
     */
    private Activity activity;
    /**
     * Where the camera writes its photo; the parent directory of its path is created before
     * capture.
     */
    private Uri uri;

    public BottomViewDialog(Context context, int themeResId, Activity activity, Uri uri, String selectPhotoType) {
        super(context, themeResId);
        this.context = context;
        this.selectPhotoType = selectPhotoType;
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Called from onCreate, so the views and listeners exist only once the dialog has been shown.
     */
    public void init() {
        View v = LayoutInflater.from(context).inflate(R.layout.pickphoto_h5, null);//加载布局
        setContentView(v);//dialog添加视图
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        //内容区域
        View img_close = v.findViewById(R.id.img_close);
        LinearLayout top = (LinearLayout) v.findViewById(com.weltenix.wdjn.R.id.top);
        LinearLayout linear_photograph = (LinearLayout) v.findViewById(R.id.linear_photograph);
        LinearLayout linear_album = (LinearLayout) v.findViewById(R.id.linear_album);
        TextView btnAlbum = (TextView) v.findViewById(R.id.textOnlyAlbum);
        TextView btnCamera = (TextView) v.findViewById(R.id.textOnlyCamcar);

        // A view keeps only its last click listener, so the anonymous listeners assigned further
        // down are the ones that handle these three views.
        linear_photograph.setOnClickListener(new clickListener());
        linear_album.setOnClickListener(new clickListener());
        img_close.setOnClickListener(new clickListener());

        // Example: "onlyCamera" hides the top row and the album button and leaves only the camera
        // button; null gives the same layout as an unrecognized value.
        if (selectPhotoType == null) {
            top.setVisibility(View.VISIBLE);
            btnAlbum.setVisibility(View.GONE);
            btnCamera.setVisibility(View.GONE);
        } else if (selectPhotoType.equals("onlyAlbum")) {
            top.setVisibility(View.GONE);
            btnAlbum.setVisibility(View.VISIBLE);
            btnCamera.setVisibility(View.GONE);
        } else if (selectPhotoType.equals("onlyCamera")) {
            top.setVisibility(View.GONE);
            btnAlbum.setVisibility(View.GONE);
            btnCamera.setVisibility(View.VISIBLE);
        } else {
            top.setVisibility(View.VISIBLE);
            btnAlbum.setVisibility(View.GONE);
            btnCamera.setVisibility(View.GONE);
        }

        // 定义Dialog布局和参数
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
        // Example: a 1080-pixel-wide screen gives (int)(1080 * 0.8) = 864 pixels; the cast drops
        // any fraction.
        lp.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8
        if (isTop) {
            lp.gravity = Gravity.TOP;
        } else {
            // default gravity is bottom
            lp.gravity = Gravity.BOTTOM;
        }
        dialogWindow.setAttributes(lp);
        // The BottomToTopAnim style is used for the dialog window's show and hide transitions.
        dialogWindow.setWindowAnimations(R.style.BottomToTopAnim);

        btnAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XXPermissions.with((Activity) context)
                        // 申请存储权限
                        .permission(Permission.Group.STORAGE)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                // Proceeds whatever isAll is, so a partial grant of the storage
                                // group still opens the album, unlike the camera paths below.
                                openAlbumWithCheckPermissions(activity, uri);

                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                // Shows a toast for the denied permissions; the dialog is not
                                // dismissed here, so the user can tap again.
                                PermissionUtils.showPermissionDeniedToast(context, denied);
                            }
                        });

            }
        });
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XXPermissions.with((Activity) context)
                        // 申请存储与相机权限
                        .permission(Permission.Group.STORAGE)
                        .permission(Permission.CAMERA)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                // The camera starts only when storage and camera are both fully
                                // granted; on a partial grant this callback does nothing.
                                if (isAll) {
                                    openCameraWithCheckPermisssions(activity, uri);
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                PermissionUtils.showPermissionDeniedToast(context, denied);
                            }
                        });

            }
        });

        // Closing only dismisses; no ClickListenerInterface callback runs.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Same permission flow as the camera button, for the top row shown when selectPhotoType is
        // null or unrecognized.
        linear_photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XXPermissions.with((Activity) context)
                        // 申请存储与相机权限
                        .permission(Permission.Group.STORAGE)
                        .permission(Permission.CAMERA)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                if (isAll) {
                                    openCameraWithCheckPermisssions(activity, uri);
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                PermissionUtils.showPermissionDeniedToast(context, denied);
                            }
                        });
            }
        });
        // Same flow as the album button, for the album entry in the top row.
        linear_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XXPermissions.with((Activity) context)
                        // 申请存储权限
                        .permission(Permission.Group.STORAGE)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                openAlbumWithCheckPermissions(activity, uri);
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                PermissionUtils.showPermissionDeniedToast(context, denied);
                            }
                        });
            }
        });
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * Callbacks that clickListener calls directly, so setClicklistener must come before any tap
     * that reaches it.
     */
    public interface ClickListenerInterface {
        void openCamera();

        void openAlbum();

        void doCancel();

        void dialogDismiss();
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Dismisses before calling back, so the callback runs while the dialog is already
            // closing.
            switch (v.getId()) {
                case R.id.linear_photograph:
                    dismiss();
                    clickListenerInterface.openCamera();
                    break;
                case R.id.linear_album:
                    dismiss();
                    clickListenerInterface.openAlbum();
                    break;
                case R.id.img_close:
                    dismiss();
                    clickListenerInterface.doCancel();
                    break;
                default:
                    break;
            }
        }
    }


    //打开相册，选择图片
    private void openAlbumWithCheckPermissions(Activity activity, Uri uri) {
        openAlbum(activity, uri);
    }

    private void openCameraWithCheckPermisssions(Activity activity, Uri uri) {
        openCamera(activity, uri);
    }

    /**
     * 打开相册，选择图片
     */
    private void openAlbum(Activity activity, Uri uri) {
        // Dismissal and the shared isShowGrid flag are set before launching, so both hold even if
        // the user backs out of the picker.
        dismiss();
        ConstRegister.isShowGrid = true;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 1 marks the album result in the activity's onActivityResult.
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 直接打开系统相机，拍照，不需要再次确认
     */
    private void openCamera(Activity activity, Uri uri) {
        dismiss();
        ConstRegister.isShowGrid = true;
        // When external storage is not mounted, nothing is launched, although the dialog is
        // already dismissed and the flag is set.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                String path = uri.getPath();
                // Example: the path "/x/y/photo.jpg" gives "/x/y". The uri must be non-null and
                // its path must contain "/", because lastIndexOf returning -1 makes substring
                // throw, and that exception is not the one caught below.
                String bstr = path.substring(0, uri.getPath().lastIndexOf("/"));

                /**
                 * 判断目录是否存在，不存在则创建
                 */
                File file = new File(bstr);
                if (!file.exists()) {
                    // mkdirs also creates any missing parent directories.
                    file.mkdirs();// 新建文件夹
                }
                intent.putExtra("orientation", 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From Android N on, these flags let the camera app read and write the uri
                    // passed as EXTRA_OUTPUT.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                // With EXTRA_OUTPUT set, the camera app writes the image to uri, and the result
                // for request code 6 is read from there.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // If no app handles the capture intent, a short message tells the user that no
                // camera app was found.
                activity.startActivityForResult(intent, 6);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(activity, "未找到可用的相机应用", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
