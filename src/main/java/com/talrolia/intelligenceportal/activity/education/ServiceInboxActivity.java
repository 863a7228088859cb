/*
 * Lists the current user's submitted messages and lets them open one or write a new one. onCreate
 * binds the views and immediately requests the list with code 2317, keyed by the ID number stored
 * in IpApplication. The response nests a JSON object whose ret_data array Gson parses and copies
 * into suggestInfoListNew, the single list the adapter was built on. Tapping a row opens
 * SearchMessageActivity with that record. The publish button starts PulishMessageActivity for a
 * result, and a return with result code 200 reloads the list.
 */
package com.talrolia.intelligenceportal.activity.education;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.adapter.education.SuggestAdapter;
import com.talrolia.intelligenceportal.model.education.SuggestInfo;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教务服务留言界面
 */
public class ServiceInboxActivity extends BaseActivity implements  View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView text_title;
	private RelativeLayout btn_left;
	private HttpManger httpManger;
	private ListView lv_edunews;
	private TextView tv_publish;
	private SuggestAdapter suggestAdapter;
	private List<SuggestInfo> suggestInfoList;
	/**
	 * The adapter holds this exact instance, so it is cleared and refilled in place rather than
	 * replaced, and notifyDataSetChanged then sees the new rows.
	 */
	private List<SuggestInfo> suggestInfoListNew;
	private LinearLayout lin_no_data;
	private TextView tv_no_data;
	/**
	 * REQUESTCODE tags the publish screen's launch, and RESULTCODE is the result value that
	 * triggers a reload. Both are checked in onActivityResult.
	 */
	private static final int REQUESTCODE = 100;
	private static final int RESULTCODE = 200;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serviceinbox);
		httpManger = new HttpManger(this, mHandler);
		initView();
		setListener();
		getSuggestList();
	}

	private void initView() {
		suggestInfoList = new ArrayList<SuggestInfo>();
		suggestInfoListNew = new ArrayList<SuggestInfo>();
		text_title = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
		text_title.setText(getIntent().getStringExtra("title"));
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		lv_edunews = (ListView) findViewById(R.id.lv_edunews);
		tv_publish = (TextView) findViewById(R.id.tv_publish);
		lin_no_data= (LinearLayout) findViewById(R.id.lin_no_data);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
	}

	private void setListener() {
		btn_left.setOnClickListener(this);
		lv_edunews.setOnItemClickListener(this);
		tv_publish.setOnClickListener(this);
	}

	private void getSuggestList() {
		Map<String, String> map = new HashMap<String, String>();
		// The logged-in user's ID number is sent as "card", so only that user's messages come
		// back.
		map.put("card", IpApplication.getInstance().getIdNumber());
		httpManger.httpRequest(2317, map);
		if (null != mPopupDialog && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}

	private void setData() {
		// The first non-empty load creates the adapter, and later loads only notify it. An empty
		// list hides the list view and shows "暂无数据" instead.
		if(suggestInfoListNew!=null&&suggestInfoListNew.size()>0){
			if(suggestAdapter==null){
				suggestAdapter = new SuggestAdapter(this, suggestInfoListNew);
				lv_edunews.setAdapter(suggestAdapter);
			}else{
				suggestAdapter.notifyDataSetChanged();
			}
			
			lv_edunews.setVisibility(View.VISIBLE);
			lin_no_data.setVisibility(View.GONE);
		}else{
			tv_no_data.setText("暂无数据");
			lv_edunews.setVisibility(View.GONE);
			lin_no_data.setVisibility(View.VISIBLE);
		}
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			this.finish();
			break;
		case R.id.tv_publish:
			Intent intent = new Intent(this, PulishMessageActivity.class);
			intent.putExtra("title", "发表留言");
			startActivityForResult(intent, REQUESTCODE);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onPostHandle(int requestCode, Object result, boolean isSuccess, int retCode, String errorMsg) {
		super.onPostHandle(requestCode, result, isSuccess, retCode, errorMsg);
		// The wait dialog opened by getSuggestList is closed whatever the outcome.
		if (null != mPopupDialog && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		Gson gson = new Gson();
		if (isSuccess){
			//请求成功
			switch (requestCode) {
				case 2317:// 留言查询
					try {
						JSONObject obj = (JSONObject)result;
						// "suggestList" holds a JSON object encoded as a string, so it is parsed a
						// second time. If the key is missing, the resulting "" makes the
						// JSONObject constructor throw, which the catch block absorbs.
						JSONObject jsonObject = new JSONObject(obj.optString("suggestList"));
						// Only ret_code "0" refreshes the list. Any other code leaves the screen
						// as it was.
						if("0".equals(jsonObject.optString("ret_code"))){
							suggestInfoListNew.clear();
							suggestInfoList = gson.fromJson(jsonObject.getJSONArray("ret_data").toString(), new TypeToken<List<SuggestInfo>>(){}.getType());
							// Copying into suggestInfoListNew, instead of assigning the Gson
							// result, keeps the adapter's backing list the same object.
							for(int i=0;i<suggestInfoList.size();i++){
								suggestInfoListNew.add(suggestInfoList.get(i));
							}
							setData();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
			}
		}else{
			if (requestCode == 2317) {// 留言查询
				if(NetworkUtils.isNetworkAvailable(this)){
					tv_no_data.setText("请求失败，请稍后再试");
				}else{
					tv_no_data.setText("网络异常，请稍后再试");
				}

				lin_no_data.setVisibility(View.VISIBLE);
			}else {
				NetworkUtils.showNetWorkError(this);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, SearchMessageActivity.class);
		intent.putExtra("title", "查询留言");
		Bundle bundle = new Bundle();
		// The position indexes suggestInfoListNew, the same list the adapter shows. The key
		// "suggestInfo" is the one SearchMessageActivity reads.
		bundle.putSerializable("suggestInfo", suggestInfoListNew.get(position));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must match. Returning from the publish screen with any other result, such as
		// a cancel, does not reload.
		if(resultCode==RESULTCODE&&requestCode==REQUESTCODE){
			getSuggestList();
		}
	}
}
