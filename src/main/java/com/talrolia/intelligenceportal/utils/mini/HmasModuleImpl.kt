/*
 * Bridges JavaScript calls from Weex pages to the host app and to the Huawei scan kit. Most calls
 * serialize their JSON request and pass it to HooAppFunctionUtil.callHooAppExpandMethod, then hand
 * the host's string reply to the JS callback through an AIDL callback stub. Scanning takes two
 * steps. scanQRCode stores the caller's callback in scanCallback, requests permissions and starts
 * the scanner. onActivityResult then reads the scan, forwards it to the host, and relays the
 * host's reply to the stored callback.
 */
package com.talrolia.intelligenceportal.utils.mini

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log

import com.alibaba.fastjson.JSONObject
import com.hjq.permissions.OnPermission
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hoge.hoosdk.framework.HooExpandModule
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.talrolia.intelligenceportal.IpApplication
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity
import com.talrolia.intelligenceportal.utils.PermissionUtils
import com.talrolia.intelligenceportal_jiangning.HooAidlCallback

class HmasModuleImpl : HooExpandModule() {
    private val TAG: String = "HmasModuleImpl"
    /**
     * Holds the callback of the latest scanQRCode call until onActivityResult answers it. A second
     * scan call overwrites it, so only the most recent caller gets a reply.
     */
    var scanCallback: JSCallback? = null

    /**
     * 获取用户信息的方法
     * 该方法会调用 HooAppFunctionUtil 类中的 getUserInfo 方法来获取用户信息。
     *
     * @param data 包含请求参数的 JSONObject 对象。
     * @param callback 用于接收处理结果的回调函数，它是一个 JSCallback 类型的参数。
     *
     * 当调用此方法时，它会将请求传递给 HooAppFunctionUtil 类以获取用户信息。然后将获取到的结果通过回调函数返回给调用者。
     */
    @JSMethod(uiThread = false)
    override fun getUserInfo(data: JSONObject, callback: JSCallback) {
        Log.d(TAG, "getUserInfo")
        // The host method takes string arguments, so the request JSON is sent as text. The host's
        // reply string reaches the JS caller unchanged.
        val arguments = data.toJSONString()
        HooAppFunctionUtil.callHooAppExpandMethod("getUserInfo", arguments, object : HooAidlCallback.Stub() {
            override fun callback(data: String) {
                callback.invoke(data)

            }
        })
    }

        /**
         * 申请相机和存储权限后打开扫一扫，扫码结果在 onActivityResult 中通过 scanCallback 返回给调用者。
         *
         * @param data 包含请求参数的 JSONObject 对象。
         * @param callback 用于接收处理结果的回调函数，它是一个 JSCallback 类型的参数。
         */
        @JSMethod(uiThread = false)
        fun scanQRCode(data: JSONObject, callback: JSCallback) {
                Log.d(TAG, "scanQRCode")
                // Stored before the permission request so the callback outlives this call. It is
                // answered only later, from onActivityResult.
                scanCallback = callback
                XXPermissions.with(IpApplication.getTopActivity())
                    .permission(Manifest.permission.CAMERA)
                    .permission(*Permission.Group.STORAGE)
                    .request(object : OnPermission {
                        override fun hasPermission(granted: List<String?>, isAll: Boolean) {
                            // Scanning starts only when every requested permission was granted.
                            // With a partial grant nothing happens and the stored callback stays
                            // unanswered.
                            if (isAll) {
                                // Request code 2025 must match the 2025 branch in
                                // onActivityResult, which routes the result back to scanCallback.
                                ScanUtil.startScan(IpApplication.getTopActivity(),
                                    2025, HmsScanAnalyzerOptions.Creator().setHmsScanTypes(0).create())
                            }
                        }

                        // On denial only a toast is shown, and the JS callback is never invoked.
                        override fun noPermission(denied: List<String>, quick: Boolean) {
                            PermissionUtils.showPermissionDeniedToast(
                                IpApplication.getTopActivity(), denied
                            )
                        }
                    })
        }

