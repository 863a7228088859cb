/*
 * Runs named host-app functions requested by mini-app code, either in this process or through a
 * bound AIDL service. callHooAppExpandMethod checks isMainProcess. When it is true, execMethod
 * parses the arguments as JSON and switches on the name to a private handler that answers through
 * the HooAidlCallback. When it is false, the call binds HooService on first use and forwards
 * through hooBinder. Shared state is hooBinder, isMainProcess and publicKey, which a config entry
 * may overwrite.
 */
package com.talrolia.intelligenceportal.utils.mini

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.text.TextUtils
import android.util.Log

import com.alibaba.fastjson.JSONObject
import com.hoge.hoosdk.framework.HooSDK
import com.talrolia.intelligenceportal.IpApplication
import com.talrolia.intelligenceportal.model.city.config.Config
import com.talrolia.intelligenceportal.utils.rsa.Base64Utils
import com.talrolia.intelligenceportal.utils.rsa.RSAUtils
import com.talrolia.intelligenceportal_jiangning.HooAidlCallback
import com.talrolia.intelligenceportal_jiangning.HooAidlInterface

import java.net.URLEncoder
import java.nio.charset.Charset

object HooAppFunctionUtil: IHooExpandMethod { 

    private const val TAG = "HooAppFunctionUtil"

    /**
     * Set when the service connects and cleared on disconnect; while it is null, the next remote
     * call binds again before forwarding.
     */
    @JvmField
    var hooBinder:HooAidlInterface?=null

    //隐私加密公钥
    private var publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCEGpo5KdSvb+m6/LBAdjus0jQa8qi9rUqr+U1KRRfY1Gq4iMn1JpF2i057ZKNehvQr8F5n5cV0uB+PUE6YZMMSGBD/9lmwbOyIQRabphT9vfzxez1soEKViTfTUAik495KUgTkX50Tb2cezc0z8K2aiVJe+EX1kIsKCNlWV928JwIDAQAB"

    /**
     * 获取用户信息
     */
    private fun getUserInfo(arguments: JSONObject, callback: HooAidlCallback) {

        // A configured key overwrites publicKey in the field, so it stays in effect for every
        // later call, not only this one.
        if (IpApplication.configMap.containsKey("xiaochengxu_privateScreate")) {
            val privateScreate = IpApplication.configMap["xiaochengxu_privateScreate"] as Config
            publicKey = privateScreate.value//公钥登录加密表单
        }
        Log.d(TAG, "进行登录拦截。。")
        val result = JSONObject()
        val jsonParams = JSONObject()
        jsonParams["userId"] =  IpApplication.getInstance().userId_2
        jsonParams["znmh_userName"] =  IpApplication.getInstance().userName
        jsonParams["znmh_mobile"] =  IpApplication.getInstance().telPhone
        jsonParams["znmh_idNumber"] =  IpApplication.getInstance().idNumber
        // The user fields are serialized to JSON and encrypted. userTokenKey is "" when the key is
        // empty and null when encryption throws.
        result["userTokenKey"] = RSAEncrypt(jsonParams.toJSONString(),publicKey)
        callback.callback(result.toJSONString()) 
    }

    /**
     * rsa加密
     */
    private fun RSAEncrypt(str: String, publicKey: String): String? {
        if (TextUtils.isEmpty(publicKey)) return ""
        var encrypedData: String? = null
        try {
            // The chain is UTF-8 bytes, then RSA with the public key, then Base64, then
            // URL-encoding, so that characters such as +, / and = survive inside a URL.
            val plainData = str.toByteArray(Charset.forName("UTF-8"))
            //将加密结果进行base64编码并进行URLEncode
            encrypedData = URLEncoder.encode(
                Base64Utils.encode(
                    RSAUtils.encryptByPublicKey(
                        plainData,
                        publicKey
                    )
                ), "UTF-8"
            )
        } catch (e: java.lang.Exception) {
            // The exception is swallowed, so the caller receives null instead of an error.
            e.printStackTrace()
        }
        return encrypedData
    }

    /**
     * 获取手机号
     */
    private fun getMobile(callback: HooAidlCallback) {

        val result = JSONObject()
        result["mobile"] =  IpApplication.getInstance().telPhone

        callback.callback(result.toJSONString())
    }

    /**
     * 根据uri打开小程序页面
     */
    private fun navigateTo(data:JSONObject){


        Log.d(TAG,"navigateTo")
        // Without a "uri" key nothing opens; the value is cast to String, so a non-string uri
        // throws.
        if(data.containsKey("uri")){

            val arguments =  data["uri"] as String
            HooSDK.getInstance().openHooApp(arguments)

        }
    }

    /**
     * 返回扫码结果
     */
    private fun scanQRCode(data: JSONObject, callback: HooAidlCallback) {
        // Echoes the arguments JSON back unchanged; the scan flow relies on this to pass its
        // result map to JS.
        callback.callback(data.toJSONString())

    }

    /**
     * 获取request的header参数
     */
    private fun getRequestHeader(callback: HooAidlCallback) {

    }

    /**
     * 获取应用系统信息
     */
    private fun getAppSystemInfo(callback: HooAidlCallback) {

    }

    private fun goLogin(): String{

        return ""

    }

    /**
     * A public field: when it is true, calls run locally; when it is false, they go over the
     * binder. connectToHooService also sets it to false.
     */
    @JvmField
    var isMainProcess = true

    private fun execMethod(methodName:String, arguments: String = "", callback: HooAidlCallback){
        // The arguments are parsed once for all handlers. Names not listed below are ignored and
        // their callback is never called, and goLogin's return value is discarded.
        val data = JSONObject.parseObject(arguments)
        when(methodName){
            "scanQRCode"->{
                scanQRCode(data, callback)
            }
            "getRequestHeader"->{
                getRequestHeader(callback)
            }
            "goLogin"->{
                goLogin()
            }
            "getMobile"->{
                getMobile(callback)
            }
            "getAppSystemInfo"->{
                getAppSystemInfo(callback)
            }
            "getUserInfo"->{
                getUserInfo(data, callback)
            }
            "navigateTo"->{
                navigateTo(data)
            }
        }
    }

    override fun callHooAppExpandMethod(methodName:String, arguments: String, callback: HooAidlCallback){
        if(isMainProcess){
            execMethod(methodName, arguments, callback)
        }else{
            // When no binder exists yet, the forward is deferred until onServiceConnected, so the
            // reply arrives asynchronously.
            checkHooServiceConnected{
                hooBinder?.callHooExpandMethod(methodName, arguments, callback)
            }
        }
    }

    private fun checkHooServiceConnected(next:()->Unit){
        if(hooBinder == null){
            connectToHooService(next)
        }else{
            next()
        }
    }


    private fun connectToHooService(next:()->Unit){


        isMainProcess = false
        val intent = Intent()
        // The service is found by package and action, so the target app must export a service for
        // this action.
        intent.setPackage("com.talrolia.intelligenceportal_jiangning")//设置包名
        val intentAction = "com.android.hoge.action.HooService"
        intent.setAction(intentAction)//隐式意图
        IpApplication.getInstance().bindService(intent, object: ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                hooBinder = HooAidlInterface.Stub.asInterface(service)
                next()
            }

            override fun onServiceDisconnected(name: ComponentName) {
                HooAidlInterface.Stub.asInterface(null)
                // Clearing the binder makes checkHooServiceConnected bind again on the next call.
                hooBinder = null
            }
        }, Context.BIND_AUTO_CREATE)
    }

}
