/*
 * Shows a pushed message in a dialog, filled from the extras of the intent. Dismissing the dialog,
 * in any way, finishes the activity. The confirm button closes the dialog and, for message type
 * "0", opens the module named by module_id. If the application's activity list holds at most one
 * entry at that point, it also starts LoginActivity in a new task.
 */
package com.talrolia.intelligenceportal.activity.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_extends.LeaderLoginPreActivity;
import com.talrolia.intelligenceportal_jiangning.R;

public class PushMsgActivity extends BaseActivity{
    /**
     * These fields are filled in onNewIntent; showConfirmDialog and its click handler read title,
     * time, type and module id from them, so they must be set before the dialog opens.
     */
    String msgType;
    String moduleId;
    String createTime;
    String msgTitle;
    String msgContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pushmsg);
        System.out.println("---oncreate---");
    }

    /**
     * Fills the message fields and opens the dialog, for the launch intent too: BaseActivity's
     * onCreate hands it here.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the getIntent calls below return this intent rather than the one the
        // activity was first started with.
        setIntent(intent);
        System.out.println("---onnewintent---");

        for(Activity a:IpApplication.getInstance().getActivityList()){
            if(a instanceof LeaderLoginPreActivity){
                break;
            }
        }
        msgContent = this.getIntent().getStringExtra("msg_content");
        msgType = getIntent().getStringExtra("msg_type");
        moduleId = getIntent().getStringExtra("module_id");

        createTime = getIntent().getStringExtra("msg_createtime");
        msgTitle = getIntent().getStringExtra("msg_title");

        showConfirmDialog(msgContent);
    }

    private void showConfirmDialog(String content) {
        final Dialog dialog = new Dialog(this,
                android.R.style.Theme_Translucent_NoTitleBar);
        // Touches outside the dialog don't close it, but the dialog stays cancelable by default,
        // so the back key can still dismiss it and reach onDismiss.
        dialog.setCanceledOnTouchOutside(false);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.pushmessagedialog,
                null);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any dismissal, whether by the button or by the back key, ends this activity.
                finish();
            }
        });
        TextView dialog_title = (TextView) dialogView.findViewById(com.hoge.hoosdk.R.id.dialog_title);
        TextView dialog_time = (TextView) dialogView.findViewById(R.id.dialog_time);
        ((TextView) dialogView.findViewById(cn.jpush.client.android.R.id.text_title)).setText("消息推送");
        ((RelativeLayout) dialogView.findViewById(R.id.btn_right)).setVisibility(View.INVISIBLE);
        // String concatenation shows the text "null" when an extra is missing, instead of
        // throwing.
        dialog_title.setText("" + msgTitle);
        dialog_time.setText("" + createTime);
        dialog.setContentView(dialogView);
        RelativeLayout dialog_confirm_btn = (RelativeLayout) dialogView
                .findViewById(R.id.btn_left);
        TextView dialog_confirm_content = (TextView) dialogView
                .findViewById(R.id.dialog_message);
        dialog_confirm_content.setText("" + content);
        dialog_confirm_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Type "0" opens the module given by moduleId through SwitchFunctionManager. Every
                // other type, or none, only closes the dialog.
                if ("1".equals(msgType) || "2".equals(msgType)) {
                } else if ("0".equals(msgType)) {
                    SwitchFunctionManager.getInstance().switchFunction(
                            PushMsgActivity.this, moduleId);

                }
                for (Activity a : IpApplication.getInstance().getActivityList()) {
                    if (a instanceof LeaderLoginPreActivity
                            || a instanceof NewMainActivity
                            || a instanceof LoginActivity) {
                        break;
                    }
                }
                // When the application's activity list has at most one entry, LoginActivity is
                // started so a screen remains once this one finishes.
                if(IpApplication.getInstance().getActivityList().size() <= 1){
                    Intent intent = new Intent(getApplicationContext(),
                            LoginActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started with the
                    // application context, which has no task of its own.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                    finish();
                }
            }
        });
        dialog.show();
    }

}