        /**
         * 处理从其他 Activity 返回的数据的回调方法。
         * 此方法用于处理扫码返回的结果，并根据返回的内容执行相应的操作。
         *
         * @param requestCode 请求码，用于标识不同的请求
         * @param resultCode 结果码，表示该操作的结果状态
         * @param data 包含返回数据的 Intent 对象
         */
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            Log.d(TAG, "进行登录拦截。。11")
            super.onActivityResult(requestCode, resultCode, data)
            Log.d(TAG, "进行登录拦截。。22" + resultCode)
            var obj: Any? = null
            // Results other than RESULT_OK, such as a cancelled scan, are ignored, so no callback
            // is called.
            if (resultCode == Activity.RESULT_OK) {
                // The scan is read from the SCAN_RESULT extra. Only HmsScan values are handled
                // below.
                obj = data!!.getParcelableExtra<Parcelable>("SCAN_RESULT")
                when (requestCode) {
                    // Request code 2026 is not started in this class. Its scan text is routed by
                    // prefix: "hooapp" text goes to the host navigateTo method, "http" text opens
                    // MoudleWebActivity, and any other text is dropped.
                    2026 -> if (obj is HmsScan) {
                        if (!TextUtils.isEmpty(obj.getOriginalValue())) {
                            val scanStr = obj.getOriginalValue()
                            if (!TextUtils.isEmpty(scanStr)) {
                                if(scanStr.startsWith("hooapp")){
                                    val param = JSONObject()
                                    // The host receives {"uri": scanStr}, and its reply is
                                    // ignored.
                                    param["uri"] = scanStr
                                    Log.d(TAG, "进行登录拦截。。3" + resultCode)
                                    var arguments = param.toJSONString()
                                    HooAppFunctionUtil.callHooAppExpandMethod("navigateTo", arguments, object : HooAidlCallback.Stub() {
                                        override fun callback(data: String) {

                                        }
                                    })
                                } else if(scanStr.startsWith("http")){
                                    // The page gets its url and title as extras and is launched
                                    // from the current top activity.
                                    val intent = Intent(IpApplication.getTopActivity(), MoudleWebActivity::class.java)
                                    intent.putExtra("key", "")
                                    intent.putExtra("url", scanStr)
                                    intent.putExtra("title", "我的江宁")
                                    IpApplication.getTopActivity().startActivity(intent)
                                }
                            }
                        }
                        // Returns after any 2026 result, whether or not a prefix matched.
                        return
                    }
                    // 扫一扫返回结果，回传给调用者
                    2025 -> if (obj is HmsScan) {
                        // An empty scan value falls through without a reply, leaving the JS caller
                        // unanswered.
                        if (!TextUtils.isEmpty(obj.getOriginalValue())) {
                            val urlStr = obj.getOriginalValue()
                            val resultMap = JSONObject()
                            // Example: scanning "abc" sends {"scanSuccess":"1","resultStr":"abc"}
                            // to the host scanQRCode method. The JS caller receives the host's
                            // reply, not the raw scan text.
                            resultMap["scanSuccess"] = "1"
                            resultMap["resultStr"] = urlStr
                            val jsonStr = resultMap.toJSONString()
                            HooAppFunctionUtil.callHooAppExpandMethod("scanQRCode",  jsonStr, object : HooAidlCallback.Stub() {
                                    override fun callback(data: String) {
                                        // If no scanQRCode call has stored a callback, the host's
                                        // reply is dropped.
                                        scanCallback?.invoke(data)
                                    }
                                })
                            return
                        }
                    }
                }
            }
        }

    /**
     * 跳转到指定页面
     * 会调用HooApp的 navigateTo 方法，并将结果通过回调返回
     * @param data 包含请求参数的 JSONObject 对象。
     * @param callback 用于接收处理结果的回调函数，它是一个 JSCallback 类型的参数。
     */
    @JSMethod(uiThread = true)
    override fun navigateTo(data: JSONObject, callback: JSCallback ?) {
        Log.d(TAG, "navigateTo")
        // The whole request object is sent as the argument. Because callback may be null, the
        // host's reply may be discarded.
        val uri = data.toString()
        HooAppFunctionUtil.callHooAppExpandMethod("navigateTo", uri, object : HooAidlCallback.Stub() {
            override fun callback(data: String) {
                callback?.invoke(data)
            }
        })
    }
}
