/*
 * Sets up the bottom panel of a page. It shows one of two layouts depending on the application's
 * region flags, turns a configurable address into a tappable link that opens an in-app web view,
 * and routes service and feedback taps. showBottom must run before any tap, because it stores the
 * root view that the service popup is anchored to. A confirmed service tap places a phone call to
 * a number taken from resources.
 */
package com.talrolia.intelligenceportal_demo;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.webviewload.WebViewMynjActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.utils.IntentActivityUtil;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.tipdialog.TipPopuWindow;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * Title: BottomOper
 */
public class BottomOper implements OnClickListener {
    /**
     * Fixed at construction; getInstance compares it by identity to decide whether the static
     * instance can be reused.
     */
    private final BaseActivity baseActivity;
    /**
     * Set by showBottom and used as the parent view for showAtLocation; null until then.
     */
    private View mView;
    /**
     * Public and static, so it holds the last activity it was built for until a different activity
     * asks for an instance.
     */
    public static BottomOper bottomOper;
    /**
     * Replaced on every service tap; both popup buttons dismiss whichever window was stored last.
     */
    private PopupWindow serviceTipWindow;

    /**
     * Later calls with the same activity return that same object; a different activity gets a
     * new object built for it.
     */
    public static BottomOper getInstance(BaseActivity baseActivity) {
        if (bottomOper == null || bottomOper.baseActivity != baseActivity) {
            bottomOper = new BottomOper(baseActivity);
        }
        return bottomOper;
    }

    public BottomOper(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public void showBottom(View view) {
        this.mView = view;
        RelativeLayout relateNJ = (RelativeLayout) view.findViewById(R.id.relateNJ);
        LinearLayout relateGC = (LinearLayout) view.findViewById(R.id.relateGC);
        RelativeLayout relateServiceNJ = (RelativeLayout) view.findViewById(R.id.relateServiceNJ);
        RelativeLayout relateServiceGC = (RelativeLayout) view.findViewById(R.id.relateServiceGC);
        TextView textMyNjWeb = (TextView) view.findViewById(R.id.textMyNjWebNJ);
        TextView textFeedBack = (TextView) view.findViewById(R.id.textFeedBackNJ);
        TextView textFeedBackGC = (TextView) view.findViewById(R.id.textFeedBackGC);
        // Either region flag selects the relateGC block; otherwise relateNJ is shown. Listeners
        // are attached to both blocks below regardless, so whichever one is visible responds.
        if (IpApplication.getInstance().isGaoChun() || IpApplication.getInstance().isPuKou()) {
            relateNJ.setVisibility(View.GONE);
            relateGC.setVisibility(View.VISIBLE);
        } else {
            relateNJ.setVisibility(View.VISIBLE);
            relateGC.setVisibility(View.GONE);
        }
        String str;
        // The configured value is used only when the key exists and its value is not empty;
        // otherwise the bundled string resource is used.
        if (IpApplication.configMap.containsKey("key_mynj_web") && !"".equals(IpApplication.configMap.get("key_mynj_web").getValue())) {
            str = IpApplication.configMap.get("key_mynj_web").getValue();
        } else {
            str = baseActivity.getResources().getString(R.string.mynj_web);
        }
        showLine(str, textMyNjWeb );
        relateServiceNJ.setOnClickListener(this);
        relateServiceGC.setOnClickListener(this);
        textFeedBack.setOnClickListener(this);
        textFeedBackGC.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Checked before the switch, so a tap it rejects opens neither the dialog nor the feedback
        // page.
        if (OnClickUtil.isMostPosts()) {
            return;
        }
        switch (v.getId()) {
            case R.id.relateServiceNJ:
            case R.id.relateServiceGC:
                // Both region variants share one confirm dialog and one feedback path.
                showConfirmDialog(baseActivity.getResources().getString(R.string.service_call_dial));
                break;
            case R.id.textFeedBackNJ:
            case R.id.textFeedBackGC:
                IntentActivityUtil.getInstance(baseActivity).intentFeekback();
                break;
        }
    }

    private void showConfirmDialog(String msg) {
        // Labels and listeners are passed in the same order, confirm first and cancel second. Both
        // listeners dismiss the window first.
        serviceTipWindow = TipPopuWindow.getInstance().TipTwo(baseActivity, msg, "确定", " 取消", new OnClickListener() {

            @Override
            public void onClick(View v) {
                serviceTipWindow.dismiss();
                ConstRegister.isShowGrid = true;
                // ACTION_CALL dials immediately instead of opening the dialer. On Android it
                // requires the CALL_PHONE permission; without it startActivity throws a
                // SecurityException.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + baseActivity.getResources().getString(R.string.service_call_num)));
                baseActivity.startActivity(intent);
            }
        }, new OnClickListener() {

            @Override
            public void onClick(View v) {
                serviceTipWindow.dismiss();

            }
        });
        // Shown centered over mView, so showBottom must have been given a view that is attached to
        // a window.
        serviceTipWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
    }

    private void showLine(final String url, TextView textView) {
        SpannableString spannableString = new SpannableString(url);
        IntentSpan intentSpan = new IntentSpan(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(baseActivity, WebViewMynjActivity.class);
                it.putExtra("WEBVIEW_TITLE", "我的江宁");
                it.putExtra("WEBVIEW_KEY", "key_mynj_web");
                it.putExtra("WEBVIEW_URL", url.contains("http://") || url.contains("https://") ? url : "http://" + url);
                baseActivity.startActivity(it);
            }
        });
        spannableString.setSpan(intentSpan, 0, url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(baseActivity.getResources().getColor(R.color.new_main_bottom_color)), 0, url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what delivers taps to a ClickableSpan; without it the span would
        // only be colored.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
    }

    /**
     * Adapts a View.OnClickListener to a ClickableSpan so the link can reuse a plain listener.
     * Being an inner class, it holds a reference to the enclosing BottomOper.
     */
    public class IntentSpan extends ClickableSpan {

        private final OnClickListener listener;

        public IntentSpan(OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }
    }

}
