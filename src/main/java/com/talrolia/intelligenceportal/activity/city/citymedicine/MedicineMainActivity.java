/*
 * Runs a medicine search screen: the user types a name and submits it with the Enter or Search key
 * or the search button. Input must be non-blank and at least two characters after trimming, which
 * raises a toast otherwise. Each valid submission writes to the SpinnerData search history and
 * opens MedicineSearchActivity with the term in the "name" extra. Each onResume reloads a list
 * through request 153, and tapping an item searches for that item's MEDI_NAME. Tapping the text
 * box loads the saved history as autocomplete suggestions.
 */
package com.talrolia.intelligenceportal.activity.city.citymedicine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.adapter.city.CityMedicineAdapter;
import com.talrolia.intelligenceportal.model.city.citymedic.MediEntity;
import com.talrolia.intelligenceportal.model.city.citymedic.MediList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.spinercontroller.SpinnerData;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MedicineMainActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

	private AutoCompleteTextView editText;
	private ImageView mImgDel;
	private RelativeLayout btnLeft;
	private Button searchBtn;
	private TextView title;
	private CityMedicineAdapter medicineAdapter;
	private ListView list_medicine;
	/**
	 * The term of the latest submitted search; it starts empty and changes only when a search
	 * passes validation.
	 */
	private String medicineName = "";
	private List<MediEntity> list;
	/**
	 * Static, so it is shared by every instance of this activity; only isMostPost reads or writes
	 * it.
	 */
	private static long postTime;
	private HttpManger http;

	private void iniView() {
		btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
		title = (TextView) findViewById(R.id.text_title);
		title.setText(getResources().getString(R.string.medicine_title));
		title.setTextColor(getResources().getColor(R.color.white));
		editText = (AutoCompleteTextView) findViewById(R.id.medicine_search_edit);
		// Suggestions from the history adapter appear after a single typed character.
		editText.setThreshold(1);
		mImgDel = (ImageView) findViewById(R.id.seach_del);
		list_medicine = (ListView) findViewById(R.id.list_medicine);
		mImgDel.setOnClickListener(this);
		Editable etext = editText.getText();
		// Places the cursor after any existing text in the box.
		Selection.setSelection(etext, etext.length());
		searchBtn = (Button) findViewById(R.id.medicine_search_btn);
		list = new ArrayList<MediEntity>();
		http = new HttpManger(this, mHandler, this);
		editText.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acting only on ACTION_DOWN handles each key press once instead of again on key
				// release.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					// 回车键
					case KeyEvent.KEYCODE_ENTER:
					case KeyEvent.KEYCODE_SEARCH:
						if ("".equals(editText.getText().toString().trim())) {
							ToastUtils.makeText(MedicineMainActivity.this,
									"请输入要查询的药品名！", Toast.LENGTH_LONG)
									.show();
						} else {
							if (editText.getText().toString().trim().length() < 2) {
								ToastUtils.makeText(MedicineMainActivity.this,
										"请输入两个以上字符！", Toast.LENGTH_LONG).show();
							} else {
								// This saves medicineName before it is reassigned on the next
								// line, so the stored value is the term from the previous
								// submission.
								SpinnerData
										.getInstance(MedicineMainActivity.this)
										.putSpName("MedicineName",
												"MedicineNameSize",
												medicineName);
								medicineName = editText.getText().toString().trim();
								Intent intent = new Intent(MedicineMainActivity.this, MedicineSearchActivity.class);
								intent.putExtra("name", medicineName);
								startActivity(intent);
							}
						}
						// Returning false leaves the key event unconsumed, so the framework's
						// default handling still runs after the search starts.
						return false;
					default:
						return false;
					}
				}
				return false;
			}

		});
		editText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The adapter is rebuilt from SpinnerData on every tap, so suggestions include
				// terms saved since the last tap.
				editText.setAdapter(SpinnerData.getInstance(MedicineMainActivity.this).setAdapter("MedicineName", "MedicineNameSize"));
			}
		});
	}

	private void setClik() {
		btnLeft.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		list_medicine.setOnItemClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		iniView();
		setClik();
	}

	@Override
	public void onClick(View v) {
		// Clicks that OnClickUtil.isMostPost reports as too close together are dropped before any
		// view is handled.
		if (OnClickUtil.isMostPost()) {
			return;
		}
		int viewId = v.getId();
		switch (viewId) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.medicine_search_btn:
			// Same validation and history-saving order as the key listener; the two paths must be
			// changed together.
			if ("".equals(editText.getText().toString().trim())) {
				ToastUtils.makeText(this, "请输入要查询的药品名！", Toast.LENGTH_LONG)
						.show();
			} else {
				if (editText.getText().toString().trim().length() < 2) {
					ToastUtils.makeText(this, "请输入两个以上字符！",
							Toast.LENGTH_LONG).show();
				} else {
					SpinnerData.getInstance(MedicineMainActivity.this).putSpName("MedicineName", "MedicineNameSize",
							medicineName);
					medicineName = editText.getText().toString().trim();
					Intent intent = new Intent(MedicineMainActivity.this, MedicineSearchActivity.class);
					intent.putExtra("name", medicineName);
					startActivity(intent);
				}
			}
			break;

		case R.id.seach_del:
			editText.setText("");
			break;
		default:
			break;
		}

	}

	/**
	 * Returns true when called within 0 to 500 ms of the last recorded time, and only records a
	 * new time when it returns false. For example, calls at 1000, 1300 and 1600 ms return false,
	 * true and false: 1300 is 300 ms after 1000, while 1600 is 600 ms after 1000 and becomes the
	 * new time. A negative gap, such as after a clock change, returns false and resets the time.
	 */
	public static boolean isMostPost() {

		final long currentTime = System.currentTimeMillis();
		final long elapsedLastPost = currentTime - postTime;

		if (elapsedLastPost >= 0 && (elapsedLastPost <= 500)) {
			return true;
		}
		postTime = currentTime;
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is requested on every resume, including when returning from
		// MedicineSearchActivity, so the dialog and request repeat each time.
		hotWordHttp();
	}

	private void hotWordHttp() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> map = new HashMap<String, String>();
		// Request 153 always sends the fixed values sn=1 and count=15.
		map.put("sn", 1 + "");
		map.put("count", 15 + "");
		http.httpRequest(153, map, true);
	}

	@Override
	protected void onPostHandle(int action, Object error, boolean success, int progress) {
		super.onPostHandle(action, error, success, progress);
		// Dismissed before checking success so the dialog also closes on failure.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (success) {
			switch (action) {
			case 153:
				MediList mediList = (MediList) error;
				// A null list from the response keeps the previous list and adapter in place.
				if (mediList.getMedis() != null) {
					list = mediList.getMedis();
					medicineAdapter = new CityMedicineAdapter(this, list);
					list_medicine.setAdapter(medicineAdapter);
				}
				break;
			}
		} else {
			NetworkUtils.showNetWorkError(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.list_medicine:
			Intent intent = new Intent(this, MedicineSearchActivity.class);
			// position indexes list, the same list the adapter was built from, so the tapped row
			// and the name sent to the search screen match.
			intent.putExtra("name", list.get(position).getMEDI_NAME());
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
