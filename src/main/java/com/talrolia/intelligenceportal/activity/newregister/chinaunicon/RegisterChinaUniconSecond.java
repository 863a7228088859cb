/*
 * The second screen of the three-step verification flow. It shares the first screen's title and
 * step-indicator setup, with the indicator at step 2. Next opens the third screen, and the left
 * header button closes this one.
 */
package com.talrolia.intelligenceportal.activity.newregister.chinaunicon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.utils.flow.FlowLine;
import com.talrolia.intelligenceportal.utils.flow.FlowLineMessage;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * 联通实名认证第二步
 */
public class RegisterChinaUniconSecond extends BaseActivity implements View.OnClickListener {
    private RelativeLayout relate;
    private Button btnNext;
    private TextView textTitle;
    private RelativeLayout btnBack;
    /**
     * The send-SMS row from the layout, registered with the same click listener as the buttons.
     */
    private LinearLayout layoutSendSms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_chinaunicon_second);
        initView();
    }

    private void initView() {
        relate = (RelativeLayout) findViewById(R.id.relate);
        textTitle = (TextView) findViewById(R.id.text_title);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnBack = (RelativeLayout) findViewById(R.id.btn_left);
        layoutSendSms = (LinearLayout) findViewById(R.id.linear_sendsms);
        textTitle.setText("联通实名认证");
        // The same indicator call as in the other steps, with 2 as the current step of 3.
        relate.addView(FlowLine.getView(this, 3, 2, FlowLineMessage.getInstance().getChinaUniconMessage()));
        btnNext.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        layoutSendSms.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatch is by view id, so each clickable view must carry a distinct id in
        // register_chinaunicon_second for its case to be reached.
        switch (v.getId()) {
            case R.id.btn_next:
                // This screen stays on the back stack, so leaving the third step with its back
                // button lands here.
                intent = new Intent(RegisterChinaUniconSecond.this, RegisterChinaUniconThird.class);
                startActivity(intent);
                break;
            case R.id.btn_left:
                back();
                break;
            default:
                break;
        }
    }
    /**
     * Closing goes only through finish(), with no result set, so the first screen simply resumes.
     */
    private void back() {
        finish();
    }
}
