/*
 * Shows the outcome of the enrolment flow, taken from three intent extras, and reports it to the
 * caller through AuthUtils. onExtrasReceived copies the success flag, the message and the token,
 * or reports failure and finishes when there are no extras. initDialogs builds the success or
 * failure text. Every exit (back arrow, confirm button, system back) sends code 10000 with the
 * token on success, or 10001 with a fixed message and the token on failure.
 */
package cn.zaltalor.sdk.wiiauth.authterm;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zaltalor.sdk.wiiauth.R;
import cn.zaltalor.sdk.wiiauth.base.BaseActivity;
import cn.zaltalor.sdk.wiiauth.util.AuthUtils;

import com.amap.api.location.AMapLocation;

public class AuthTermResultActivity extends BaseActivity {

    private boolean success = false;
    private String message;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * When extras are missing, the fields keep their defaults, so success stays false and the
     * failure code is sent.
     */
    @Override
    protected void onExtrasReceived(Bundle extras) {
        if (extras == null) {
            finishWithResult(success);
            finish();
            return;
        }
        success = extras.getBoolean("data");
        token = extras.getString("data_3");
        message = extras.getString("data_2");
    }

    @Override
    public void initDialogs() {
        super.initDialogs();
        ImageView ivBack = findViewById(R.id.iv_back);
        ImageView ivResult = findViewById(R.id.iv_result);
        TextView tvResult = findViewById(R.id.tv_result);
        TextView tvResultContent = findViewById(R.id.tv_result_content);
        Button btnConfirm = findViewById(R.id.btn_confirm);

        Button btnRestart = findViewById(R.id.btn_restart);

        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(success);
                finish();
            }
        };

        ivBack.setOnClickListener(backListener);
        btnConfirm.setOnClickListener(backListener);
        // An empty or missing message gets a default reason, which only the failure text shows.
        if (TextUtils.isEmpty(message)) message = "图像不清晰、人像比对不通过、系统故障等";

        if (success) {
            ivResult.setImageResource(R.drawable.wa_authterm_success);
            tvResult.setText("开通成功");
            btnConfirm.setText("完成");
            btnRestart.setVisibility(View.GONE);
            // On success, the message passed in only chooses between two fixed texts: a message
            // containing "再次开通" gives the re-enable text, and anything else gives the first-time
            // text.
            if (message.contains("再次开通")) {
                message = "再次开通居民身份证网上功能成功。";
            } else {
                message = "居民身份证网上功能开通成功，网上凭证将于12小时后生效。";
            }
        } else {
            ivResult.setImageResource(R.drawable.wa_authterm_fail);
            tvResult.setText("开通失败");
            btnConfirm.setText("确认");
            btnRestart.setVisibility(View.GONE);
            btnRestart.setText("重新开通");
            // The failure text embeds the message; for the message "X" it ends with "提示：X。".
            message = String.format("居民身份证网上功能开通失败，请稍后重试。提示：%s。", message);

        }
        tvResultContent.setText(String.format("开通结果：%s（本次居民身份证网上功能凭证开通服务由示例单位提供技术支持。）", message));
    }

    @Override
    public int getLayoutId() {
        return R.layout.wa_activity_authterm_result;
    }

    public void onLocationChanged(AMapLocation location) {

    }

    @Override
    public void onBackPressed() {
        finishWithResult(success);
        super.onBackPressed();
    }

    /**
     * Only sends the result; callers call finish or super.onBackPressed themselves.
     */
    private void finishWithResult(boolean result) {
        if (result) {
            AuthUtils.sendAuthTermResultWithToken(10000, null,token);
        } else {
            AuthUtils.sendAuthTermResultWithToken(10001, "开通网证失败，请重试",token);
        }
    }
}
