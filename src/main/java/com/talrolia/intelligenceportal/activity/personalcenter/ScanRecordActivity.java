/*
 * Shows the scan records for the QR id passed in the "qrId" extra, loading them in pages of 30
 * through request 2933. curIndex holds the number of records already loaded, and the next request
 * sends it plus one as "index". For example, after a first page of 30 records the next request
 * sends "31". A footer text works as the load-more button, and it switches to the all-loaded text
 * once a page returns fewer than 30 records, which stops further loads.
 */
package com.talrolia.intelligenceportal.activity.personalcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.adapter.personalcenter.ScanRecordAdapter;
import com.talrolia.intelligenceportal.model.personalcenter.ScanRecord;
import com.talrolia.intelligenceportal.model.personalcenter.ScanRecordList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanRecordActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout btn_left;
	private TextView text_title;
	private ListView listView;

	private HttpManger httpManger;

	private ScanRecordAdapter scanRecordAdapter;
	private List<ScanRecord> listRecord;
	/**
	 * Counts the records already in listRecord. showData also uses the old value as the scroll
	 * position of the first new row.
	 */
	private int curIndex;

	private TextView bt;
	private View moreView;

	private String qrId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_scan_record);

		qrId = getIntent().getStringExtra("qrId");

		httpManger = new HttpManger(this, mHandler, this);
		listRecord = new ArrayList<ScanRecord>();
		// 初始化资源
		initRes();

		sendQueryQrUse();

	}

	private void initRes() {

		text_title = (TextView) findViewById(R.id.text_title);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		listView = (ListView) findViewById(R.id.listViewRecord);

		text_title.setText("扫码记录");
		btn_left.setOnClickListener(this);

		LayoutInflater inflater = getLayoutInflater();
		// The footer view is inflated once and reused. It is removed during each load and added
		// back when the response arrives.
		moreView = inflater.inflate(R.layout.xlistview_footer, null);

		bt = (TextView) moreView
				.findViewById(R.id.xlistview_footer_hint_textview);
		bt.setTextColor(getResources().getColor(R.color.mecolor));
		bt.setOnClickListener(this);

		curIndex = 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_left:
			finish();
			break;
		case R.id.xlistview_footer_hint_textview:

			// Once the footer shows the all-loaded text, taps do nothing. Otherwise the footer is
			// detached until showData or the failure branch attaches it again.
			if (!bt.getText().equals(
					getResources().getString(R.string.more_load_all))) {
				listView.removeFooterView(moreView);

				sendQueryQrUse();

			}
			break;
		default:
			break;
		}
	}

	private void sendQueryQrUse() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

		Map<String, String> param = new HashMap<String, String>();
		// A missing extra is sent as an empty qrId rather than null.
		param.put("qrId", qrId == null ? "" : qrId);
		param.put("size", String.valueOf(30));
		param.put("index", String.valueOf(curIndex + 1));
		param.put("userId", IpApplication.getInstance().getUserId_2());

		httpManger.httpRequest(2933, param);
	}

	@Override
	protected void onPostHandle(int requestType, Object response,
			boolean success, int errorType, String errorMsg) {
		super.onPostHandle(requestType, response, success, errorType, errorMsg);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (success) {

			switch (requestType) {
			case 2933:

				showData(response);

				break;

			default:
				break;
			}
		} else {
			if (errorMsg != null && !"".equals(errorMsg)) {

				ToastUtils.makeText(this, errorMsg, Toast.LENGTH_LONG)
						.show();

			} else {

				NetworkUtils.showNetWorkError(this);
			}
			// On failure, the footer comes back only if some records are already shown and it is
			// not attached, which gives a way to retry. An empty list shows no footer.
			if (listRecord.size() != 0 && listView.getFooterViewsCount() == 0) {
				listView.addFooterView(moreView);
			}

		}

	}

	private void showData(Object response) {
		ScanRecordList list = (ScanRecordList) response;
		List<ScanRecord> listTemp = list.getResp();

		listRecord.addAll(listTemp);

		// A short page, for example 12 rows, marks the list complete. A full page of 30 keeps the
		// normal hint even when nothing more exists, so the next load returns 0 rows and then sets
		// the all-loaded text.
		if (listTemp.size() < 30) {
			listView.addFooterView(moreView);
			bt.setText(getResources().getString(R.string.more_load_all));
		} else {
			listView.addFooterView(moreView);
			bt.setText(getResources()
					.getString(R.string.xlistview_footer_hint_normal));

		}

		// A new adapter is built over the whole list each time. setSelection with the old count
		// scrolls to the first new row, for example row 30 after the second page, before curIndex
		// is set to the new size.
		scanRecordAdapter = new ScanRecordAdapter(this, listRecord);
		listView.setAdapter(scanRecordAdapter);
		listView.setSelection(curIndex);

		curIndex = listRecord.size();
	}

}
