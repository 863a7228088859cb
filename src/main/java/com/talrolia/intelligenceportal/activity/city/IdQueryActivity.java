/*
 * Checks an entered name and ID number on the device, then sends them as request 8885 through
 * HttpManger; onPostHandle reads the reply and reports the result. onCreate sets up the back
 * button, the two auto-complete fields and the submit button. Each field gets its suggestion
 * adapter from SpinnerData, and submit stores values under the same keys once they pass
 * validation, so they show up as later suggestions. The inherited mPopupDialog is shown when a
 * request starts and dismissed in onPostHandle. makeDialogTips shows outcomes and errors as
 * one-button dialogs, and both exit paths log a "moduleOut" record first.
 */
package com.talrolia.intelligenceportal.activity.city;

import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.spinercontroller.SpinnerData;
import com.talrolia.intelligenceportal.view.CustomDialog;
import com.talrolia.intelligenceportal_demo.idckeyboard.IdcKeyboardUtil;
import com.talrolia.intelligenceportal_extends.recorddb.RecordManager;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class IdQueryActivity extends BaseActivity {
    private RelativeLayout btn_left;

    private TextView page_title;

    /**
     * Filled with the trimmed field contents on every submit click, before any validation, so they
     * always hold the latest attempt.
     */
    private String name, idCarNum;

    private AutoCompleteTextView name_edit, id_car_num_edit;

    private Button submit;
    /**
     * Attached to the ID number field only; the name field keeps its default input.
     */
    private IdcKeyboardUtil idcKeyboardUtil;

    /**
     * Created once in onCreate with the inherited mHandler and this activity; the reply to the
     * request below is read in onPostHandle.
     */
    HttpManger http;

    public static final String SER_KEY = "com.talrolia.intelligenceportal.activity.city.ser";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_id_query);

        page_title = (TextView) findViewById(R.id.text_title);
        page_title.setText("身份证验证");
        page_title.setTextColor(getResources().getColor(R.color.white));

        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logs the exit under "jn_cssfzcx" before finishing; onBackPressed logs the same
                // record, so both ways out are recorded.
                RecordManager.getInstance(IdQueryActivity.this).addRecordJNBehavior("moduleOut"
                        , "jn_cssfzcx");
                finish();
            }
        });
        name_edit = (AutoCompleteTextView) findViewById(R.id.name_edit);
        id_car_num_edit = (AutoCompleteTextView) findViewById(R.id.id_car_num_edit);
        idcKeyboardUtil = new IdcKeyboardUtil(IdQueryActivity.this);
        idcKeyboardUtil.addIdcEditText(id_car_num_edit);
        submit = (Button) findViewById(R.id.btn_submit);
        http = new HttpManger(getApplicationContext(), mHandler, this);
        // With a threshold of 1, suggestions appear after a single typed character.
        name_edit.setThreshold(1);
        id_car_num_edit.setThreshold(1);

        name_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is rebuilt on each click from the same key pair that putSpName
                // writes on submit, so names saved by earlier queries are offered here.
                name_edit.setAdapter(SpinnerData.getInstance(IdQueryActivity.this).setAdapter
                        ("QuerySfzUserName", "QuerySfzUserNameSize"));
            }

        });

        id_car_num_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id_car_num_edit.setAdapter(SpinnerData.getInstance(IdQueryActivity.this).setAdapter
                        ("QuerySfzUserNum", "QuerySfzUserNumSize"));
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = name_edit.getText().toString().trim();
                idCarNum = id_car_num_edit.getText().toString().trim();

                // matches() needs the whole string to fit one branch: 15 characters (14 digits
                // plus a digit or letter) or 18 characters (17 digits plus a digit or letter). For
                // example, 17 digits followed by "X" passes, while 16 digits fail.
                Pattern idPattern = Pattern.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
                Matcher m_id = idPattern.matcher(idCarNum);

                // Checks run in order: empty name, then empty ID, then format. Each failure shows
                // a toast and returns before anything is stored or sent.
                if ("".equals(name)) {
                    ToastUtils.makeText(IdQueryActivity.this, "请输入姓名！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                if ("".equals(idCarNum)) {
                    ToastUtils.makeText(IdQueryActivity.this, "请输入身份证号！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!m_id.matches()) {
                    ToastUtils.makeText(IdQueryActivity.this, "身份证号格式不正确",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // History is written only after all three checks pass, so rejected input never
                // becomes a suggestion.
                SpinnerData.getInstance(IdQueryActivity.this).putSpName("QuerySfzUserName",
                        "QuerySfzUserNameSize", name);
                SpinnerData.getInstance(IdQueryActivity.this).putSpName("QuerySfzUserNum",
                        "QuerySfzUserNumSize", idCarNum);

                Map<String, String> parameter = new HashMap<String, String>(2);
                parameter.put("name", name);
                parameter.put("idCardNumber", idCarNum);
                // Sends the two values under the keys "name" and "idCardNumber" with request code
                // 8885.
                http.httpRequest(8885, parameter);
                // Shows the loading dialog only if it exists and is not already up, so repeated
                // taps do not stack it.
                if (mPopupDialog != null && !mPopupDialog.isShowing()) {
                    mPopupDialog.show();
                }
            }
        });
        // Network is checked once, at creation. With no connection, the dialog is created with
        // quit set, so confirming it closes the screen.
        if (!NetworkUtils.checkNetwork(IdQueryActivity.this)) {
            makeDialogTips("提示", getResources().getString(R.string.bind_hasnonettip), true);
        }
    }

    /**
     * Shows a dialog with only a confirm label. When quit is true, confirming finishes the
     * activity; otherwise it only dismisses the dialog. Cancel does nothing.
     */
    private void makeDialogTips(String title, String msg, final boolean quit) {
        final CustomDialog dialog = new CustomDialog(this, title, msg,
                "确定", "");
        dialog.show();
        dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (quit) {
                    finish();
                } else {
                    dialog.dismiss();
                }
            }

            @Override
            public void doCancel() {
            }
        });
    }

    @Override
    protected void onPostHandle(int what, Object obj, boolean result
    , int responseCode) {
        super.onPostHandle(what, obj, result, responseCode);
        // The loading dialog is cleared first, whatever the outcome.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (result) {
            try {
                JSONObject jsonObj = (JSONObject) obj;
                // A status of "0" gives the "information correct" message, and any other status
                // the "no such person registered" message. If "status" is missing, the
                // JSONException is only printed and no dialog appears.
                if ("0".equals(jsonObj.getString("status"))) {
                    makeDialogTips("验证结果", "此身份证信息正确", false);
                } else {
                    makeDialogTips("验证结果", "南京已登记的人口中，暂无此人信息", false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A failed request shows the generic error text from resources and leaves the screen
            // open.
            makeDialogTips("提示", getResources().getString(R.string.bind_companylisterrortip), false);
        }
    }

    @Override
    public void onBackPressed() {
        // Records the same exit entry as the title-bar back button before the default back
        // handling.
        RecordManager.getInstance(IdQueryActivity.this).addRecordJNBehavior("moduleOut"
                , "jn_cssfzcx");
        super.onBackPressed();
    }
}
