/*
 * Shows a fixed consent text in which two bracketed titles become blue links, each opening
 * MyWebViewActivity with a title and a URL, plus two buttons reported through
 * PClickListenerInterface. The text is built in the constructor. onCreate calls init to inflate
 * the layout, cap the scroll height, attach the spans and size the window. The back key and
 * outside touches cannot dismiss it, so only the two buttons close it, each dismissing before it
 * calls the listener.
 */
package com.talrolia.intelligenceportal.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.client.android.R;

import com.talrolia.intelligenceportal.activity.pronunciation.MyWebViewActivity;
import com.talrolia.intelligenceportal.utils.InnerScrollView;

public class PrivacyDialog extends Dialog {

    /**
     * Set through setPClicklistener; both button handlers call it without a null check, so it must
     * be set before the dialog is shown.
     */
    private PClickListenerInterface clickListenerInterface;

    public interface PClickListenerInterface {

        void doCancel();

        void doConfirm();
    }

    private String sTitle;
    private String content;
    private Context context;

    public PrivacyDialog(Context context, String sTitle) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.sTitle = sTitle;
        this.content ="感谢您选择我的江宁App!\n" +
                "我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《我的江宁软件使用协议》和《我的江宁软件隐私协议》内的所有条款，尤其是用户资料及保密等条款；\n" +
                "您点击“同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。\n" +
                "如您同意以上协议内容，请点击“同意并继续”，开始使用我们的产品和服务！";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(com.talrolia.intelligenceportal_jiangning.R.layout.dialog_privacy, null);
        setContentView(view);
        setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        TextView title = view.findViewById(com.hoge.hoosdk.R.id.dialog_title);
        TextView msg = view.findViewById(com.talrolia.intelligenceportal_jiangning.R.id.dialog_message);
        Button yesBtn = view.findViewById(com.talrolia.intelligenceportal_jiangning.R.id.left_btn);
        Button noBtn = view.findViewById(com.talrolia.intelligenceportal_jiangning.R.id.right_btn);
        InnerScrollView scrollView = view.findViewById(com.talrolia.intelligenceportal_jiangning.R.id.scroll);
        // Caps the message area at a dimension resource, so longer text scrolls within that
        // height.
        scrollView.setMaxHeight(context.getResources().getDimensionPixelSize(com.talrolia.intelligenceportal_jiangning.R.dimen.pupdatemaxheight));

        // Each range starts at a 《 and ends one past the matching 》, so the brackets themselves
        // are colored and clickable; with 《 at 10 and 》 at 20 the range runs from 10 to 21.
        int beginIndex = content.indexOf("《", 0);
        int endIndex = content.indexOf("》", beginIndex) + 1;

        // The second search starts past the first 》, so it finds the second title.
        int begin2Index = content.indexOf("《", endIndex+1);
        int end2Index = content.indexOf("》", begin2Index) + 1;

        SpannableString spannableString = new SpannableString(content);

        // If a bracket were missing, indexOf would return -1 and setSpan would throw
        // IndexOutOfBoundsException; the catch then keeps only the spans set before the failure.
        try {
            ClickableSpan clickAbleSpan1 = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(context, MyWebViewActivity.class);
                    // Each link passes the page title and address as the extras "title" and "url".
                    intent.putExtra("title", "使用协议");
                    intent.putExtra("url", "http://portal.example:8080/docs/yszc/index1.html");
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    System.out.println("---clickAbleSpan----updateDrawState------" + ds);
                    // The clickable span draws its text blue with no underline, replacing the
                    // platform's default link style.
                    ds.setColor(Color.parseColor("#0080FF"));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            };

            ClickableSpan clickAbleSpan2 = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(context, MyWebViewActivity.class);
                    intent.putExtra("title", "隐私协议");
                    intent.putExtra("url", "http://portal.example:8080/docs/yszc/index.html");
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    System.out.println("---clickAbleSpan----updateDrawState------" + ds);
                    ds.setColor(Color.parseColor("#0080FF"));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            };

            // Gray is laid over the whole text first, then blue over each title range, so the
            // titles stand out.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0080FF")), beginIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0080FF")), begin2Index, end2Index, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(clickAbleSpan1,
                    beginIndex, endIndex,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(clickAbleSpan2, begin2Index, end2Index, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        msg.setText(spannableString);
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the links
        // do nothing. The transparent highlight hides the tap background.
        msg.setMovementMethod(LinkMovementMethod.getInstance());
        msg.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        title.setText(sTitle);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because it dismisses before the callback, the listener runs with the dialog
                // already closed.
                dismiss();
                clickListenerInterface.doConfirm();
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                clickListenerInterface.doCancel();
            }
        });
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window width is 70% of the screen width, for example 756 px on a 1080 px screen.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels*0.7);
        dialogWindow.setAttributes(lp);
    }

    public void setPClicklistener(PClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
