/*
 * Picks out incoming SMS from one configured sender and passes the body on to the rest of the app.
 * onReceive decodes the "pdus" extra into SmsMessage objects via getMessagesFromIntent and keeps
 * only messages whose originating address equals R.string.smsphonenumber. It stores each such body
 * in the static Constants.smsContent and then sends an "SMSAction" broadcast, which ReadMessage
 * listens for.
 */
package com.talrolia.intelligenceportal.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.util.Log;

import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * 接收短信的广播接收器
 *
 */
public class SMSReceiver extends BroadcastReceiver {
    public static final String TAG = "SMSReceiver";
    public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    @Override
    public void onReceive(Context context, Intent intent) {

        // 判断是否为接收短信的广播
        if (intent.getAction().equals(SMS_RECEIVED_ACTION)) {
            // 通过pdus可以获得接收到的所有短信消息
            SmsMessage[] msgs = getMessagesFromIntent(intent);
            // 遍历所有短信
            for (SmsMessage msg : msgs) {
                if (context.getResources().getString(R.string.smsphonenumber).equals(msg.getOriginatingAddress())) {
                    Log.i(TAG, msg.getOriginatingAddress() + " : " + msg.getDisplayOriginatingAddress() + " : " + msg.getTimestampMillis());
                    // 获取短信内容
                    String sms = msg.getDisplayMessageBody();
                    // The follow-up broadcast carries no extras, so listeners read the body from
                    // this static field. It must therefore be written before sending, and when
                    // several parts match, the last one wins.
                    Constants.smsContent = sms;
                    Intent intentTwo = new Intent("SMSAction");
                    // Limiting the broadcast to this package keeps other apps from receiving it.
                    intentTwo.setPackage(context.getPackageName());
                    context.sendBroadcast(intentTwo);
                }
            }

        }
    }

    /*
     * 获取短信消息
     *
     */
    public final SmsMessage[] getMessagesFromIntent(Intent intent) {
        Object[] messages = (Object[]) intent.getSerializableExtra("pdus");
        byte[][] pduObjs = new byte[messages.length][];

        for (int i = 0; i < messages.length; i++) {
            pduObjs[i] = (byte[]) messages[i];
        }
        byte[][] pdus = new byte[pduObjs.length][];
        int pduCount = pdus.length;
        SmsMessage[] msgs = new SmsMessage[pduCount];
        // One SmsMessage is built per PDU, in the order the extra lists them.
        for (int i = 0; i < pduCount; i++) {
            pdus[i] = pduObjs[i];
            msgs[i] = SmsMessage.createFromPdu(pdus[i]);
        }
        return msgs;
    }

}
