/*
 * Fills an EditText from a broadcast. When a broadcast with action "SMSAction" arrives, the
 * receiver reads the shared Constants.smsContent string and puts characters 10 to 15 into the
 * EditText passed to getInstance. getInstance stores that field first and then registers the
 * receiver, so the field is set before any broadcast can reach it.
 */
package com.talrolia.intelligenceportal.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import com.talrolia.intelligenceportal.constants.Constants;

/**
 * 监听短信
 *
 */
public class  ReadMessage {
    /**
     * Only read inside onReceive, and it is replaced on each getInstance call.
     */
    private EditText editText;
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if ("SMSAction".equals(intent.getAction())) {
                String content = Constants.smsContent;
                // Needs at least 16 characters so substring(10,16) cannot throw; for a
                // 20-character string it takes indices 10 through 15, six characters. Shorter or
                // null content leaves the field unchanged.
                if (content != null && content.length() >= 16) {
                    editText.setText(content.substring(10,16));
                }
            }
        }
    };

    /**
     * Returns nothing. Every call registers the receiver with the given context again; one
     * unregisterBoradcastReceiver call with that context, when the screen is destroyed, releases it.
     */
    public  void getInstance(Context context, EditText editText) {
        this.editText = editText;
        registerBoradcastReceiver(context);
    }

    //注册广播
    public void registerBoradcastReceiver(Context context) {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("SMSAction");
        context.registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    //注销广播，页面销毁时调用
    public void unregisterBoradcastReceiver(Context context) {
        context.unregisterReceiver(mBroadcastReceiver);
    }

}
