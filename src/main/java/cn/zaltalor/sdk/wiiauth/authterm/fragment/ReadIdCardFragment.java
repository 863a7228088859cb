/*
 * ID-card reading step built around a ProgressButton. The host registers the click action through
 * setNextClickListener, drives the reading animation with showProgress and resets it with
 * hideProgress. When the progress animation finishes, the fragment reads the "auth_type_key"
 * argument and calls the matching host. For "auth_two_type" that is processCtidResult, and for
 * "auth_three_type" it is bindKeyboard.
 */
package cn.zaltalor.sdk.wiiauth.authterm.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.zaltalor.sdk.wiiauth.R;
import cn.zaltalor.sdk.wiiauth.authterm.AuthTerm21Activity;
import cn.zaltalor.sdk.wiiauth.authterm.AuthTerm2Activity;
import cn.zaltalor.sdk.wiiauth.base.BaseFragment2;
import cn.zaltalor.sdk.wiiauth.widget.ProgressButton;

/**
 * @ClassName ReadIdCardFragment
 * @Description 读取身份证
 */
public class ReadIdCardFragment extends BaseFragment2 {

    private TextView readTipsView;
    private ProgressButton progressButton;

    public static ReadIdCardFragment newInstance() {
        return new ReadIdCardFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wa_fragment_read_id_card, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        readTipsView = view.findViewById(R.id.tv_read_card_tips);
        progressButton = view.findViewById(R.id.btn_next_step);
        progressButton.setBtnText(R.string.wa_btn_read_idcard);

        // 弹出提示
        ImageButton tipsButton = view.findViewById(R.id.ib_tips);
        tipsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("请将本人身份证放置到网证机感应区域后，再点击“读取证件信息”。");
            }
        });

        // 读取身份证进度条结束回调
        progressButton.setProgressFinishListener(new ProgressButton.ProgressFinishListener() {
            @Override
            public void onProgressFinished() {
                // The key is read when the progress finishes, not cached. A null key throws
                // NullPointerException in the switch, and a host whose class does not match the
                // key throws ClassCastException.
                String authTypeKey = getArguments().getString("auth_type_key");
                switch (authTypeKey) {
                    case "auth_two_type":
                        ((AuthTerm2Activity) getActivity()).processCtidResult();
                        break;
                    case "auth_three_type":
                        ((AuthTerm21Activity) getActivity()).bindKeyboard();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    // 点击[读取身份证]回调
    public void setNextClickListener(View.OnClickListener listener) {
        // progressButton is assigned only in onCreateView; calling this before the view exists
        // throws NullPointerException.
        progressButton.setBtnClickListener(listener);
    }

    // 进入读取中
    public void showProgress(int from, int to, long duration, int refreshTime) {
        readTipsView.setVisibility(View.VISIBLE);
        // The tip line is shown first, then all four arguments are passed unchanged to
        // ProgressButton.animateProgress.
        progressButton.animateProgress(from, to, duration, refreshTime);
    }

    // 恢复初始状态
    public void hideProgress() {
        // Reverses showProgress: the button is reset and then the tip line is hidden.
        progressButton.resetProgress();
        readTipsView.setVisibility(View.GONE);
    }

}
