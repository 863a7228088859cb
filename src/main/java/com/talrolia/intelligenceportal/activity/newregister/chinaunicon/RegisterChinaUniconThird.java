/*
 * The last screen of the three-step verification flow, with the indicator at step 3. Its Finish
 * button opens the login screen, and the left header button closes this screen and returns to the
 * second step.
 */
package com.talrolia.intelligenceportal.activity.newregister.chinaunicon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.utils.flow.FlowLine;
import com.talrolia.intelligenceportal.utils.flow.FlowLineMessage;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * 联通实名认证第三步
 */
public class RegisterChinaUniconThird extends BaseActivity implements View.OnClickListener {
    private RelativeLayout relate;
    private Button btnFinish;
    private TextView textTitle;
    private RelativeLayout btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_chinaunicon_third);
        initView();
    }

    private void initView() {
        relate = (RelativeLayout) findViewById(R.id.relate);
        // This layout has a finish button in place of the Next button used by the first two steps,
        // so it is looked up by R.id.btn_finish.
        btnFinish = (Button) findViewById(R.id.btn_finish);
        btnBack = (RelativeLayout) findViewById(R.id.btn_left);
        textTitle = (TextView) findViewById(R.id.text_title);
        textTitle.setText("联通实名认证");
        // The third call of the shared indicator pattern, with 3 as both the step count and the
        // current step.
        relate.addView(FlowLine.getView(this, 3, 3,FlowLineMessage.getInstance().getChinaUniconMessage()));
        btnFinish.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_finish:
                // The intent carries no flags, and nothing here finishes this or the earlier
                // steps, so they stay under the login screen.
                intent = new Intent(RegisterChinaUniconThird.this, LoginActivity.class);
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
     * Finishing returns to the second step, which is still on the back stack.
     */
    private void back() {
        finish();
    }
}
