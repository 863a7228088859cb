/*
 * Shows the state of the terminal connection: a looping progress image with "connecting" text, or
 * a success icon with "connected" text. The view starts in the connecting state, and the host
 * switches it by calling showConnectSuccess or showConnecting. Both methods return silently until
 * the views exist.
 */
package cn.zaltalor.sdk.wiiauth.authterm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zaltalor.sdk.wiiauth.R;
import cn.zaltalor.sdk.wiiauth.base.BaseFragment2;

/**
 * @ClassName ConnectFragment
 * @Description 网证机连接
 */
public class ConnectFragment extends BaseFragment2 {

    private ImageView progressView;
    private TextView tipsView;
    private Animation progressAnimation;

    public static ConnectFragment newInstance() {
        return new ConnectFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wa_fragment_connect_authterm, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        progressView = view.findViewById(R.id.iv_progress);
        tipsView = view.findViewById(R.id.tv_connect_tips);
        progressAnimation = AnimationUtils.loadAnimation(context, R.anim.auth_connect_progress);
        // A linear interpolator keeps the progress animation at constant speed, with no easing.
        progressAnimation.setInterpolator(new LinearInterpolator());
        showConnecting();
    }

    public void showConnectSuccess() {
        // The views are null before onCreateView, so calls made earlier are dropped rather than
        // queued.
        if (progressView == null) {
            return;
        }
        // Stops the running animation before the image is swapped, so the success icon does not
        // keep moving.
        progressView.clearAnimation();
        progressView.setImageResource(R.drawable.wa_ic_conn_success);
        tipsView.setText("连接成功");
    }

    public void showConnecting() {
        if (progressView == null) {
            return;
        }
        progressView.setImageResource(R.drawable.wa_ic_progress_cycle);
        progressView.startAnimation(progressAnimation);
        tipsView.setText("正在连接");
    }

}
