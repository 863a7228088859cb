/*
 * Shows the portrait-capture step: onCreateView inflates the layout and wires its buttons, and the
 * next button hands control to the host activity's startLivenessCheck. The host then reports the
 * outcome through showCollectFail or showCollectSuccess, which restyle the tip text and the
 * button. Those two methods use view fields set in initViews, so they must only run after
 * onCreateView.
 */
package cn.zaltalor.sdk.wiiauth.authterm.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import cn.zaltalor.sdk.wiiauth.R;
import cn.zaltalor.sdk.wiiauth.base.BaseActivity;
import cn.zaltalor.sdk.wiiauth.base.BaseFragment2;
import cn.zaltalor.sdk.wiiauth.util.AuthUtils;

/**
 * @ClassName PortraitCollectFragment
 * @Description 人像采集
 */
public class PortraitCollectFragment extends BaseFragment2 {

    private TextView scanTipsView;
    private TextView scanFailTipsView;
    private Button nextButton;
    private Drawable successIcon;
    private Drawable failIcon;

    private BaseActivity activity;

    /**
     * Takes no arguments and sets no Bundle, so the fragment has no initial state to restore.
     */
    public static PortraitCollectFragment newInstance() {
        return new PortraitCollectFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wa_fragment_portrait_collect, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a BaseActivity; the click handler
        // relies on this reference.
        activity = (BaseActivity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    private void initViews(View view) {
        // Both icons are loaded once per view creation from the inherited context and reused by
        // the show methods.
        successIcon = AppCompatResources.getDrawable(context, R.drawable.wa_ic_check_success);
        failIcon = AppCompatResources.getDrawable(context, R.drawable.wa_ic_check_fail);
        scanTipsView = view.findViewById(R.id.tv_scan_tips);
        scanFailTipsView = view.findViewById(R.id.tv_scan_fail_tips);
        nextButton = view.findViewById(R.id.btn_next_step);

        // 下一步
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping rapid repeat taps keeps a liveness check from being started twice.
                if (AuthUtils.isFastClick()) {
                    return;
                }
                activity.startLivenessCheck();
            }
        });

        // 提示
        ImageButton tipsButton = view.findViewById(R.id.ib_tips);
        tipsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("人像采集须在背光均匀自然的环境下操作，保证头像完全进入屏幕内，注视屏幕3秒。");
            }
        });
    }

    // 采集失败
    public void showCollectFail() {
        // The failure hint stays visible only in this state; showCollectSuccess hides it again.
        scanTipsView.setVisibility(View.VISIBLE);
        scanFailTipsView.setVisibility(View.VISIBLE);
        scanTipsView.setText("采集失败");
        scanTipsView.setCompoundDrawablesWithIntrinsicBounds(failIcon, null, null, null);
        scanTipsView.setTextColor(getResources().getColor(R.color.wa_default_red));
        nextButton.setText("再次采集");
        // Re-enabling the button lets the user start another capture attempt.
        nextButton.setClickable(true);
        nextButton.setEnabled(true);
    }

    // 采集成功
    public void showCollectSuccess() {
        scanTipsView.setVisibility(View.VISIBLE);
        scanFailTipsView.setVisibility(View.GONE);
        scanTipsView.setCompoundDrawablesWithIntrinsicBounds(successIcon, null, null, null);
        scanTipsView.setText("采集成功");
        scanTipsView.setTextColor(getResources().getColor(R.color.wa_blue));
        nextButton.setText("自动进入下一步");
        // Disabling the button stops a tap from starting a new liveness check after a success.
        nextButton.setClickable(false);
        nextButton.setEnabled(false);
    }

}
