/*
 * Searches schools by name and shows the matches in a list. Pressing Enter in the search box sends
 * a request carrying the typed text under "schoolName" with request code 2322, and onPostHandle
 * matches on that same code. On success, the "schoolList" array is parsed with Gson into
 * schoolInfoList, and a fresh adapter is bound to the list. Tapping a row opens
 * SchoolInfoDetailActivity with the SchoolInfo at that position. schoolInfoList is shared by the
 * response handler and the click handler, so positions always index the most recently parsed
 * result.
 */
package com.talrolia.intelligenceportal.activity.education;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.adapter.education.SchoolInfoAdapter;
import com.talrolia.intelligenceportal.model.education.SchoolInfo;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学校信息搜索
 * 
 */
public class SearchSchoolActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private RelativeLayout btn_left;
	private EditText et_search;
	private ListView lv_school;
	private LinearLayout lin_no_data;
	private TextView tv_no_data;

	private HttpManger http;

	/**
	 * Replaced by a new Gson-built list on each non-empty result, or cleared on an empty one.
	 * onItemClick indexes into it.
	 */
	private List<SchoolInfo> schoolInfoList;
	private SchoolInfoAdapter schoolInfoAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchschool);
		http = new HttpManger(this, mHandler);
		initView();
		setListener();

	}

	private void initView() {
		schoolInfoList = new ArrayList<SchoolInfo>();
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		et_search = (EditText) findViewById(R.id.et_search);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		lin_no_data = (LinearLayout) findViewById(R.id.lin_no_data);
		lv_school = (ListView) findViewById(R.id.lv_school);
		et_search.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View arg0, int keyCode, KeyEvent arg2) {
				if(keyCode==KeyEvent.KEYCODE_ENTER){
					getSearchSchool();
				}
				// Returning false leaves the key unconsumed, so the EditText still handles it
				// normally.
				return false;
			}
		});

	}

	private void setListener() {
		btn_left.setOnClickListener(this);
		lv_school.setOnItemClickListener(this);
	}

	/**
	 * 发送查询学校信息的请求
	 */
	private void getSearchSchool() {
		Map<String, String> map = new HashMap<String, String>();
		// The raw box text is sent as typed, so an empty box sends an empty string.
		map.put("schoolName", et_search.getText().toString());
		http.httpRequest(2322, map);
		// The wait dialog is shown only when it exists and is not already showing. onPostHandle
		// dismisses it when the response arrives.
		if (null != mPopupDialog && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}

	/**
	 * 设置列表信息
	 */
	private void setData() {
		// A new adapter is built on every call, so the list view always wraps the current
		// schoolInfoList instance, even after Gson replaced it.
		schoolInfoAdapter = new SchoolInfoAdapter(this, schoolInfoList);
		lv_school.setAdapter(schoolInfoAdapter);
	}

	@Override
	protected void onPostHandle(int requestCode, Object result, boolean isSuccess, int retCode, String errorMsg) {
		// The dialog is dismissed before the response is examined, so it closes on success and on
		// failure alike.
		if (null != mPopupDialog && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		Gson gson = new Gson();
		super.onPostHandle(requestCode, result, isSuccess, retCode, errorMsg);
		if (isSuccess){
			//请求成功
			switch (requestCode) {
				case 2322:// 查询学校信息
					try {
						JSONObject obj = (JSONObject)result;
						// optString returns "" when "schoolList" is absent. Parsing "" as a
						// JSONArray throws JSONException, which is caught here, and the previous
						// list and no-data state stay as they were.
						JSONArray array = new JSONArray(obj.optString("schoolList"));
						if (array.length() > 0) {
							schoolInfoList = gson.fromJson(array.toString(), new TypeToken<List<SchoolInfo>>() {
							}.getType());
							// The no-data panel is hidden only when Gson actually produced
							// entries.
							if (schoolInfoList.size() > 0) {
								lin_no_data.setVisibility(View.GONE);
							} else {
								lin_no_data.setVisibility(View.VISIBLE);
							}
						} else {
							// An empty array clears the old results, so setData rebinds an empty
							// list and the panel shows.
							schoolInfoList.clear();
							lin_no_data.setVisibility(View.VISIBLE);
						}
						setData();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
			}
		}else{
			if (requestCode == 2322) {// 查询学校信息
				// The failure text depends on connectivity: a reachable network means the request
				// itself failed, otherwise the network is reported as unavailable.
				if(NetworkUtils.isNetworkAvailable(this)){
					tv_no_data.setText("请求失败，请稍后再试");
				}else{
					tv_no_data.setText("网络异常，请稍后再试");
				}

				lin_no_data.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			this.finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, SchoolInfoDetailActivity.class);
		Bundle bundle = new Bundle();
		// The row's school name becomes the detail screen's title, and the record itself is passed
		// under the key "SchoolInfo".
		intent.putExtra("title", schoolInfoList.get(position).getSchoolName());
		bundle.putSerializable("SchoolInfo", schoolInfoList.get(position));
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
