/*
 * Shows a swipeable, auto-playing carousel of help pictures whose URLs come from the server for
 * the module id passed in the Intent. onCreate wires the views, starts with an empty picture list,
 * calls initView (which does nothing while the list is empty), then sends request 154 with the
 * moduleid and shows the popup dialog. On success for 154, onPostHandle hands the JSON to setData,
 * which rebuilds picList with prefixed URLs and calls initView again to attach the adapter. Any
 * failure shows a network error, and the dialog is dismissed either way.
 */
package com.talrolia.intelligenceportal.activity.family;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.adapter.family.HelpImageAdapter;
import com.talrolia.intelligenceportal.components.taptwo.CircleFlowIndicator;
import com.talrolia.intelligenceportal.components.taptwo.ViewFlow;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelpActivity extends BaseActivity {
    private ViewFlow viewFlow;
    private CircleFlowIndicator circleFlowIndicator;
    private RelativeLayout butLeft;
    private TextView textTitle;
    private Button buttonLogin;
    private HelpImageAdapter imageAdapter;
    private HttpManger http;
    /**
     * Read from the Intent extra and sent as-is in the request; it is null when the caller gives
     * no "moduleid" extra.
     */
    private String moduleid;
    /**
     * Replaced wholesale by setData; initView only builds the carousel when this holds at least
     * one URL.
     */
    private List<String> picList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_help);

        viewFlow = (ViewFlow) findViewById(R.id.city_viewflow);
        circleFlowIndicator = (CircleFlowIndicator) findViewById(R.id.city_viewflowindic);

        moduleid = getIntent().getStringExtra("moduleid");

        butLeft = (RelativeLayout) findViewById(R.id.btn_left);
        textTitle = (TextView) findViewById(R.id.text_title);
        textTitle.setTextColor(this.getResources().getColor(R.color.white));
        buttonLogin = (Button) findViewById(R.id.help_login);
        // Logging out runs in this order: clear the login flag, log the use, finish this screen,
        // store loginout=1, stop the XMPP service, pass LoginActivity's instance to
        // killOtherActivities, then open LoginActivity.
        buttonLogin.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstRegister.isLogin = false;
                logUse("login");
                finish();

                // commit() writes synchronously, so the flag is stored before the following calls
                // run.
                getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit().putInt("loginout", 1).commit();
                IpApplication.getInstance().stopXmppService();
                IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                startActivity(new Intent(HelpActivity.this, LoginActivity.class));
            }
        });

        butLeft.setOnClickListener(new RelativeLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        butLeft.setVisibility(View.VISIBLE);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            textTitle.setText(title);
        }

        http = new HttpManger(this, this.mHandler);

        // Empty on purpose, so the initView call below sets nothing up; the real list arrives
        // through setData.
        picList = new ArrayList<String>();

        initView();

        Map<String, String> map = new HashMap<String, String>();
        map.put("moduleid", moduleid);
        http.httpRequest(154, map, true);

        // The dialog is shown while request 154 is pending and dismissed in onPostHandle.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }

    private void initView() {
        // With a null or empty list nothing is attached, so a response without pictures leaves the
        // carousel blank.
        if (picList != null && picList.size() > 0) {
            imageAdapter = new HelpImageAdapter(this, picList);
            // The side buffer equals the real picture count, e.g. 3 pictures give a buffer of 3.
            viewFlow.setmSideBuffer(picList.size()); // 实际图片张数

            viewFlow.setAdapter(imageAdapter);
            viewFlow.setFlowIndicator(circleFlowIndicator);
            viewFlow.setSelection(0);
            {// 自动播放
                viewFlow.startAutoFlowTimer();
            }
            // A single picture needs no position dots, so the indicator is hidden.
            if (picList.size() == 1) {
                circleFlowIndicator.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPostHandle(final int requstID, final Object result, boolean isSuc, int errorCode) {
        super.onPostHandle(requstID, result, isSuc, errorCode);
        // Success for any other request ID is ignored; failure for any request shows the network
        // error.
        if (isSuc) {
            if (requstID == 154) {
                setData(result);
            }
        } else {
            NetworkUtils.showNetWorkError(this);
        }
        // Runs after both success and failure, so the dialog never stays up after a response.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
    }

    private void setData(Object result) {
        // Assumes the result for request 154 is a JSONObject.
        JSONObject json = (JSONObject) result;
        JSONArray jsonArray = json.optJSONArray("picList");
        picList = new ArrayList<String>();
        // The null check sits in the loop condition, so a missing "picList" key yields an empty
        // list. Each entry {"PICURL":"a.png"} becomes Constants.URLPRE + "a.png"; a missing PICURL
        // gives the bare prefix, since optString returns "".
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject fileJson = jsonArray.optJSONObject(i);
            String realpath = Constants.URLPRE + fileJson.optString("PICURL");
            picList.add(realpath);
        }
        // Called on every response, so each one builds a new adapter from the rebuilt list.
        initView();
    }
}
