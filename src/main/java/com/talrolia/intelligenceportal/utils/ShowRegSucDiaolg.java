/*
 * Shows a message dialog with a type line, a title and an optional content line, built from
 * register_success_login, that closes itself three seconds after show is called.
 */
package com.talrolia.intelligenceportal.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talrolia.intelligenceportal_jiangning.R;

public class ShowRegSucDiaolg extends Dialog {

    private final Context context;

    public ShowRegSucDiaolg(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Each call creates and shows a separate translucent Dialog; this instance only supplies the
     * context and is not shown itself. When showContent is false the content line is GONE and
     * content is ignored.
     */
    public void show(String type, String title, String content, boolean showContent){
        final Dialog dialog=new Dialog(this.context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(false);
        View view= LayoutInflater.from(this.context).inflate(R.layout.register_success_login,null);
        dialog.setContentView(view);
        TextView tvType=view.findViewById(R.id.text_tips);
        TextView tvTitle=view.findViewById(R.id.text_title);
        TextView tvContent=view.findViewById(R.id.text_content);
        tvType.setText(type);
        tvTitle.setText(title);
        if (showContent){
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }else{
            tvContent.setVisibility(View.GONE);
        }
        // Close the dialog automatically after three seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        },1000*3);
        dialog.show();
    }

}
