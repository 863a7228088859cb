/*
 * Shows a paged list of medicine search results for the name passed in the "name" extra, and lets
 * the user search again from the same screen. onCreate fills the search box and sends the first
 * request. Later searches from the keyboard, the search button or the no-data tip pass the same
 * empty and two-character checks before searchHttp runs. Every request uses code 152, with flag
 * "0" for a fresh query or flag "1" plus the saved url for the next page. onPostHandle appends the
 * returned rows to the shared list, clearing it first when isClean is set, and shows the load-more
 * footer only while the response reports another page.
 */
package com.talrolia.intelligenceportal.activity.city.citymedicine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.adapter.city.MedicineAdapter;
import com.talrolia.intelligenceportal.model.city.citymedic.MedicineEntity;
import com.talrolia.intelligenceportal.model.city.citymedic.MedicineList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.spinercontroller.SpinnerData;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 药品查询结果页面
 */
public class MedicineSearchActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Rows behind the adapter. onPostHandle appends to it page by page and clears it before a
	 * fresh search, and item clicks index into it by position.
	 */
	private List<MedicineEntity> list;
	/**
	 * Footer holding the load-more button; it is attached to the list only when the response says
	 * another page exists.
	 */
	private View moreView;
	private MedicineAdapter adapter;
	private ListView listView;
	private HttpManger http;
	/**
	 * Name sent as mediName. Later searches replace it only after the input passes the checks, so
	 * paging keeps using the last accepted name.
	 */
	private String medicineName = "";
	private RelativeLayout btnLeft;
	private TextView title;
	private RelativeLayout no_data;
	private TextView text_tip;
	/**
	 * Whether tapping the no-data tip retries the search. It is set true only when a request fails
	 * with an empty list, and false when a successful search returns nothing.
	 */
	private boolean isClick;
	private AutoCompleteTextView searchEdit;
	private RelativeLayout help;
	/**
	 * When true, the next 152 response replaces the list instead of appending to it. New searches
	 * set it; paging and the clearing step reset it.
	 */
	private boolean isClean = false;
	private TextView bt;
	/**
	 * Next-page address taken from getPrePage when more pages exist; addMoreHttp sends it back as
	 * "url".
	 */
	private String url = "";
	/**
	 * Time of the last accepted click. Being static, it is shared by every instance of this
	 * screen.
	 */
	private static long postTime;
	private Button medicine_search_btn;
	private TextView mTvSearchResult;

	private void iniView() {
		btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
		title = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
		title.setText("查询结果");
		title.setTextColor(getResources().getColor(com.weltenix.wdjn.R.color.white));
		searchEdit = (AutoCompleteTextView) findViewById(R.id.edit_text);
		// A threshold of 1 lets history suggestions appear after one typed character.
		searchEdit.setThreshold(1);
		// 分页的底部视图
		moreView = getLayoutInflater().inflate(R.layout.my_moredata, null);
		// 分页加载的按钮
		bt = (TextView) moreView.findViewById(R.id.bt_load);
		// Stays hidden until a response reports another page.
		bt.setVisibility(View.GONE);
		// 无数据的提示
		no_data = (RelativeLayout) findViewById(R.id.medicine_no_tip);
		listView = (ListView) findViewById(R.id.medical_detail);
		list = new ArrayList<MedicineEntity>();
		// 使用帮助按钮
		help = (RelativeLayout) findViewById(R.id.medicine_help);
		text_tip = (TextView) findViewById(R.id.text_tip);
		// 重新查询的按钮
		medicine_search_btn = (Button) findViewById(R.id.medicine_search_btn);
		mTvSearchResult=(TextView)findViewById(R.id.search_result_tv);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (null != list && list.size() > 0) {
					MedicineEntity entity = list.get(position);
					Intent intent = new Intent(MedicineSearchActivity.this,
							MedicineDetailActivity.class);
					intent.putExtra("medicine", entity);
					startActivity(intent);
				}
			}
		});
	}

	private void setClick() {
		btnLeft.setOnClickListener(this);
		// 分页加载
		bt.setOnClickListener(this);
		help.setOnClickListener(this);
		medicine_search_btn.setOnClickListener(this);
		// 没有查询到数据时的提示，可点击重新查询
		no_data.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_search);
		Intent intent = getIntent();
		// Starts false, so the no-data tip ignores taps until a request has failed.
		isClick = false;
		iniView();
		setClick();
		medicineName = intent.getStringExtra("name");
		searchEdit.setText(medicineName);
		Editable etext = searchEdit.getText();
		int position = etext.length();
		// Puts the cursor after the prefilled name.
		Selection.setSelection(etext, position);
		// The manager must exist before searchHttp, which uses it. It is bound to mHandler, so
		// responses arrive in onPostHandle.
		http = new HttpManger(this, mHandler, this);
		// The first search sends the extra as given, without the checks applied to later searches.
		searchHttp();
		searchEdit.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-down is handled, so one press triggers one search.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					// 84 and 66 are Android's search and enter key codes. Both run the same checks
					// as searchContent.
					case 84:
					case 66:
						// Set before validation, so a rejected input still leaves it true.
						isClean = true;
						if ("".equals(searchEdit.getText().toString().trim())) {
							// 提示输入要查询的药品名
							ToastUtils
									.makeText(MedicineSearchActivity.this,
											"请输入要查询的药品名！",
											Toast.LENGTH_SHORT).show();
						} else {
							if (searchEdit.getText().toString().trim()
									.length() < 2) {
								// 提示药品名最少两个字符
								ToastUtils.makeText(
										MedicineSearchActivity.this, "请输入两个以上字符！",
										Toast.LENGTH_LONG).show();
							} else {
								medicineName = searchEdit.getText().toString()
										.trim();
								searchHttp();
							}
						}
						// Returning false lets the key event continue to default handling.
						return false;
					default:
						break;
					}
				}
				return false;
			}
		});
		searchEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The suggestion adapter is rebuilt from stored history on each tap, so names
				// saved by searchHttp show up.
				searchEdit.setAdapter(SpinnerData.getInstance(
						MedicineSearchActivity.this).setAdapter("MedicineName",
						"MedicineNameSize"));
			}
		});
	}

	/**
	 * Returns true when the last accepted click was 0 to 500 ms ago, leaving postTime unchanged;
	 * otherwise it records now. Example: with postTime 1000, a click at 1300 gives a gap of 300
	 * and is ignored, while a click at 1600 gives 600, is accepted and sets postTime to 1600. A
	 * negative gap counts as accepted.
	 */
	public static boolean isMostPost() {
		long now = System.currentTimeMillis();
		if (now - postTime >= 0 && now - postTime <= 500) {
			return true;
		} else {
			postTime = now;
			return false;
		}
	}

	@Override
	public void onClick(View view) {
		if (isMostPost()) {
			return;
		}
		switch (view.getId()) {
		case R.id.medicine_help:// 使用帮助
			break;
		case R.id.medicine_no_tip:// 提示用户没有查询到信息
			// Retries only after a failed request. After an empty but successful result the tip
			// does nothing.
			if (isClick) {
				searchContent();
			}
			break;
		case R.id.bt_load:// 分页加载
			// Paging must append, so clearing is switched off before the request.
			isClean = false;
			addMoreHttp();
			break;
		case R.id.btn_left:
			finish();
			break;
		case R.id.medicine_search_btn:
			searchContent();
			break;
		default:
			break;
		}

	}

	/**
	 * 网络请求 查询药品详情信息
	 */
	private void searchHttp() {
		// Shows the loading dialog only if it is not already visible; onPostHandle dismisses it.
		if (null != mPopupDialog && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		// Records the name in the suggestion history that the search box's adapter reads.
		SpinnerData.getInstance(this).putSpName("MedicineName",
				"MedicineNameSize", medicineName);
		Map<String, String> map = new HashMap<String, String>();
		map.put("mediName", medicineName);
		// Flag "0" with an empty url asks for the first page.
		map.put("flag", "0");
		map.put("url", "");
		http.httpRequest(152, map);
	}

	/**
	 * 网络请求 分页加载
	 */
	private void addMoreHttp() {
		if (null != mPopupDialog && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("mediName", medicineName);
		// Flag "1" with the stored url fetches the following page of the same query.
		map.put("flag", "1");
		map.put("url", url);
		http.httpRequest(152, map);
	}

	/**
	 * 网络请求后
	 */
	@Override
	protected void onPostHandle(int what, Object obj, boolean success, int extra) {
		super.onPostHandle(what, obj, success, extra);
		// The dialog is dismissed for every response, whether it succeeded or not.
		if (null != mPopupDialog && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (success) {
			switch (what) {
			case 152:
				// Clearing happens when the response arrives, not when the request is sent, so old
				// rows stay visible meanwhile.
				if (isClean) {
					if (null != list) {
						// 需要清空原来的数据
						list.clear();
						isClean = false;
						if (null != adapter) {
							adapter.notifyDataSetChanged();
						}
						// Dropping the adapter makes the code below build a new one and call
						// setAdapter.
						adapter = null;
					}
				}
				MedicineList tmpListEntity = (MedicineList) obj;
				// With no result list, the count reads 0. The no-data tip appears only if nothing
				// is already listed, and the early return leaves the footer as it was.
				if (tmpListEntity.getMediEntities() == null) {
					mTvSearchResult.setText(getResources().getString(R.string.city_search_result,0));
					if (list.size() == 0) {
						isClick = false;
						text_tip.setText(getResources().getString(
								R.string.nodata_noclick));
						no_data.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
					return;// 查询结果为空
				}

				if (tmpListEntity.getMediEntities().size() > 0) {//更新结果数量
					// The count is the size of this page, not of the accumulated list. For
					// example, after a second page of 10 rows it shows 10.
					mTvSearchResult.setText(getResources().getString(R.string.city_search_result,tmpListEntity.getMediEntities().size()));
					listView.setVisibility(View.VISIBLE);
					for (int i = 0; i < tmpListEntity.getMediEntities().size(); i++) {
						// Copies seven fields into a new entity rather than storing the response
						// object.
						MedicineEntity infoEntity = new MedicineEntity();
						MedicineEntity medicineEntity = tmpListEntity
								.getMediEntities().get(i);
						infoEntity.setCommonName(medicineEntity
								.getCommonName());
						infoEntity.setIsMediShow(medicineEntity
								.getIsMediShow());
						infoEntity.setPayType(medicineEntity.getPayType());
						infoEntity.setMarkType(medicineEntity.getMarkType());
						infoEntity.setMediName(medicineEntity.getMediName());
						infoEntity.setPayPropo(medicineEntity.getPayPropo());
						infoEntity.setRemark(medicineEntity.getRemark());
						list.add(infoEntity);
					}
					// Removing the footer before the conditional re-add keeps at most one footer
					// attached.
					listView.removeFooterView(moreView);
					// Only "0" means last page. Any other value, including null, adds the footer.
					if ("0".equals(tmpListEntity.getIsHasNext())) {
						// 没有下一页
						moreView.setVisibility(View.GONE);
						bt.setVisibility(View.GONE);
					} else {
						// 有下一页，需要分页加载的提示
						listView.addFooterView(moreView);
						url = ((MedicineList) obj).getPrePage();
						moreView.setVisibility(View.VISIBLE);
						bt.setVisibility(View.VISIBLE);
					}
					// A new adapter is built once per fresh search; later pages only notify it.
					if (null == adapter) {
						adapter = new MedicineAdapter(this, list);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
				else{//没有结果时  更新结果数量
					mTvSearchResult.setText(getResources().getString(R.string.city_search_result,0));
				}
				// Final visibility depends on the accumulated list, not on this page.
				if (list.size() > 0) {
					no_data.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				} else {
					isClick = false;
					text_tip.setText(getResources().getString(
							R.string.nodata_noclick));
					no_data.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			}
		} else {
			// On failure existing rows stay. With an empty list, the tip switches to the clickable
			// text and isClick becomes true.
			if (list.size() > 0) {
				no_data.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} else {
				isClick = true;
				text_tip.setText(getResources().getString(
						R.string.nodata_click));
				no_data.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			ToastUtils.makeText(MedicineSearchActivity.this, "查询失败",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 查询药品信息
	 */
	private void searchContent() {
		// Set even when the input is rejected, like the key handler.
		isClean = true;
		if ("".equals(searchEdit.getText().toString().trim())) {
			// 提示输入要查询的药品名
			ToastUtils.makeText(MedicineSearchActivity.this, "请输入要查询的药品名！",
					Toast.LENGTH_LONG).show();
		} else {
			if (searchEdit.getText().toString().trim().length() < 2) {
				// 提示药品名最少两个字符
				ToastUtils.makeText(MedicineSearchActivity.this, "请输入两个以上字符！",
						Toast.LENGTH_LONG).show();
			} else {
				medicineName = searchEdit.getText().toString().trim();
				searchHttp();
			}
		}
	}
}
