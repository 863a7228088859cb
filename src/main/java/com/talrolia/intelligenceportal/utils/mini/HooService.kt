/*
 * Exposes the dispatcher to other processes. Its binder passes each remote callHooExpandMethod to
 * the handler held in InsertedObjectManager.callHooExpandMethod, and replies travel back through
 * the caller's HooAidlCallback. When no handler is set, the request is dropped and the callback
 * never fires.
 */
package com.talrolia.intelligenceportal.utils.mini

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.RemoteCallbackList

import com.talrolia.intelligenceportal_jiangning.HooAidlCallback
import com.talrolia.intelligenceportal_jiangning.HooAidlInterface

class HooService: Service() {

    val callbacks = RemoteCallbackList<HooAidlCallback>()

    private val binder = object : HooAidlInterface.Stub() {

        override fun callHooExpandMethod(methodName:String, arguments: String, callback: HooAidlCallback){
            val hooExpandMethod = InsertedObjectManager.callHooExpandMethod
            hooExpandMethod?.callHooAppExpandMethod(methodName, arguments, callback)
        }

        fun registerCallback(callback: HooAidlCallback) {
            callbacks.register(callback)
        }

        fun unregisterCallback(callback: HooAidlCallback) {
            callbacks.unregister(callback)
        }

        override fun callFlutter(methodName: String, arguments: String, callback: HooAidlCallback) {

        }

    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }
}
