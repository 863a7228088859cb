/*
 * Shows download progress and result messages for plugins, driven by integer codes posted to an
 * internal handler, and keeps a static map of downloaded plugin versions shared across all
 * instances. The handler updates or dismisses the progress dialog and shows short toasts against
 * the parent activity.
 */
package com.talrolia.intelligenceportal.utils.plug;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.model.city.plug.PlugVersion;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import android.widget.Toast;

/**
 * 插件的工具类
 */
public class PlugUtil {
    // 缓存下载更新的版本号
    public static Map<String, PlugVersion> versionMap = new HashMap<String, PlugVersion>();
    /**
     * The handler calls this on codes 1, 2 and 3, so it must be assigned before any of those
     * messages are posted.
     */
    public ProgressDialog m_pDialog; // 进度条对话框
    private Activity mActivity; // 父页面
    private HttpManger httpManger;
    private BaseFragment baseFragment;

    public PlugUtil() {
    }

    /**
     * The no-argument constructor leaves the activity null, and the toasts for codes 3 to 6 use
     * that activity.
     */
    public PlugUtil(Activity activity, BaseFragment baseFragment, HttpManger httpManger) {
        this.mActivity = activity;
        this.httpManger = httpManger;
        this.baseFragment = baseFragment;
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates this
     * object, so its messages run on that thread.
     */
    private Handler cityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 1 takes its progress value from arg1. Codes 2 and 3 close the dialog. Codes 4
            // to 6 only show a toast.
            switch (msg.what) {

                case 1:
                    m_pDialog.setProgress(msg.arg1);
                    break;
                // 下载结束
                case 2:
                    m_pDialog.dismiss();
                    break;
                // 下载失败
                case 3:
                    m_pDialog.dismiss();
                    ToastUtils.makeText(mActivity, "插件安装失败", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    ToastUtils.makeText(mActivity, "插件更新成功", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    ToastUtils.makeText(mActivity, "插件安装成功", Toast.LENGTH_SHORT).show();
                    break;
                // Shows the same text as code 3 but leaves the dialog open.
                case 6:
                    ToastUtils.makeText(mActivity, "插件安装失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

}
