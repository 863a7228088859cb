/*
 * The first screen of a three-step real-name verification flow, titled "联通实名认证". It inflates its
 * layout and adds a step-indicator view. The Next button opens the second screen, and the header's
 * left button closes this one.
 */
package com.talrolia.intelligenceportal.activity.newregister.chinaunicon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.utils.flow.FlowLine;
import com.talrolia.intelligenceportal.utils.flow.FlowLineMessage;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * 联通实名认证第一步
 */
public class RegisterChinaUniconFirst extends BaseActivity implements View.OnClickListener {
    private RelativeLayout relate;
    private Button btnNext;
    private TextView textTitle;
    private RelativeLayout btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_chinaunicon_first);
        initView();
    }

    private void initView() {
        relate = (RelativeLayout) findViewById(R.id.relate);
        textTitle = (TextView) findViewById(R.id.text_title);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnBack = (RelativeLayout) findViewById(R.id.btn_left);
        // The indicator gets 3 and 1 here, while the next two screens pass 3 with 2 and then 3
        // with 3, so the second number is this screen's step.
        relate.addView(FlowLine.getView(this, 3, 1,FlowLineMessage.getInstance().getChinaUniconMessage()));
        textTitle.setText("联通实名认证");
        btnNext.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // initView registers only btn_next and btn_left with this listener, so those two ids are
        // the only cases that act.
        switch (v.getId()) {
            case R.id.btn_next:
                // This screen is not finished here, so going back from the second step returns to
                // it.
                intent = new Intent(RegisterChinaUniconFirst.this, RegisterChinaUniconSecond.class);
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
     * Finishing only this activity returns the user to whatever screen started it.
     */
    private void back() {
        finish();
    }
}
