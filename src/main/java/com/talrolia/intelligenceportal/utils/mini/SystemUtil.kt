/*
 * Companion-object helpers that find the Activity behind a Context, toggle fullscreen system bars,
 * set screen orientation, open a URL, read system properties and work out the current process
 * name. The window and orientation helpers all go through scanForActivity and do nothing when it
 * finds no Activity. getCurrentProcessName tries three sources in a fixed order, from cheapest to
 * one needing IPC, and caches the first non-empty answer in currentProcessName, which checkProcess
 * then compares against using the IpApplication instance.
 */
package com.talrolia.intelligenceportal.utils.mini

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import com.talrolia.intelligenceportal.IpApplication

/**
 * @description 系统常用方法封装
 */

class SystemUtil {

    companion object {
        const val TAG = "SystemUtil"
        fun getScreenDensity(context: Context): Float {
            return context.resources.displayMetrics.density
        }

        /**
         * Recursively follows baseContext through nested ContextWrapper layers until it reaches an
         * Activity; it returns null for null input or when the chain ends in a context that is
         * neither an Activity nor a wrapper.
         */
        fun scanForActivity(context: Context?): Activity? {
            if (context == null) {
                return null
            }
            if (context is Activity) {
                return context
            }
            return if (context is ContextWrapper) {
                scanForActivity(context.baseContext)
            } else null
        }

        /**
         * Returns null when no Activity is found, so every caller's ?.let block is skipped.
         */
        fun getWindow(context: Context?): Window? {
            val activity: Activity? = scanForActivity(context)
            return activity?.window
        }

        fun showSystemUI(context: Context?) {
            getWindow(context)?.let {
                it.attributes.apply {
                    // Clears only the FLAG_FULLSCREEN bit by AND-ing with its inverse, leaving all
                    // other window flags unchanged.
                    flags = flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
                }
                // The modified attributes must be passed back through setAttributes for the window
                // to apply them.
                it.setAttributes(it.attributes)
            }
            // API 30 and above use WindowInsetsController; older versions fall back to
            // systemUiVisibility flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getWindow(context)?.let {
                    it.decorView?.windowInsetsController?.let { windowInsetsController ->
                        windowInsetsController.show(WindowInsets.Type.navigationBars())
                        windowInsetsController.show(WindowInsets.Type.statusBars())
                    }
                }
            } else {
                // The whole visibility value is replaced, not merged, so any earlier hide flags
                // are dropped: content stays laid out behind the status bar and the status bar
                // uses dark icons.
                getWindow(context)?.let {
                    it.decorView?.let { view ->
                        view.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                }
            }
        }

