/*
 * Shows the inherited popup dialog and closes itself shortly after opening. onCreate shows the
 * dialog and schedules the timer task to first run after 500 ms and then every 100 ms. Each tick
 * posts message 1 to the handler, which finishes the activity and cancels the timer on the main
 * thread.
 */
package com.talrolia.intelligenceportal.activity.searchservice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.utils.NewStatusBarUtil;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 显示加载框，稍后自动关闭的过渡页面
 */

public class OtherActvity extends BaseActivity {
    private Timer timer = new Timer();

    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // The timer runs off the main thread, so finishing is routed through the handler
            // instead of being done here.
            Message message = new Message();
            message.what = 1;
            mhandler.sendMessage(message);
        }
    };
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    finish();
                    timer.cancel();
                    break;
            }
        }
    };

    @Override
    protected void setStatusBar() {
        NewStatusBarUtil.setStatusBarColor(this, getResources().getColor(com.weltenix.wdjn.R.color.transparent), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);
        mPopupDialog.show();
        timer.schedule(task, 500, 100);
    }
}
