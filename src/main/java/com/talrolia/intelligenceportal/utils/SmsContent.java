/*
 * Reacts to content changes by reading the newest unread inbox SMS from each of two sender numbers
 * held in string resources. Each match's body is posted to the supplied Handler as a Message with
 * what = 1, so up to two bodies arrive per change. The same Handler is the observer's dispatch
 * handler, so onChange runs on its thread.
 */
package com.talrolia.intelligenceportal.utils;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.talrolia.intelligenceportal_jiangning.R;

public class SmsContent extends ContentObserver
{

    private final Handler handler;

    /**
     * Shared by both lookups; each query replaces the previous cursor.
     */
    private Cursor cursor = null;

    private final Activity mActivity;
    
    public SmsContent(Activity activity, Handler handler)
    {  
        super(handler);
        this.handler = handler;
        mActivity =activity;
    }


    @Override
    public void onChange(boolean selfChange) {  

        super.onChange(selfChange);
        // The numbers are checked in this order, so when both match, the first sender's body is
        // sent first.
        getMessage(mActivity.getResources().getString(R.string.smsphonenumber));
        getMessage(mActivity.getResources().getString(R.string.smsphonenumber_yidong));
    }  

    //从短信获取验证码
    
    private void getMessage(String phone)
    {  
        // 获取符合条件的短信  
        try{
            // The selection needs an exact address match and read = 0, so messages already marked
            // read are skipped.
            cursor =mActivity.getBaseContext().getContentResolver()
                    .query(
                            // 收件箱
                            Uri.parse("content://sms/inbox"),
                            // 显示地址，短信内容，已读未读标记,
                            new String[] { "_id", "address", "read", "body" },
                            // "address=?"是查询的条件之一，"and read=?"是查询的另一个条件
                            " address=? and read=?",
                            new String[] { phone, "0" },
                            // 按日期进行排序
                            "date desc");
                    
            // A null cursor or zero rows sends nothing; with several rows only the newest, by the
            // date-descending order, is used.
            if (cursor != null && cursor.getCount() != 0)
            {
                // 默认选择最上面的一条短信
                cursor.moveToFirst();
                
                // 通过列名获取某列的索引
                String body = cursor.getString(cursor.getColumnIndex("body"));
                  
                // The Message carries the whole SMS body; pulling the code out of it is up to the
                // Handler.
                Message message = new Message();
                message.obj = body;  // 这步获取的就是短信内容
                message.what=1;
                handler.sendMessage(message);  
                LogUtil .d("body",body);

                cursor.close();  
            }  
        }catch(Exception e){
              
        }
        
    }
}