        fun hideSystemUI(context: Context?) {
            getWindow(context)?.let {
                it.attributes.apply {
                    // Sets FLAG_FULLSCREEN with an OR; flags that are already set stay set.
                    flags = flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
                }
                it.setAttributes(it.attributes)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getWindow(context)?.let {
                    it.decorView?.windowInsetsController?.let { windowInsetsController ->
                        windowInsetsController.hide(WindowInsets.Type.navigationBars())
                        windowInsetsController.hide(WindowInsets.Type.statusBars())
                    }
                }
            } else {
                // IMMERSIVE_STICKY lets a swipe reveal the bars briefly without clearing these
                // flags, and the LAYOUT_* flags keep the layout from resizing when they show.
                getWindow(context)?.let {
                    it.decorView?.let { view ->
                        view.systemUiVisibility =
                            (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    // Hide navigation bar
                                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    // Hide status bar
                                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                    }
                }
            }
        }

        /**
         * The orientation is one of the ActivityInfo.SCREEN_ORIENTATION_* values, and it is
         * ignored silently when the context has no Activity behind it.
         */
        fun setRequestedOrientation(context: Context?, orientation: Int) {
            val activity: Activity? = scanForActivity(context)
            activity?.requestedOrientation = orientation
        }

        /**
         * 跳转到浏览器打开URL
         */
        fun navigateToBrowser(context: Context, url: String) {
            // An implicit VIEW intent on the parsed URI, so the system picks whichever app handles
            // that scheme.
            val uri = Uri.parse(url)
            val intent = Intent().apply {
                action = "android.intent.action.VIEW"
                data = uri
            }
            context.startActivity(intent)
        }


        /**
         * 检查进程名称
         */
        fun checkProcess(processName: String): Boolean {
            // The process name is resolved with the application instance, not a caller-supplied
            // context.
            return processName == getCurrentProcessName(IpApplication.getInstance())
        }

        /**
         * An empty string means not yet resolved, and nothing empty is ever stored here.
         */
        private var currentProcessName = ""

        fun getCurrentProcessName(context: Context): String {
            // Once any source has succeeded, later calls return the cached name without repeating
            // any lookup.
            if (!TextUtils.isEmpty(currentProcessName)) {
                return currentProcessName
            }

            // 1.通过Application的API获取当前进程名
            val processName1: String? = getCurrentProcessNameByApplication()
            if (!TextUtils.isEmpty(processName1)) {
                currentProcessName = processName1!!
                return processName1!!
            }

            // 2.通过反射ActivityThread获取当前进程名
            val processName2: String? = getCurrentProcessNameByActivityThread()
            if (!TextUtils.isEmpty(processName2)) {
                currentProcessName = processName2!!
                return processName2!!
            }


            // 3.通过ActivityManager获取当前进程名
            val processName3: String? = getCurrentProcessNameByActivityManager(context)
            if (!TextUtils.isEmpty(processName3)) {
                currentProcessName = processName3!!
                return processName3!!
            }

            // Reached only when all three sources fail, so it returns the empty string and the
            // next call retries every source.
            return currentProcessName
        }

        /**
         * 通过Application新的API获取进程名，无需反射，无需IPC，效率最高。
         */
        private fun getCurrentProcessNameByApplication(): String? {
            // Application.getProcessName was added in API 28 (P), so earlier versions return null
            // and move on to reflection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return Application.getProcessName()
            }
            return null
        }

        /**
         * 通过反射ActivityThread获取进程名，避免了ipc
         */
        private fun getCurrentProcessNameByActivityThread(): String? {
            var processName: String? = null
            try {
                // Loads ActivityThread without initializing it, and calls its static
                // currentProcessName reflectively; any failure is caught and yields null.
                @SuppressLint("PrivateApi") val declaredMethod = Class.forName(
                    "android.app.ActivityThread",
                    false,
                    Application::class.java.classLoader
                )
                    .getDeclaredMethod("currentProcessName")
                declaredMethod.isAccessible = true
                val invoke = declaredMethod.invoke(null)
                // A null result or one that is not a String leaves processName null.
                if (invoke is String) {
                    processName = invoke
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            return processName
        }

        /**
         * 通过ActivityManager 获取进程名，需要IPC通信
         */
        private fun getCurrentProcessNameByActivityManager(context: Context?): String? {
            if (context == null) {
                return null
            }
            val pid: Int = Process.myPid()
            val mActivityManager: ActivityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // A null runningAppProcesses list ends the lookup with null; otherwise the entry whose
            // pid matches this process supplies the name.
            for (appProcess in mActivityManager.runningAppProcesses ?: return null) {
                if (appProcess.pid == pid) {
                    return appProcess.processName
                }
            }
            return null
        }


        /**
         * 获取属性
         */
        fun getSystemProp(key: String, defValue: String): String {
            // defValue is returned if the property is unset or if the reflective call throws; it
            // is passed to the two-argument get.
            var value: String = defValue
            try {
                // SystemProperties is a hidden platform class, so it can only be reached by
                // reflection; get is static, so the receiver c passed to invoke is ignored.
                val c = Class.forName("android.os.SystemProperties")
                value = c.getMethod("get", String::class.java, String::class.java)
                    .invoke(c, key, defValue) as String
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return value
        }


    }
}
