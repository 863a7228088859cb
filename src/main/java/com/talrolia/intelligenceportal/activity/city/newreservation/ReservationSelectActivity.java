/*
 * Hosts the appointment flow in which the user picks a hospital and then one of its departments. A
 * header strip holds two choosers, and each one slides a list fragment into a shared panel.
 * Picking a department closes the panel and loads a detail fragment into a second container. The
 * current hospital and department are saved per user in shared preferences when the screen is
 * left, and restored in onCreate. A location client reports fixes into ReservationUtil, and
 * asynchronous HTTP replies come back by request code through the two onPostHandle overrides.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.city.newreservation.search.ReservationSearchActivity;
import com.talrolia.intelligenceportal.model.newreservation.ReservationDepart;
import com.talrolia.intelligenceportal.model.newreservation.ReservationHospital;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.MsgTools;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReservationSelectActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Placeholder labels that clearSelectDepart and clearSelectHospital put back when a selection
	 * is dropped.
	 */
	private static final String CHOOSE_DEPART = "选择科室";
	private static final String CHOOSE_HOSPITAL = "选择医院";
	private RelativeLayout layoutChooseDepart;
	private RelativeLayout layoutChooseHospital;
	private RelativeLayout layoutDepartClinicContent;
	private TextView textChooseHospital;
	private TextView textChooseDepart;
	private TextView textCount;

	private ReservationFamousDocFragment famousDoctorFragment;
	private ReservationDepDetailFragment depDetailFragment;

	private ImageView imageHosDropDown;
	private ImageView imageDepDropDown;
	private ReservationDepListFragment depListFragment;
	private ReservationHosListFragment hosListFragment;

	private ReservationHospital selectedHospital;
	private ReservationDepart selectedDepart;
	/**
	 * Tracks which fragment was last placed, compared with equals against the list fragments. The
	 * choosers and back() use it to decide whether to reuse the open list or build a new one.
	 */
	private BaseFragment curFragment;
	/**
	 * Set in onCreate to the most recently created instance, so getInstance returns null before
	 * any instance exists.
	 */
	private static ReservationSelectActivity instance;
	private TextView textNum;

	private HttpManger http;

	/**
	 * Prefix joined with "_" and the user id, so each user has a separate preferences file.
	 */
	private final String SHARE_RESERVATION_SELECTION = "reservation_selection";

	private LocationClient mLocationClient;
	private LatLng curLocation;
	/**
	 * Cleared after the first location fix, so coordinates are uploaded only once per activity
	 * instance.
	 */
	private boolean isFirstLoc = true;

	private Animation animMenuIn;
	private Animation animMenuOut;

	private RelativeLayout layoutContent;
	private PopupWindow window;

	private HttpManger dbManager;
	private TextView textTitle;
	private RelativeLayout btnBack;
	private RelativeLayout layoutSearch;
	private RelativeLayout layoutMyInfo;
	private RelativeLayout layoutBgContent;

	/**
	 * The hospital and department recorded by the last selectDepart call. back() uses them to
	 * restore a confirmed pair after the user opens a list and leaves it without choosing.
	 */
	private ReservationHospital lastSelectedHospital;
	private ReservationDepart lastSelectedDepart;

	/**
	 * Listeners are attached before super.onCreate, which is fine because their callbacks only run
	 * once an animation starts, and by then initView has assigned layoutContent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		animMenuIn = AnimationUtils.loadAnimation(this,
				R.anim.reservation_menu_in);
		animMenuOut = AnimationUtils.loadAnimation(this,
				R.anim.reservation_menu_out);
		// As the panel slides in, the arrow of whichever chooser owns the visible list turns up.
		// If curFragment is neither list, both arrows point down.
		animMenuIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				if (curFragment != null
						&& curFragment.equals(hosListFragment))
					updateArrow(true, false);
				else if (curFragment != null
						&& curFragment.equals(depListFragment))
					updateArrow(false, true);
				else
					updateArrow(false, false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		// The panel is hidden only when the slide-out finishes, so the animation stays visible
		// until its end.
		animMenuOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				layoutContent.setVisibility(View.GONE);
				updateArrow(false, false);
			}
		});
		super.onCreate(savedInstanceState);
		System.out.println("--SELECT-onCreate");
		instance = this;
		setContentView(R.layout.reservation_selector);

		// http must exist before initView, because initView calls sendGetReservationCount.
		// loadSelection runs after initView, because it writes to views that initView looks up.
		http = new HttpManger(this, mHandler);
		initView();
		loadSelection();
		sendQueryReservationBind();
	}

	/**
	 * Applies the "hospital" and "depart" extras of a newly delivered intent. If both are null,
	 * the current selection is left unchanged.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		System.out.println("--SELECT-onNewIntent");
		ReservationHospital hos = (ReservationHospital) intent
				.getSerializableExtra("hospital");
		ReservationDepart dep = (ReservationDepart) intent
				.getSerializableExtra("depart");
		setSelection(hos, dep);
	}

	/**
	 * If a department arrives without a hospital, a hospital is built from the department's
	 * hosCode and hosName. For example, a department with hosCode "H1" yields a hospital with code
	 * "H1", then the department detail opens. A hospital alone opens its department list instead.
	 */
	private void setSelection(ReservationHospital hos, ReservationDepart dep) {
		if (dep != null) {
			if (hos == null) {
				hos = new ReservationHospital();
				hos.setHosCode(dep.getHosCode());
				hos.setHosName(dep.getHosName());
			}
			this.setSelectedHospital(hos);
			selectDepart(dep);
		} else if (hos != null) {
			selectHospital(hos);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the badge count in textNum is refreshed each time the screen
		// returns.
		sendQueryAutoList();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Sends the user's id number, phone and nickname under request code 2801. The reply is read in
	 * the four-argument onPostHandle.
	 */
	private void sendQueryReservationBind() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("idnumber", IpApplication.getInstance().getIdNumber());
		params.put("phone", IpApplication.getInstance().getTelPhone());
		params.put("name", IpApplication.MY_NICKNAME);
		http.httpRequest(2801, params);
	}

	public static ReservationSelectActivity getInstance() {
		return instance;
	}

	private void initView() {
		textTitle = (TextView) findViewById(R.id.text_title);
		textTitle.setText("预约挂号");
		btnBack = (RelativeLayout) findViewById(R.id.btn_left);
		dbManager = new HttpManger(this, mHandler);

		layoutChooseDepart = (RelativeLayout) findViewById(R.id.choosedepartlayout);
		layoutChooseHospital = (RelativeLayout) findViewById(R.id.choosehospitallayout);
		textChooseHospital = (TextView) findViewById(R.id.choosehospitaltext);
		textChooseDepart = (TextView) findViewById(R.id.choosedeparttext);
		layoutSearch = (RelativeLayout) findViewById(R.id.layout_search);
		layoutMyInfo = (RelativeLayout) findViewById(R.id.btn_right);
		layoutDepartClinicContent = (RelativeLayout) findViewById(R.id.contentcliniclayout);
		imageHosDropDown = (ImageView) findViewById(R.id.image_dropdown_hospital);
		imageDepDropDown = (ImageView) findViewById(R.id.image_dropdown_depart);
		textCount = ((TextView) findViewById(R.id.count));

		layoutSearch.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		layoutChooseDepart.setOnClickListener(this);
		layoutChooseHospital.setOnClickListener(this);
		layoutMyInfo.setOnClickListener(this);

		famousDoctorFragment = ReservationFamousDocFragment.newInstance();

		layoutContent = (RelativeLayout) findViewById(R.id.contentlayout);

		textNum = (TextView) findViewById(R.id.textNum);

		showFamousDoctor();
		startLocation();
		sendGetReservationCount();
	}

	/**
	 * Puts the default fragment into the background container. It is also shown again when back()
	 * abandons a selection.
	 */
	private void showFamousDoctor() {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.contentbglayout, famousDoctorFragment);
		transaction.commit();
	}

	public void sendGetReservationCount() {
		HashMap<String, String> params = new HashMap<String, String>();
		http.httpRequest(2824, params);
	}

	/**
	 * Requests a high-accuracy fix in bd09ll coordinates every 5000 ms, including address and
	 * direction. Fixes go to locListener until onDestroy stops the client.
	 */
	public void startLocation() {
		mLocationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);

		mLocationClient.registerLocationListener(locListener);
		mLocationClient.start();
	}

	/**
	 * Does nothing without a hospital, so an earlier saved selection survives in that case.
	 * Otherwise it clears the file and writes a single "selection" JSON value. The value holds the
	 * department fields plus the hospital code and name, or the hospital code and name alone.
	 */
	public void saveSelection() {
		if (getSelectedHospital() == null) {
			return;
		}
		try {
			SharedPreferences settings = getSharedPreferences(
					SHARE_RESERVATION_SELECTION + "_"
							+ IpApplication.getInstance().getUserId_2(),
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.clear();

			if (this.getSelectedDepart() != null) {
				String depId = getSelectedDepart().getDepId();
				String depName = getSelectedDepart().getDepName();
				String hosCode = getSelectedHospital().getHosCode();
				String hosName = getSelectedHospital().getHosName();
				String depType = getSelectedDepart().getDepType();
				String depTypeName = getSelectedDepart().getDepTypeName();
				JSONObject json = new JSONObject();
				json.put("depId", depId);
				json.put("depName", depName);
				json.put("hosCode", hosCode);
				json.put("hosName", hosName);
				json.put("depType", depType);
				json.put("depTypeName", depTypeName);
				editor.putString("selection", json.toString());
				editor.commit();
			} else if (this.getSelectedHospital() != null) {
				String hosCode = getSelectedHospital().getHosCode() + "";
				String hosName = getSelectedHospital().getHosName() + "";
				JSONObject json = new JSONObject();

				json.put("hosCode", hosCode);
				json.put("hosName", hosName);

				editor.putString("selection", json.toString());
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * When the panel is hidden, or it shows something other than a list, back saves the selection
	 * and finishes. With a list open, an existing department just closes the panel. With no
	 * department, the last confirmed pair is restored and routed through chooseDepart. With no
	 * pair at all, the hospital is cleared and the screen returns to the default fragment.
	 */
	private void back() {
		if (layoutContent.getVisibility() == View.VISIBLE) {
			if (curFragment != null && curFragment.equals(depListFragment)) {
				if (getSelectedDepart() != null)
					chooseDepart();
				else if (lastSelectedDepart != null) {
					setSelectedDepart(lastSelectedDepart);
					setSelectedHospital(lastSelectedHospital);
					chooseDepart();
				} else {
					clearSelectHospital();
					layoutContent.startAnimation(animMenuOut);
					showFamousDoctor();
				}
			} else if (curFragment != null
					&& curFragment.equals(hosListFragment)) {
				if (getSelectedDepart() != null)
					chooseHospital();
				else if (lastSelectedDepart != null) {
					setSelectedDepart(lastSelectedDepart);
					setSelectedHospital(lastSelectedHospital);
					chooseDepart();
				} else {
					clearSelectHospital();
					layoutContent.startAnimation(animMenuOut);
					showFamousDoctor();
				}
			} else {
				saveSelection();
				finish();
			}
		} else {
			saveSelection();
			finish();
		}

	}

	/**
	 * A missing key yields "" from optString. The department is restored only when both depId and
	 * hosCode are non-empty. A hospital code alone restores just the hospital, which opens its
	 * department list. A file with no selection keeps the panel hidden.
	 */
	public void loadSelection() {
		SharedPreferences settings = getSharedPreferences(
				SHARE_RESERVATION_SELECTION + "_"
						+ IpApplication.getInstance().getUserId_2(),
				Context.MODE_PRIVATE);
		String text = settings.getString("selection", "");
		if (text.equals("")) {
			layoutContent.setVisibility(View.GONE);
			return;
		}
		JSONObject json;
		try {
			json = new JSONObject(text);
			String depId = json.optString("depId");
			String depName = json.optString("depName");
			String hosCode = json.optString("hosCode");
			String hosName = json.optString("hosName");
			String depType = json.optString("depType");
			String depTypeName = json.optString("depTypeName");
			if (!depId.equals("") && !hosCode.equals("")) {
				ReservationHospital hos = new ReservationHospital();
				hos.setHosCode(hosCode);
				hos.setHosName(hosName);
				ReservationDepart dep = new ReservationDepart();
				dep.setDepId(depId);
				dep.setDepName(depName);
				dep.setHosCode(hosCode);
				dep.setHosName(hosName);
				dep.setDepType(depType);
				dep.setDepTypeName(depTypeName);
				setSelection(hos, dep);
			} else if (!hosCode.equals("")) {
				ReservationHospital hos = new ReservationHospital();
				hos.setHosCode(hosCode);
				hos.setHosName(hosName);
				setSelection(hos, null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ReservationHospital getSelectedHospital() {
		return selectedHospital;
	}

	/**
	 * The argument must be non-null, since its name is read at once for the label.
	 */
	public void setSelectedHospital(ReservationHospital selectedHospital) {
		this.selectedHospital = selectedHospital;
		textChooseHospital.setText(selectedHospital.getHosName());

	}

	/**
	 * The department is cleared first, so a department from a previous hospital cannot stay
	 * attached. The department list then slides in with its arrow up.
	 */
	public void selectHospital(ReservationHospital hospital) {
		this.clearSelectDepart();
		setSelectedHospital(hospital);
		layoutContent.setVisibility(View.VISIBLE);
		layoutContent.startAnimation(animMenuIn);
		updateDepListFragment();
		updateArrow(false, true);
	}

	private void updateArrow(boolean hosArrowUp, boolean depArrowUp) {
		if (hosArrowUp) {
			imageHosDropDown
					.setBackgroundResource(R.drawable.reservation_select_arrowup);
		} else {
			imageHosDropDown
					.setBackgroundResource(R.drawable.reservation_select_arrowdown);
		}
		if (depArrowUp) {
			imageDepDropDown
					.setBackgroundResource(R.drawable.reservation_select_arrowup);
		} else {
			imageDepDropDown
					.setBackgroundResource(R.drawable.reservation_select_arrowdown);
		}

	}

	public ReservationDepart getSelectedDepart() {
		return selectedDepart;
	}

	public void setSelectedDepart(ReservationDepart selectedDepart) {
		this.selectedDepart = selectedDepart;
		textChooseDepart.setText(selectedDepart.getDepName());
	}

	/**
	 * Records the last pair before the new department is set. The hospital recorded is the one
	 * already selected, which setSelection sets beforehand. The panel then closes and the
	 * department detail loads.
	 */
	public void selectDepart(ReservationDepart depart) {
		lastSelectedHospital = selectedHospital;
		lastSelectedDepart = depart;
		setSelectedDepart(depart);
		layoutContent.startAnimation(animMenuOut);
		updateArrow(false, false);
		showDepartClinic();
	}

	/**
	 * Builds a new list fragment on every call and makes it curFragment, so the next
	 * chooseHospital can tell that this list is the one on screen.
	 */
	private void updateHosListFragment() {
		layoutContent.removeAllViews();
		hosListFragment = ReservationHosListFragment.newInstance();
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.contentlayout, hosListFragment);
		transaction.commit();
		updateBgImage();
		curFragment = hosListFragment;
	}

	private void updateBgImage() {
	}

	private void updateDepListFragment() {
		layoutContent.removeAllViews();
		depListFragment = ReservationDepListFragment.newInstance();
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.contentlayout, depListFragment);
		transaction.commit();
		updateBgImage();
		curFragment = depListFragment;
	}

	/**
	 * Setting curFragment to the detail fragment makes the next chooser tap build a new list
	 * instead of reusing one.
	 */
	private void showDepartClinic() {
		layoutDepartClinicContent.removeAllViews();
		layoutDepartClinicContent.setVisibility(View.VISIBLE);
		depDetailFragment = ReservationDepDetailFragment.newInstance();
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.contentcliniclayout, depDetailFragment);
		transaction.commit();
		curFragment = depDetailFragment;
	}

	/**
	 * Forgetting curFragment when it is the hospital list makes the next chooseHospital build a
	 * new list.
	 */
	public void clearSelectHospital() {
		selectedHospital = null;
		textChooseHospital.setText(CHOOSE_HOSPITAL);
		if (curFragment != null && curFragment.equals(hosListFragment))
			curFragment = null;
	}

	/**
	 * When the department list is current, only the depListFragment reference is dropped.
	 * curFragment itself is left unchanged.
	 */
	public void clearSelectDepart() {
		selectedDepart = null;
		textChooseDepart.setText(CHOOSE_DEPART);
		if (curFragment != null && curFragment.equals(depListFragment))
			depListFragment = null;
	}

	/**
	 * 定位信息监听器
	 */
	private final BDLocationListener locListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(final BDLocation location) {
			if (location != null) {
				curLocation = new LatLng(location.getLatitude(),
						location.getLongitude());

				if (isFirstLoc) {
					sendCreateInfoUpload(location.getLatitude() + "", location
							.getLongitude() + "");
					isFirstLoc = false;
				}
				if (ReservationUtil.getCurLocation() == null) {
					ReservationUtil.setCurLocation(curLocation);
				} else {
					ReservationUtil.setCurLocation(curLocation);
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		mLocationClient.stop();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			back();
			break;
		case R.id.btn_right:
			Intent intentMy = new Intent(this,
					ReservationManageMemberActivity.class);
			intentMy.putExtra("IntentMyOper", "IntentMy");
			startActivity(intentMy);
			break;
		case R.id.choosehospitallayout:
			chooseHospital();
			break;
		case R.id.choosedepartlayout:
			chooseDepart();
			break;
		case R.id.layout_search:
			Intent intent = new Intent(this, ReservationSearchActivity.class);
			startActivity(intent);
			break;
		}

	}

	/**
	 * If the hospital list is already placed and the panel is visible, a tap closes it only when a
	 * department exists, so the list stays open until a choice is made. A hidden panel slides back
	 * in with the same list. Any other current fragment causes a new list to be built.
	 */
	private void chooseHospital() {

		if (curFragment != null && curFragment.equals(hosListFragment)) {
			if (layoutContent.getVisibility() == View.VISIBLE) {
				if (getSelectedDepart() != null) {
					layoutContent.startAnimation(animMenuOut);
					updateArrow(false, false);
				}
			} else {
				layoutContent.setVisibility(View.VISIBLE);
				layoutContent.startAnimation(animMenuIn);
			}
		} else {
			layoutContent.setVisibility(View.VISIBLE);
			updateHosListFragment();
			layoutContent.startAnimation(animMenuIn);
		}
	}

	/**
	 * Same rules as chooseHospital, applied to the department list. It shows a toast and returns
	 * while no hospital is selected.
	 */
	private void chooseDepart() {
		if (getSelectedHospital() == null) {
			ToastUtils.makeText(ReservationSelectActivity.this, "请先选择医院", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		if (curFragment != null && curFragment.equals(depListFragment)) {
			if (layoutContent.getVisibility() == View.VISIBLE) {
				if (getSelectedDepart() != null) {
					layoutContent.startAnimation(animMenuOut);
					updateArrow(false, false);
				}
			} else {
				layoutContent.setVisibility(View.VISIBLE);
				layoutContent.startAnimation(animMenuIn);
			}
		} else {
			layoutContent.setVisibility(View.VISIBLE);
			updateDepListFragment();
			layoutContent.startAnimation(animMenuIn);
		}

	}

	/**
	 * 此方法为异步处理结束后操作
	 * 
	 * @param what
	 *            返回的 what，请求码
	 * @param obj
	 *            返回的消息
	 * @param isTrue
	 *            请求是否成功 true : 成功 , false ： 失败
	 */
	@Override
	protected void onPostHandle(int what, Object obj, boolean isTrue, int isMsg) {
		// 将加载框取消
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		super.onPostHandle(what, obj, isTrue, isMsg);
		if (isTrue) {
			switch (what) {
			case 2801:
				JSONObject jsonObject = (JSONObject) obj;
				String returnflag = jsonObject.optString("returnFlag");
				if (returnflag.equals("1")) {
				} else if (returnflag.equals("2")) {
				} else if (returnflag.equals("3")) {
				} else if (returnflag.equals("4")) {
					String yuyueAccount = jsonObject.optString("yuyueAccount");
					String pwd = jsonObject.optString("password");
					String idnumber = jsonObject.optString("idnumber");
					String name = jsonObject.optString("name");
					String phone = jsonObject.optString("phone");
					String nick = jsonObject.optString("nick");
					ReservationUtil.CurrentAccount.setYuyueAccount(yuyueAccount);
					ReservationUtil.CurrentAccount.setPassword(pwd);
					ReservationUtil.CurrentAccount.setIdnumber(idnumber);
					ReservationUtil.CurrentAccount.setName(name);
					ReservationUtil.CurrentAccount.setPhone(phone);
					ReservationUtil.CurrentAccount.setNick(nick);
				}

				break;

			case 2824: {
				JSONObject result = (JSONObject) obj;
				String yuyueCount = result.optString("yuYueCount");
				MsgTools.showToastInCenter(ReservationSelectActivity.this, "已有"
						+ yuyueCount + "位预约成功", Toast.LENGTH_LONG);
				break;
			}
			}
		}
	}

	private void sendCreateInfoUpload(String latitude, String longitude) {
		// 发送请求
		Map<String, String> params = new HashMap<String, String>();
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		params.put("moudlekey", "csyxgh");
		http.httpRequest(2708, params);
	}

	/**
	 * Request code 2954. The five-argument onPostHandle turns its djzCount into the badge text.
	 */
	private void sendQueryAutoList() {
		HashMap<String, String> params = new HashMap<String, String>();
		http.httpRequest(2954, params);
	}

	/**
	 * For code 2954, an empty or "0" count hides the badge and a count above 30 shows "30+". For
	 * example, "45" gives "30+", "7" gives "7", and a non-numeric value makes parseInt throw,
	 * which hides the badge. A failed request shows the server message if there is one, and a
	 * generic network error otherwise.
	 */
	@Override
	protected void onPostHandle(int what, Object obj, boolean isTrue, int isMsg,
								String msg) {
		super.onPostHandle(what, obj, isTrue, isMsg, msg);
		// 将加载框取消
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (isTrue) {
			switch (what) {
			case 2954: {

				JSONObject jsonObject = (JSONObject) obj;
				String djzCount = jsonObject.optString("djzCount");
				if (djzCount == null || "".equals(djzCount)
						|| "0".equals(djzCount)) {
					textNum.setVisibility(View.GONE);
				} else {
					textNum.setVisibility(View.VISIBLE);
					try {
						if (Integer.parseInt(djzCount) > 30) {
							textNum.setText("30" + "+");
						} else {
							textNum.setText(djzCount + "");
						}
					} catch (Exception e) {
						textNum.setVisibility(View.GONE);
					}

				}

				return;
			}
			default:
				break;
			}
		} else {
			if (msg != null && !"".equals(msg)) {
				ToastUtils.makeText(this, msg, Toast.LENGTH_LONG).show();
			} else {
				NetworkUtils.showNetWorkError(this);
			}
		}
	}
}
