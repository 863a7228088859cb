/*
 * Shows a help screen for site monitoring as a carousel of images fetched from the server, and
 * offers a button to install the matching plugin. onCreate sends request 154 with the "moduleid"
 * extra and shows the loading dialog. The base class then calls onPostHandle, which passes a
 * successful response to setData. setData builds the picture URL list, and initView binds that
 * list to the ViewFlow carousel. initView runs once in onCreate on an empty list, where it does
 * nothing, and again after the data arrives.
 */
package com.talrolia.intelligenceportal.activity.city;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.adapter.family.HelpImageAdapter;
import com.talrolia.intelligenceportal.components.taptwo.CircleFlowIndicator;
import com.talrolia.intelligenceportal.components.taptwo.ViewFlow;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.plug.InstallPlugUtil;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 工地监控使用指南
 *
 */
public class SiteMonitorHelpActivity extends BaseActivity {

	private RelativeLayout butLeft;
	private TextView textTitle;
	private HttpManger http;

	private ViewFlow viewFlow;
	private CircleFlowIndicator circleFlowIndicator;
	private HelpImageAdapter imageAdapter;
	private List<String> picList;
	/**
	 * Read from the intent extra "moduleid" and sent as the only parameter of request 154; a
	 * missing extra is put into the map as null.
	 */
	private String moduleid;
	private Button buttonInstall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sitemonitor_help);
		viewFlow = (ViewFlow) findViewById(R.id.city_viewflow);
		circleFlowIndicator = (CircleFlowIndicator) findViewById(R.id.city_viewflowindic);
		moduleid = getIntent().getStringExtra("moduleid");
		butLeft = (RelativeLayout) findViewById(R.id.btn_left);
		textTitle = ((TextView) findViewById(R.id.text_title));
		textTitle.setTextColor(getResources().getColor(R.color.color_first_title));
		buttonInstall = (Button) findViewById(R.id.help_install);
		buttonInstall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The activity finishes before the plugin utility is created, and this activity is
				// still passed to it as the context and fragment manager owner.
				finish();

				InstallPlugUtil util = new InstallPlugUtil(SiteMonitorHelpActivity.this);
				util.setPlug(util, SiteMonitorHelpActivity.this, getSupportFragmentManager(), "SiteMonitor", "sm", "com.cstor.test.MainActivity", InstallPlugUtil.SITE_MONITOR_PACKAGE);
			}
		});

		butLeft.setOnClickListener(new OnClickListener() {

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

		http = new HttpManger(this, mHandler);
		picList = new ArrayList<String>();
		// picList is still empty here, so this call sets nothing up; the carousel is only
		// configured after request 154 succeeds.
		initView();

		Map<String, String> map = new HashMap<String, String>();
		map.put("moduleid", moduleid);
		http.httpRequest(154, map, true);

		// The dialog stays up while request 154 runs and is dismissed in onPostHandle on both
		// success and failure.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}

	private void initView() {

		// Guards against an empty list, so the adapter, indicator and auto-flow timer are only set
		// up once there is at least one picture.
		if (picList != null && picList.size() > 0) {
			imageAdapter = new HelpImageAdapter(this, picList);
			viewFlow.setmSideBuffer(picList.size());
			viewFlow.setAdapter(imageAdapter);
			viewFlow.setFlowIndicator(circleFlowIndicator);
			viewFlow.setSelection(0);
			viewFlow.startAutoFlowTimer();
			// With a single picture there is nothing to page through, so the dot indicator is
			// hidden.
			if (picList.size() == 1)
				circleFlowIndicator.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onPostHandle(int what, Object obj, boolean res, int handle) {
		super.onPostHandle(what, obj, res, handle);
		if (res) {
			switch (what) {
			case 154:
				setData(obj);
				break;
			default:
				break;
			}

		} else {
			// Any failed request shows the generic network error; the dialog is still dismissed
			// below.
			NetworkUtils
					.showNetWorkError(SiteMonitorHelpActivity.this);
		}

		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}

	}

	/**
	 * Replaces picList with a new list built from the response's "picList" array, keeping the
	 * array order. Each entry's PICURL is appended to Constants.URLPRE, so a PICURL of "a.png"
	 * becomes Constants.URLPRE + "a.png". The method then calls initView, which builds a new
	 * adapter on every successful response.
	 */
	private void setData(Object obj) {
		JSONArray data = ((JSONObject) obj).optJSONArray("picList");
		picList = new ArrayList<String>();
		for (int i = 0; i < data.length(); i++) {
			picList.add(Constants.URLPRE
					+ data.optJSONObject(i).optString("PICURL"));
		}
		initView();
	}
}
