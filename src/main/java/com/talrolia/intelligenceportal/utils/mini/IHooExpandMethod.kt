/*
 * A single method runs a named host function with string arguments; by default, arguments are
 * empty and the reply goes to a no-op callback.
 */
package com.talrolia.intelligenceportal.utils.mini

import com.talrolia.intelligenceportal_jiangning.HooAidlCallback

interface IHooExpandMethod {
    fun callHooAppExpandMethod(
        methodName:String, 
        arguments: String = "",
        callback: HooAidlCallback = object : HooAidlCallback.Stub() {
            override fun callback(data: String) { }
        })
}
