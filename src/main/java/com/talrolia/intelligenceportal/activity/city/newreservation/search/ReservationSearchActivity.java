/*
 * Provides the reservation search screen, where the user types a query or picks one from the saved
 * history list. A query that passes checkInput is saved to history through SpinnerData and sent to
 * ReservationSearchdetailActivity under Key_Input. History is reloaded in onResume, so a query
 * saved before moving on appears when the user returns. The keyboard is shown on open and hidden
 * when searching or leaving, and a header icon opens ReservationManageMemberActivity.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationManageMemberActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.adapter.ReservationSearchHistoryAdapter;
import com.talrolia.intelligenceportal.utils.CheckRule;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.UtilSoftKeyBoard;
import com.talrolia.intelligenceportal.utils.spinercontroller.SpinnerData;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class ReservationSearchActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Extra key under which the trimmed query is handed to the detail screen.
	 */
	public final static String Key_Input = "Key_Input";

	private EditText editInput;
	private ImageView imgClear;
	private TextView textSearch;
	private RelativeLayout btn_left;
	private ImageView imgMy;
	private ReservationSearchHistoryAdapter historyAdapter;
	private List<String> listData;
	private ListView listView;
	/**
	 * IntentMyOper is the extra key and IntentMy its value, sent when the member screen is opened
	 * from here.
	 */
	public static final String  IntentMy="IntentMy",IntentMyOper="IntentMyOper";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reservation_search);
		initRes();
	}

	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		imgMy = (ImageView) findViewById(R.id.imgMy);
		editInput = (EditText) findViewById(R.id.editInput);
		imgClear = (ImageView) findViewById(R.id.imgClear);
		textSearch = (TextView) findViewById(R.id.textSearch);
		listView = (ListView) findViewById(R.id.listView);

		btn_left.setOnClickListener(this);
		imgMy.setOnClickListener(this);
		imgClear.setOnClickListener(this);
		textSearch.setOnClickListener(this);
		// The field takes focus and the keyboard opens as soon as the screen is created.
		getFocus(editInput);
		listView.setOnItemClickListener(this);
		editInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Whitespace-only text still counts as non-empty here, so the clear icon shows for
				// it.
				if (editInput.getText().toString() != null
						&& !"".equals(editInput.getText().toString())) {
					imgClear.setVisibility(View.VISIBLE);
				} else {
					imgClear.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		editInput.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-up event starts a search, so one press of Enter or Search runs it
				// once rather than on both down and up.
				if ((keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER)
						&& event.getAction() == KeyEvent.ACTION_UP) {
					search();
					return true;
				}
				return false;

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume(); // 先获取sp
		// Reading history here rather than in onCreate picks up the query search() just saved; the
		// two key names must match those used in putSpName.
		listData = SpinnerData.getInstance(ReservationSearchActivity.this)
				.getSPName("ReservationSearch", "ReservationSearchNum");
		// An empty history hides the list entirely.
		if (listData.size() == 0) {
			listView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
			historyAdapter = new ReservationSearchHistoryAdapter(this, listData);
			listView.setAdapter(historyAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			// finish() does not end this method, so the keyboard is still hidden afterwards.
			UtilSoftKeyBoard.hideSoftKeyBoard(this);
			break;
		case R.id.imgClear:
			// Clearing the text fires the text watcher, which hides the clear icon.
			editInput.setText(null);
			break;
		case R.id.imgMy:
			Intent intent = new Intent(ReservationSearchActivity.this,
					ReservationManageMemberActivity.class);
			intent.putExtra(IntentMyOper, IntentMy);
			startActivity(intent);
			break;
		case R.id.textSearch:
			search();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.listView:
			// The picked entry is copied into the field with the cursor at its end, then runs the
			// same check-and-save path as a typed query.
			editInput.setText(listData.get(position));
			editInput.setSelection(listData.get(position).length());
			search();
			break;
		}
	}

	/**
	 * 搜索
	 */
	private void search() {
		if (checkInput()) {// 搜索
			UtilSoftKeyBoard.hideSoftKeyBoard(this);
			// The history entry is saved before the detail screen starts, and the trimmed text is
			// what gets stored, so "  abc " is saved as "abc".
			SpinnerData.getInstance(ReservationSearchActivity.this).putSpName(
					"ReservationSearch", "ReservationSearchNum",
					editInput.getText().toString().trim());
			// 跳到搜索呢
			Intent intent = new Intent(ReservationSearchActivity.this,
					ReservationSearchdetailActivity.class);
			intent.putExtra(Key_Input,
					editInput.getText().toString().trim());
			startActivity(intent);
		}
	}

	private boolean checkInput() {
		boolean isInput = true;
		// When checkEditNull reports false, a toast asks for input and no search runs.
		if (!CheckRule.checkEditNull(editInput)) {
			isInput = false;
			ToastUtils.makeText(this, "请输入查询内容", Toast.LENGTH_LONG).show();
		} else {
			// This counts bytes in the default charset, which is UTF-8 on Android. One Chinese
			// character is 3 bytes and passes, "a" is 1 byte and is rejected, and "ab" is 2 bytes
			// and passes.
			if (editInput.getText().toString().trim().getBytes().length < 2) {
				isInput = false;
				ToastUtils.makeText(this, "请至少输入一个中文或者两个英文",
						Toast.LENGTH_LONG).show();
			}
		}
		return isInput;
	}

	/**
	 * 聚焦
	 * 
	 * @param editText
	 */
	private void getFocus(EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		UtilSoftKeyBoard.showSoftKeyBoard(this, editText);
	}

	@Override
	public void onBackPressed() {
		// The keyboard is hidden after the default back handling has begun closing the screen.
		super.onBackPressed();
		UtilSoftKeyBoard.hideSoftKeyBoard(this);
	}


}
