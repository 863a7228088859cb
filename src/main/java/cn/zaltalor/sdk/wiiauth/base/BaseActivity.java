/*
 * Base screen for the SDK's activities: it runs a fixed startup sequence, then offers subclasses
 * toast, loading, dialog, permission and liveness-check helpers. onCreate starts a single location
 * fix, inflates the subclass layout, finds an optional on-screen keyboard view (again for each
 * fragment view), passes Intent extras to subclasses, creates the shared dialogs and finally calls
 * onReady. Touch dispatch uses the measured keyboard top and the focused EditText bounds to decide
 * when to hide the cursor and soft keyboard. onDestroy stops location, unregisters the fragment
 * callbacks and cancels HTTP requests tagged with this activity.
 */
package cn.zaltalor.sdk.wiiauth.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.zaltalor.http.okhttp.OkHttpUtils;
import cn.zaltalor.sdk.wiiauth.R;
import cn.zaltalor.sdk.wiiauth.senseid.SenseIdKeyHolder;
import cn.zaltalor.sdk.wiiauth.senseid.SilentLivenessActivity;
import cn.zaltalor.sdk.wiiauth.util.AuthUtils;
import cn.zaltalor.sdk.wiiauth.util.DeviceInfo;
import cn.zaltalor.sdk.wiiauth.util.LocationUtils;
import cn.zaltalor.sdk.wiiauth.util.WiiPrefs;
import cn.zaltalor.sdk.wiiauth.widget.KeyEditText;
import cn.zaltalor.sdk.wiiauth.widget.MessageDialog;
import cn.zaltalor.sdk.wiiauth.widget.loading.dialog.LoadingDialog;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public abstract class BaseActivity extends AppCompatActivity implements AMapLocationListener {
    /**
     * Set to this activity in onCreate, so it is null before then.
     */
    protected Context context = null;

    private MessageDialog messageDialog = null;
    private MessageDialog locationDialog = null;
    private AMapLocationClient locationClient;

    /**
     * Found by id R.id.view_keyboard; it stays null when neither the activity nor any fragment
     * layout contains that view.
     */
    private KeyboardView keyboardView;
    private FrameLayout contentLayout;
    /**
     * Window y of the keyboard view's top edge; while it is 0, dispatchTouchEvent skips the
     * keyboard-area check.
     */
    private int keyboardTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Location starts before the layout is set, so it does not depend on any view.
        initPlatform();
        setContentView(getLayoutId());
        //初始化控件
        initViews();
        //绑定键盘
        bindKeyboard();
        // Extras arrive before initDialogs, so a subclass that calls showMessageDialog here would
        // use a null messageDialog; getMessageDialog creates one lazily instead.
        onExtrasReceived(getIntent().getExtras());
        //初始化对话框
        initDialogs();
        // Runs last, after views, keyboard, extras and dialogs are all set up.
        onReady();
    }

    /**
     * 启动定位
     */
    protected void initPlatform() {
        //启动定位sdk
        startLocation();
        //请求定位
        LocationUtils.requestLocationOnce();
    }

    /**
     * Uses the default display's heightPixels to tell whether the keyboard view has been laid out
     * on screen.
     */
    private int getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * 获取布局文件id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化views
     */
    private void initViews() {
        // 绑定碎片回调（需放在bindKeyboard方法的前面）
        contentLayout = getWindow().getDecorView().findViewById(android.R.id.content);
        // The recursive flag also reports nested child fragments, so a keyboard inside any
        // fragment layout gets bound.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentCallbacks, true);
    }

    /**
     * 绑定键盘view
     */
    private void bindKeyboard() {
        // Without a keyboard view in the current content this does nothing and keyboardTop keeps
        // its last value.
        if (contentLayout.findViewById(R.id.view_keyboard) != null) {
            keyboardView = contentLayout.findViewById(R.id.view_keyboard);
            keyboardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int[] location = new int[2];
                    keyboardView.getLocationInWindow(location);
                    keyboardTop = location[1];
                    // The listener stays attached while the keyboard's top is at or below the
                    // screen height, as when it is still off-screen, and detaches once a top
                    // inside the screen has been recorded.
                    if (keyboardTop < getScreenHeight())
                        keyboardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * 绑定碎片回调
     */
    private FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
            super.onFragmentViewCreated(fm, f, v, savedInstanceState);
            // Fragment views are created after onCreate, so the lookup is repeated to catch a
            // keyboard that lives in a fragment layout.
            bindKeyboard();
        }
    };

    /**
     * 初始化对话框
     */
    protected void initDialogs() {
        // Two separate dialogs let location prompts be shown without overwriting the general
        // message dialog's content and listeners.
        messageDialog = new MessageDialog(this);
        locationDialog = new MessageDialog(this);
    }

    /**
     * Intent extras接收
     *
     * @param extras 键值对
     */
    protected void onExtrasReceived(Bundle extras) {
    }

    /**
     * 当一切就绪，此处可添加一些需要后置的操作
     */
    protected void onReady() {
    }

    // TOOL ***************************************************************************

    public void showShortToast(final String message) {
        // Posting to the UI thread lets these helpers be called from background threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showLongToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    protected void showLoading(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty message falls back to the default loading string resource.
                LoadingDialog.make(BaseActivity.this)
                        .setMessage(TextUtils.isEmpty(message) ? getString(R.string.wa_loading_default) : message)
                        .show();
            }
        });
    }

    protected void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.cancel();
            }
        });
    }

    /**
     * 定位初始化，设置单次精确定位
     */
    private void startLocation() {
        // Without fine location permission the method returns early and locationClient stays null;
        // stopLocation and the retry button in showLocationErrorDialog check for that.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        //用户授权定位权限时，才开始定位
        try {
            // Uses the application context, so the client does not hold this activity.
            locationClient = new AMapLocationClient(getApplicationContext());
        } catch (Exception e) {
            // This location SDK throws until its privacy terms are accepted; location is skipped.
            e.printStackTrace();
            return;
        }
        locationClient.setLocationListener(this);
        // Requests one high-accuracy fix with a 20000 ms HTTP timeout, taking the latest result
        // instead of the first.
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位超时时间
        option.setHttpTimeOut(20000);
        //设置单次定位
        option.setOnceLocation(true);
        //设置单次精确定位
        option.setOnceLocationLatest(true);
        //设置定位模式为高精度模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        locationClient.setLocationOption(option);
        //启动定位
        locationClient.startLocation();
    }

    private void stopLocation() {
        // Nothing to stop when startLocation returned early.
        if (locationClient == null) return;
        locationClient.stopLocation();
        locationClient.onDestroy();
        LocationUtils.stopLocationUpdates();
    }

    public void startLivenessCheck() {
        // Only when camera and storage are already granted does the check start; otherwise
        // permissions are requested and the caller has to call this again after the user grants
        // them.
        if (checkAndRequestPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String licenseStr = WiiPrefs.getDefault().getString("LicenseStr");
            // The stored license string is saved through AuthUtils only when it is not empty.
            if (!TextUtils.isEmpty(licenseStr)) {
                AuthUtils.saveLicense(licenseStr);
            }
            Intent intent = new Intent(this, SilentLivenessActivity.class);
            // The liveness result comes back to onActivityResult with request code 60.
            startActivityForResult(intent, 60);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        //当触摸键盘区域时，返回父类事件，使键盘可以正常操作
        //当在EditText区域外触摸时，隐藏键盘
        if (keyboardTop > 0 && event.getY() > keyboardTop) {
            return super.dispatchTouchEvent(event);
        }

        // Hiding happens only on ACTION_DOWN, so one touch sequence hides the keyboard at most
        // once.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isOutsideEditText(view, event)) {
                //光标隐藏
                if (keyboardView != null && view instanceof KeyEditText)
                    ((KeyEditText) view).hideCursor();
                //键盘隐藏
                if (view != null)
                    hideKeyboard(view.getWindowToken());
            }
        }
        // The event is always dispatched normally as well; hiding the keyboard does not consume
        // the touch.
        return super.dispatchTouchEvent(event);
    }

    private void hideKeyboard(IBinder token) {
        // A null window token means the view is not attached, so there is no window to hide input
        // from.
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 判断事件点是否在EditText区域之外
     */
    protected boolean isOutsideEditText(View view, MotionEvent event) {
        // When the view is null or not an EditText this returns false, so the keyboard is left as
        // it is.
        if (view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + view.getHeight(), right = left + view.getWidth();
            // Comparisons are strict, so edges count as outside: an EditText at left 100, top 200,
            // 300 wide and 80 high keeps the keyboard only for 100 < x < 400 and 200 < y < 280.
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    public MessageDialog getMessageDialog() {
        // Creates the dialog lazily if initDialogs has not run yet, and resets it so the caller
        // starts from a clean state.
        if (messageDialog == null) messageDialog = new MessageDialog(this);
        messageDialog.reset();
        return messageDialog;
    }

    protected void showMessageDialog(final String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageDialog.setContent(content);
                // Lets the user dismiss this button-less dialog by tapping outside it.
                messageDialog.setCanceledOnTouchOutside(true);
                messageDialog.hideButtons();
                messageDialog.show();
            }
        });
    }

    protected void showDialogWithButton(final String content, final View.OnClickListener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Resetting first keeps text and listeners from an earlier use of the shared
                // dialog from leaking into this one.
                messageDialog.reset();
                messageDialog.setContent(content);
                messageDialog.setPositiveListener(listener);
                messageDialog.show();
            }
        });
    }

    protected void showDialogWithTwoButtons(final String content, final String leftText, final String rightText,
                                            final View.OnClickListener leftListener, final View.OnClickListener rightListener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messageDialog.reset();
                messageDialog.setContent(content);
                messageDialog.setNegativeText(leftText);
                messageDialog.setPositiveText(rightText);
                messageDialog.setNegativeListener(leftListener);
                messageDialog.setPositiveListener(rightListener);
                messageDialog.show();
            }
        });
    }

    protected void showGpsDialog() {
        // The prompt appears only on devices that DeviceInfo reports as Oppo, and only while GPS
        // is off; a null left listener gives the "已开启" button no action.
        if (DeviceInfo.isOppo() && !LocationUtils.isGpsEnabled()) {
            showDialogWithTwoButtons("当前操作需要开启GPS权限，请手动开启GPS功能",
                    "已开启", "去开启", null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LocationUtils.openLocationSettings();
                        }
                    });
        }
    }

    private void showLocationPermissionDialog() {
        // Returns without showing anything when both fine and coarse location are granted.
        if (hasPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}))
            return;
        locationDialog.setContent("定位初始化失败，请到设置中授权\"位置\"权限，以进行下一步操作。");
        locationDialog.setNegativeText("取消");
        locationDialog.setPositiveText("去设置");
        locationDialog.setNegativeListener(null);
        locationDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The new-task flag is added to the intent that opens this app's details page in
                // system settings.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        locationDialog.show();
    }

    protected void showLocationErrorDialog(View.OnClickListener leftListener) {
        locationDialog.setContent("当前定位不在指定的地理位置范围内，请确保您在现场，并开启WiFi、定位、GPS权限，稍等片刻即可自动定位。");
        locationDialog.setNegativeText("退出");
        locationDialog.setPositiveText("重新定位");
        locationDialog.setNegativeListener(leftListener);
        locationDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no client, startLocation is tried again (it succeeds only if permission is
                // now granted), then the permission dialog shows if fine or coarse location is
                // still missing; with a client, only a new fix is requested.
                if (locationClient == null) {
                    startLocation();
                    showLocationPermissionDialog();
                } else locationClient.startLocation();
            }
        });
        locationDialog.show();
    }

    protected void dismissLocationDialog() {
        locationDialog.cancel();
    }

    /**
     * 解析permission名称
     *
     * @param permissions 未授权权限数组
     * @return 权限名称
     */
    private String permissionNames(String[] permissions) {
        // A null or empty array gives the generic "相关", so the message still reads as a sentence.
        if (permissions == null || permissions.length == 0) return "相关";
        String result = "";
        for (String permission : permissions) {
            // Separator is added before each entry unless one is already pending. Unrecognised
            // permissions add nothing but may leave a trailing separator.
            if (!TextUtils.isEmpty(result) && !result.endsWith("，")) result += "，";
            switch (permission) {
                case Manifest.permission.CAMERA: {
                    result += "\"相机\"";
                    break;
                }
                case Manifest.permission.WRITE_EXTERNAL_STORAGE: {
                    result += "\"存储\"";
                    break;
                }
                case Manifest.permission.ACCESS_FINE_LOCATION:
                case Manifest.permission.ACCESS_COARSE_LOCATION: {
                    // Fine and coarse location share one label: for CAMERA, FINE, COARSE the loop
                    // builds "相机"，"位置"， and the final trim returns "相机"，"位置".
                    if (!result.contains("位置")) {
                        result += "\"位置\"";
                    }
                    break;
                }
            }
        }
        // Drops one trailing separator left by the last entry.
        return result.endsWith("，") ? result.substring(0, result.length() - 1) : result;
    }

    /**
     * 检查权限是否均已授予
     */
    private boolean hasPermissions(String[] permissions) {
        // Before Android M permissions are granted at install time, so this always reports
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        boolean granted = true;
        for (String permission : permissions) {
            // Stops at the first missing permission; an empty array leaves granted true.
            granted = (ContextCompat.checkSelfPermission(this, permission)
                    == PackageManager.PERMISSION_GRANTED);
            if (!granted) {
                break;
            }
        }
        return granted;
    }

    public boolean checkAndRequestPermissions(String... permission) {
        boolean granted = hasPermissions(permission);
        // Returns the state before any request, so a false result means the user's answer arrives
        // later through onRequestPermissionsResult.
        if (!granted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 1 is the only code onRequestPermissionsResult handles, so only these
            // requests get the go-to-settings dialog when denied.
            requestPermissions(permission, 1);
        }
        return granted;
    }

    public boolean checkAndRequestPermissionsWithCode(int requestCode, String... permission) {
        boolean granted = hasPermissions(permission);
        if (!granted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permission, requestCode);
            // Request code 51 also shows the GPS prompt while the permission request is pending.
            if (requestCode == 51) {
                showGpsDialog();
            }
        }
        return granted;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location is stopped after the superclass teardown, and only if a client was created.
        stopLocation();
        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentCallbacks);
        // Cancels pending HTTP requests tagged with this activity so their callbacks do not reach
        // a destroyed screen.
        OkHttpUtils.getInstance().cancelTag(this);
        // Sets the key held by SenseIdKeyHolder to null when any activity built on this base is
        // destroyed.
        SenseIdKeyHolder.setKey(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // Re-checks the current grant state instead of reading grantResults; with every
            // permission granted no dialog is shown.
            if (!hasPermissions(permissions)) {
                // The permission names are filled into the message, giving for example "相机"，"存储"
                // for camera and storage.
                showDialogWithTwoButtons(String.format("本功能需要您授权相关权限，请到设置中授予%s权限，以进行下一步操作。",
                        permissionNames(permissions)),
                        "取消", "去设置", null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
            }
        }
    }
}
