/*
 * Shows one screen in three modes, chosen by the integer "type" extra: confirming a manual booking
 * for a chosen slot, confirming an automatic booking for a doctor, or showing an existing booking.
 * onCreate and onNewIntent both go through initStatus, which reads the current intent and fills
 * the shared view fields from a serialized hao, doctor or yuyue extra. User actions build string
 * maps and send them through HttpManger with a numeric action id. Results come back in
 * onPostHandle under the same id, where they set the current patient or open the next screen. Each
 * booking, cancel or rebook request needs the patient field, set by setPatient from the member
 * list response or a child activity's result.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.tipdialog.TipPopuWindow;
import com.talrolia.intelligenceportal.model.newreservation.ReservationDepart;
import com.talrolia.intelligenceportal.model.newreservation.ReservationDetailEntity;
import com.talrolia.intelligenceportal.model.newreservation.ReservationDoctor;
import com.talrolia.intelligenceportal.model.newreservation.ReservationDoctorHao;
import com.talrolia.intelligenceportal.model.newreservation.ReservationMemberEntity;
import com.talrolia.intelligenceportal.model.newreservation.ReservationMemberList;
import com.talrolia.intelligenceportal.model.newreservation.ReservationNext;
import com.talrolia.intelligenceportal.model.newreservation.ReservationYuYue;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 手动，自动预约界面
 */

public class ReservationReservationDetailActivity extends BaseActivity implements OnClickListener {

	/**
	 * Mode values read from the "type" extra; initStatus picks the init method and confirm() picks
	 * the request from them. A missing extra reads as -1, so it is never mistaken for detail mode,
	 * which is 0.
	 */
	public final static int TYPE_RESERVATIONDETAIL = 0;// 预约详情

	public final static int TYPE_RESERVATIONCONFIRM = 1;// 预约确认

	public final static int TYPE_RESERVATIONAUTOMATIC = 2;// 自动预约确认

	/**
	 * Request codes for startActivityForResult, matched in onActivityResult. The member list and
	 * account check screens return a "member" extra; the add-member code only triggers a reload of
	 * the patient list.
	 */
	public final static int REQUEST_MEMBERLIST = 0;
	public final static int REQUEST_ADDMENBER = 1;
	public final static int REQUEST_CHECKACCOUNT = 2;

	// 布局
	private LinearLayout layoutReservationDetail;
	private RelativeLayout layoutPatientInfo;
	private RelativeLayout layoutCardInfo;
	private RelativeLayout layoutReservaitionConfirm;
	private RelativeLayout layoutReservationInfo;
	private RelativeLayout layoutDoctorName;
	private RelativeLayout layoutReservationTimeAndFee;
	private LinearLayout layoutCardNum;
	private LinearLayout layoutCardPassword;

	// 预约确认，详情
	private TextView textDoctorName;
	private TextView textHospitalName;
	private TextView textDepartName;
	private TextView textWorkDateAndTime;
	private TextView textWorkDateAndTimeSection; // 按时段就诊,时段
	private TextView textTakeTimeSection; // 按时段就诊,取号时间
	private LinearLayout layoutSection;// 显示是否按时段就诊布局
	private RelativeLayout layoutNoSection;

	private TextView textCharge;
	private TextView textPatientName;
	private TextView textPatientIdcardNum;
	private TextView textPatientMobile;
	private EditText textCardNum;
	private EditText textCardPassword;
	private Button butConfirm;
	private TextView textTitle;
	private RelativeLayout btnBack;
	private Button butOperate;
	private TextView textReservationCode;
	private TextView textReservationTime;
	private LinearLayout layoutReservationState;
	private TextView textReservationState;

	private RelativeLayout layoutPatientSelected;
	private RelativeLayout layoutPatientUnSelected;
	private ImageView imagePatientArrow;

	private Button butReservationMustSee;
	private RelativeLayout layoutShare;

	/**
	 * Current mode, read again from the intent in initStatus so a new intent can switch modes;
	 * onClick and confirm() branch on it.
	 */
	private int type;

	// region 接收到的参数

	private ReservationMemberEntity patient;// 就诊人

	/**
	 * Set only in initDetail, so operate() and sendReservationNext, which read it, depend on
	 * detail mode having been shown.
	 */
	private ReservationYuYue yuyue;// 手动预约确认成功后返回的数据

	/**
	 * Set in initAutoMatic; sendAutoReservaton reads its codes and flag, and the 2819 success
	 * branch passes it to the result screen.
	 */
	ReservationDoctor doctor;// 自动预约的医生

	/**
	 * Set in initConfirm; supplies the slot fields for the 2812 request and is copied onto the
	 * booking returned by that request.
	 */
	private ReservationDoctorHao hao;// 手动预约的挂号项

	/**
	 * Shared by the account-link prompt and the cancel confirmation; each listener dismisses
	 * whatever popup is stored here at click time, so showing a new popup replaces the reference.
	 */
	private PopupWindow popAccoutConfirm;// 关联12320提示。

	/**
	 * Taken from intent extras in confirm mode or from yuyue in detail mode; sent with the booking
	 * request and copied onto the returned booking.
	 */
	private String hosName;
	private String depName;
	private String docName;

	/**
	 * Built with the base class handler, so replies to httpRequest reach onPostHandle on this
	 * activity.
	 */
	private HttpManger http;

	// endregion

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.reservation_reservationdetail);

		// Must exist before initView runs, because initView calls initStatus, which can call
		// sendPatientList.
		http = new HttpManger(this, mHandler);

		// Read here only to reject a missing extra early; initStatus reads it again.
		type = getIntent().getIntExtra("type", -1);

		if (type == -1) {
			ToastUtils.makeText(this, "预约参数错误！", Toast.LENGTH_SHORT).show();
			finish();
		}

		// Binds views, then renders the current mode through initStatus.
		initView();

		System.out.println("--RESERVATION-onCreate----");

	}

	private void initView() {

		// Section layouts toggled per mode by the init methods.
		layoutReservationDetail = (LinearLayout) findViewById(R.id.reservation_reservationdetail);

		layoutPatientInfo = (RelativeLayout) findViewById(R.id.reservation_patientinfo);
		layoutCardInfo = (RelativeLayout) findViewById(R.id.reservation_cardinfo);
		layoutReservaitionConfirm = (RelativeLayout) findViewById(R.id.reservation_reservationconfirm);
		layoutReservationInfo = (RelativeLayout) findViewById(R.id.reservation_reservationinfo);

		layoutDoctorName = (RelativeLayout) findViewById(R.id.reservation_doctnamelayout);
		layoutReservationTimeAndFee = (RelativeLayout) findViewById(R.id.reservation_timeandfee);
		layoutCardNum = (LinearLayout) findViewById(R.id.card_number_layout);
		layoutCardPassword = (LinearLayout) findViewById(R.id.card_password_layout);

		textDoctorName = (TextView) findViewById(R.id.doctor_name);
		textHospitalName = (TextView) findViewById(R.id.hospital_name);
		textDepartName = (TextView) findViewById(R.id.depart_name);
		textWorkDateAndTime = (TextView) findViewById(R.id.reservation_datetime);
		textWorkDateAndTimeSection = (TextView) findViewById(R.id.reservation_datetime_section);
		textTakeTimeSection = (TextView) findViewById(R.id.reservation_taketime_section);
		layoutSection = (LinearLayout) findViewById(R.id.reservation_order_section);
		layoutNoSection = (RelativeLayout) findViewById(R.id.reservation_order_nosection);
		textCharge = (TextView) findViewById(R.id.reservation_charge);
		textPatientName = (TextView) findViewById(R.id.textname);
		textPatientIdcardNum = (TextView) findViewById(R.id.textuser);
		textPatientMobile = (TextView) findViewById(R.id.textmoblie);
		textCardNum = (EditText) findViewById(R.id.card_no_edt);
		textCardPassword = (EditText) findViewById(R.id.card_password_edt);
		butConfirm = (Button) findViewById(R.id.confirm_btn);

		textTitle = (TextView) findViewById(R.id.text_title);
		btnBack = (RelativeLayout) findViewById(R.id.btn_left);
		butOperate = (Button) findViewById(R.id.reservation_operate);
		textReservationCode = (TextView) findViewById(R.id.reservation_code);
		textReservationTime = (TextView) findViewById(R.id.reservation_time);
		layoutReservationState = (LinearLayout) findViewById(R.id.reservation_statelayout);
		textReservationState = (TextView) findViewById(R.id.reservation_state);
		layoutPatientSelected = (RelativeLayout) findViewById(R.id.patient_layout_selected);
		layoutPatientUnSelected = (RelativeLayout) findViewById(R.id.patient_layout_unselected);
		imagePatientArrow = (ImageView) findViewById(R.id.patient_arrow);
		butReservationMustSee = (Button) findViewById(R.id.reservation_mustsee);
		layoutShare = (RelativeLayout) findViewById(R.id.reservation_share);

		// Every clickable view is routed to this activity's onClick, which dispatches on view id.
		layoutPatientSelected.setOnClickListener(this);
		layoutPatientUnSelected.setOnClickListener(this);
		butConfirm.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		butOperate.setOnClickListener(this);
		layoutShare.setOnClickListener(this);

		butReservationMustSee.setOnClickListener(this);

		// Starts with the "no patient" row visible; passing null changes only the rows, not the
		// patient field.
		setPatient(null);

		// Fills the screen for the mode in the launching intent.
		initStatus();

	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);

		// Replaces the stored intent so initStatus and the init methods read the new extras
		// instead of the launch ones.
		setIntent(intent);

		// btnBack is assigned in initView, so null means the views are not bound yet and
		// initStatus would fail on them.
		if (btnBack == null)
			// 布局尚未加载完成时不刷新界面
			return;

		System.out.println("--RESERVATION-onNewIntent----");

		initStatus();
	}

	private void initStatus()

	{

		// Read again so a new intent can change the mode shown.
		type = getIntent().getIntExtra("type", -1);

		// An unknown type only shows a toast; none of the branches below matches, so the screen
		// keeps its previous state.
		if (type == -1) {
			ToastUtils.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
		}

		if (type == TYPE_RESERVATIONAUTOMATIC) {
			initAutoMatic();
		} else if (type == TYPE_RESERVATIONCONFIRM) {
			initConfirm();
		} else if (type == TYPE_RESERVATIONDETAIL) {
			initDetail();
		}

	}

	/**
	 * Sets up manual booking confirmation: patient can be chosen, booking info is hidden, slot
	 * data comes from the "hao" extra and names from separate string extras, then the patient list
	 * is requested.
	 */
	private void initConfirm() {

		layoutReservaitionConfirm.setVisibility(View.VISIBLE);// 预约确认布局Visible
		layoutReservationTimeAndFee.setVisibility(View.VISIBLE);// 预约就诊时间和费用布局visible
		layoutReservationDetail.setVisibility(View.VISIBLE);
		layoutPatientInfo.setVisibility(View.VISIBLE);// 就诊人信息布局Visible

		layoutPatientSelected.setEnabled(true);// 可以选择就诊人
		layoutReservationInfo.setVisibility(View.GONE);// 预约信息
		textTitle.setText("预约确认");

		// 获取前页面传入的数据
		hao = (ReservationDoctorHao) getIntent().getSerializableExtra("hao");
		docName = getIntent().getStringExtra("docName");
		hosName = getIntent().getStringExtra("hosName");
		depName = getIntent().getStringExtra("depName");

		// An empty or missing doctor name hides the doctor row rather than showing a blank.
		if (docName != null && docName.length() > 0) {
			textDoctorName.setText("" + docName);
		} else {
			layoutDoctorName.setVisibility(View.GONE);
		}
		textHospitalName.setText("" + hosName);
		textDepartName.setText("" + depName);

		// An isSeg of "1" means a timed slot: two lines built from the nested detail, date plus
		// weekday, then start-end range or take time plus work time. Any other value shows a
		// single line of date, weekday and work time from hao itself.
		if ("1".equals(hao.getIsSeg())) {
			layoutSection.setVisibility(View.VISIBLE);
			layoutNoSection.setVisibility(View.GONE);

			ReservationDetailEntity tempDetail = hao.getReservationDetail();

			textWorkDateAndTimeSection
					.setText(tempDetail.getWorkDate() + " "
							+ ReservationUtil.getWeekString(tempDetail
									.getWorkDate()) + "\n"
							+ tempDetail.getStartTime() + "-"
							+ tempDetail.getEndTime() + " "
							+ tempDetail.getWorkTime());
			textTakeTimeSection
					.setText(tempDetail.getWorkDate() + " "
							+ ReservationUtil.getWeekString(tempDetail
									.getWorkDate()) + "\n"
							+ tempDetail.getTakeTime() + " "
							+ tempDetail.getWorkTime());
		} else {
			layoutNoSection.setVisibility(View.VISIBLE);
			layoutSection.setVisibility(View.GONE);
			textWorkDateAndTime.setText(hao.getWorkDate()
					+ " "
					+ ReservationUtil.getWeekString(hao.getWorkDate()) + " "
					+ hao.getWorkTime());
		}

		// Charge is shown with a "元" suffix, e.g. 5 becomes "5元".
		textCharge.setText(hao.getCharge() + "元");

		// hosFlag "1" means card and password, "2" card only, anything else neither; the same
		// mapping is used in the other init methods and in every request builder.
		if ("1".equals(hao.getHosFlag())) {// 有卡有密码
			layoutCardInfo.setVisibility(View.VISIBLE);

		} else if ("2".equals(hao.getHosFlag())) {// 有卡无密码
			layoutCardInfo.setVisibility(View.VISIBLE);
			layoutCardPassword.setVisibility(View.GONE);
		} else {// 无卡无密码
			layoutCardInfo.setVisibility(View.GONE);
		}

		// 同步出就诊人信息
		sendPatientList();

	}

	/**
	 * Sets up the read-only view of an existing booking from the "yuyue" and "patient" extras;
	 * patient taps are disabled and the selector arrow hidden.
	 */
	private void initDetail() {

		textTitle.setText("预约详情");

		layoutReservationDetail.setVisibility(View.VISIBLE);
		layoutReservaitionConfirm.setVisibility(View.GONE);// 预约确认布局
		// GONE
		layoutReservationTimeAndFee.setVisibility(View.VISIBLE);// 预约就诊时间和费用布局visible
		layoutReservationInfo.setVisibility(View.VISIBLE);// 预约信息Visible
		layoutPatientInfo.setEnabled(false);// 就诊人布局不可点击
		layoutPatientSelected.setEnabled(false);// 就诊人布局不可点击
		imagePatientArrow.setVisibility(View.GONE);// 预约就诊人选择不显示

		yuyue = (ReservationYuYue) getIntent().getSerializableExtra("yuyue");

		patient = (ReservationMemberEntity) getIntent().getSerializableExtra(
				"patient");
		// A null patient extra leaves the "no patient" row showing.
		setPatient(patient);

		if ("1".equals(yuyue.getHosFlag())) {// 有卡有密码
			layoutCardInfo.setVisibility(View.VISIBLE);

		} else if ("2".equals(yuyue.getHosFlag())) {// 有卡无密码
			layoutCardInfo.setVisibility(View.VISIBLE);
			layoutCardPassword.setVisibility(View.GONE);
		} else {// 无卡无密码
			layoutCardInfo.setVisibility(View.GONE);
		}

		// A cancel value of "0" offers cancelling. Otherwise states "0", "3", "4", "5" and "6"
		// offer booking again, and any other state disables the button. operate() applies the same
		// rule when the button is clicked.
		if ("0".equals(yuyue.getCancel())) {
			butOperate.setText("取消预约");
			butOperate.setEnabled(true);

		} else {// 不可取消
			// Card fields are hidden whenever cancelling is not offered, since only the cancel
			// request sends them.
			layoutCardInfo.setVisibility(View.GONE);
			if (yuyue.getState().equals("0") || yuyue.getState().equals("3")
					|| yuyue.getState().equals("4")
					|| yuyue.getState().equals("5")
					|| yuyue.getState().equals("6")) {
				butOperate.setText("再次预约");
				butOperate.setEnabled(true);

			} else {
				butOperate.setText("不可退约");
				butOperate.setTextColor(getResources().getColor(
						R.color.reservation_textlightgray));
				butOperate.setEnabled(false);
			}

		}

		// Trimmed here, so a name of only spaces also hides the doctor row.
		docName = yuyue.getDocName();

		if (docName != null && docName.trim().length() > 0) {
			textDoctorName.setText("" + docName);
		} else {
			layoutDoctorName.setVisibility(View.GONE);
		}

		hosName = yuyue.getHosName();
		textHospitalName.setText("" + hosName);
		depName = yuyue.getDepName();
		textDepartName.setText("" + depName);
		textWorkDateAndTime
				.setText(yuyue.getReservedDate()
						+ " "
						+ ReservationUtil.getWeekString(yuyue
								.getReservedDate()) + " "
						+ yuyue.getReservedTime());
		textReservationCode.setText("" + yuyue.getVerifyCode());
		// Fetch time is shown through ReservationUtil.getFormatTime.
		textReservationTime.setText(""
				+ ReservationUtil.getFormatTime(yuyue.getFetchTime()));
		textCharge.setText(yuyue.getCharge() + "元");
		// When the state maps to an empty name, the whole state row is hidden instead of showing a
		// blank label.
		String state = ReservationUtil.getStateName(yuyue.getState());
		if ("".equals(state)) {
			layoutReservationState.setVisibility(View.GONE);
		} else {
			textReservationState.setText(state);
		}

	}

	/**
	 * Sets up automatic booking confirmation for the "doctor" extra: there is no slot, so the time
	 * and fee section is hidden, and the patient list is requested to pick a default patient.
	 */
	private void initAutoMatic() {

		layoutReservationDetail.setVisibility(View.VISIBLE);
		layoutReservaitionConfirm.setVisibility(View.VISIBLE);// 预约确认布局Visible
		layoutReservationTimeAndFee.setVisibility(View.GONE);// 预约就诊时间和费用布局GONE
		layoutPatientInfo.setVisibility(View.VISIBLE);// 就诊人信息布局Visible
		layoutReservationInfo.setVisibility(View.GONE);// 预约信息GONE
		layoutPatientSelected.setEnabled(true);// 可以选择就诊人

		textTitle.setText("自动预约确认");

		doctor = (ReservationDoctor) getIntent().getSerializableExtra("doctor");

		layoutReservationTimeAndFee.setVisibility(View.GONE);// 预约时间，费用
		// View
		// GONE

		textDoctorName.setText(doctor.getDocName());
		textHospitalName.setText(doctor.getHosName());
		textDepartName.setText(doctor.getDepName());

		if ("1".equals(doctor.getHosFlag())) {// 有卡有密码
			layoutCardInfo.setVisibility(View.VISIBLE);

		} else if ("2".equals(doctor.getHosFlag())) {// 有卡无密码
			layoutCardInfo.setVisibility(View.VISIBLE);
			layoutCardPassword.setVisibility(View.GONE);
		} else {// 无卡无密码
			layoutCardInfo.setVisibility(View.GONE);
		}

		// 同步出就诊人信息
		sendPatientList();

	}

	/**
	 * 同步数据
	 */
	private void sendPatientList() {

		// The loading dialog is shown before the request, and onPostHandle dismisses it when any
		// reply arrives.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

		Map<String, String> map = new HashMap<>();

		// Action 2811 takes no parameters; its reply picks the default patient in onPostHandle.
		http.httpRequest(2811, map, true);

	}

	/**
	 * 取消自动预约挂号
	 */
	private void sendCancelAutoReservation() {
		String cardNum = textCardNum.getText().toString();
		String cardPassword = textCardPassword.getText().toString();
		if (patient == null) {
			ToastUtils.makeText(this, "请输入就诊者", Toast.LENGTH_SHORT).show();
			return;
		}
		String yuyueAccount = patient.getYuyueAccount();

		Map<String, String> map = new HashMap<>();

		map.put("optType", "0");
		map.put("hosCode", doctor.getHosCode());
		map.put("depId", doctor.getDepId());
		map.put("docId", doctor.getDocId());
		map.put("yuyueAccount", yuyueAccount);
		map.put("hosFlag", doctor.getHosFlag());

		if ("1".equals(doctor.getHosFlag())) {
			// 有卡有密码
			if (cardNum.equals("")) {
				ToastUtils.makeText(this, "请输入就诊卡号", Toast.LENGTH_SHORT).show();
				return;
			} else if (cardPassword.equals("")) {
				ToastUtils.makeText(this, "请输入就诊卡密码", Toast.LENGTH_SHORT).show();
				return;
			} else {
				map.put("card", cardNum);
				map.put("cardPass", cardPassword);
			}
		} else if ("2".equals(doctor.getHosFlag())) {
			// 有卡无密码
			if (cardNum.equals("")) {
				ToastUtils.makeText(this, "请输入就诊卡号", Toast.LENGTH_SHORT).show();
				return;
			} else {
				map.put("card", cardNum);
				map.put("cardPass", "");
			}
		} else {// 无卡无密码
			map.put("card", "");
			map.put("cardPass", "");
		}

		http.httpRequest(2819, map);

	}

	/**
	 * 设置自动挂号
	 */
	private void sendAutoReservaton() {
		// Builds the 2819 request from the doctor's codes, the patient's account and card fields
		// chosen by hosFlag.
		if (patient == null) {
			ToastUtils.makeText(this, "请先选择就诊者", Toast.LENGTH_SHORT).show();
			return;
		}
		String cardNum = textCardNum.getText().toString();
		String cardPassword = textCardPassword.getText().toString();
		String yuyueAccount = patient.getYuyueAccount();
		Map<String, String> map = new HashMap<>();

		map.put("optType", "0");
		map.put("hosCode", doctor.getHosCode());
		map.put("depId", doctor.getDepId());
		map.put("docId", doctor.getDocId());
		map.put("yuyueAccount", yuyueAccount);
		map.put("hosFlag", doctor.getHosFlag());

		// Card keys are always present; they are empty strings when the hospital flag does not
		// need them.
		if ("1".equals(doctor.getHosFlag())) {
			// 有卡有密码
			map.put("card", cardNum);
			map.put("cardPass", cardPassword);

		} else if ("2".equals(doctor.getHosFlag())) {
			// 有卡无密码
			map.put("card", cardNum);
			map.put("cardPass", "");
		} else {// 无卡无密码
			map.put("card", "");
			map.put("cardPass", "");
		}

		// The dialog is shown right after the request is sent and is closed in onPostHandle.
		http.httpRequest(2819, map);

		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

	}

	/**
	 * 取消预约
	 */
	private void sendCallReservationForCancle() {

		// Builds the 2814 cancel request from the patient's account and password and the booking's
		// reserve code.
		if (patient == null) {
			ToastUtils.makeText(this, "请先选择就诊者", Toast.LENGTH_SHORT).show();
			return;
		}

		String cardNum = textCardNum.getText().toString();
		String cardPassword = textCardPassword.getText().toString();

		Map<String, String> map = new HashMap<>();

		map.put("checkId", patient.getYuyueAccount());
		map.put("password", patient.getPassword());
		map.put("reservcode", yuyue.getReserveCode());

		// Card inputs are checked by the booking's hosFlag; a missing value shows a toast and
		// returns before anything is sent.
		if ("1".equals(yuyue.getHosFlag())) {
			// 有卡有密码
			if (cardNum.equals("")) {
				ToastUtils.makeText(this, "就诊卡号不能为空", Toast.LENGTH_SHORT).show();
				return;
			} else if (cardPassword.equals("")) {
				ToastUtils.makeText(this, "就诊卡密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			} else {
				map.put("cardNo", cardNum);
				map.put("cardPassword", cardPassword);
			}
		} else if ("2".equals(yuyue.getHosFlag())) {
			// 有卡无密码
			if (cardNum.equals("")) {
				ToastUtils.makeText(this, "就诊卡号不能为空", Toast.LENGTH_SHORT).show();
				return;
			} else {
				map.put("cardNo", cardNum);
				map.put("cardPassword", "");
			}
		} else {// 无卡无密码
			map.put("cardNo", "");
			map.put("cardPassword", "");
		}

		http.httpRequest(2814, map);

		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

	}

	/**
	 * 再次预约
	 */
	private void sendReservationNext() {

		// Asks, with action 2820, for bookable options matching the old booking's hospital,
		// department and doctor names; the reply decides which screen opens next.
		if (patient == null) {
			ToastUtils.makeText(this, "请先选择就诊者", Toast.LENGTH_SHORT).show();
			return;
		}

		Map<String, String> map = new HashMap<>();

		map.put("yuyueAccount", patient.getYuyueAccount());
		map.put("hosName", yuyue.getHosName());
		map.put("depName", yuyue.getDepName());
		map.put("docName", yuyue.getDocName());

		http.httpRequest(2820, map);

		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

	}

	/**
	 * 执行挂号
	 */
	private void sendCallReservationForYuYue() {
		// Card values stay empty unless the slot's hosFlag asks for them, so the map always
		// carries both card keys.
		String cardNum = "";
		String cardPassword = "";

		String sec = null;
		if (patient == null) {
			ToastUtils.makeText(this, "请先选择就诊者", Toast.LENGTH_SHORT).show();
			return;
		}

		Map<String, String> map = new HashMap<>();

		// Card number, and with flag "1" the password, must be filled in; otherwise a toast shows
		// and nothing is sent.
		if ("1".equals(hao.getHosFlag())) {// 有卡有密码
			cardNum = textCardNum.getText().toString();
			cardPassword = textCardPassword.getText().toString();
			if (cardNum.equals("")) {
				ToastUtils.makeText(this, "请输入就诊卡号", Toast.LENGTH_SHORT).show();
				return;
			}
			if (cardPassword.equals("")) {
				ToastUtils.makeText(this, "请输入就诊卡密码", Toast.LENGTH_SHORT).show();
				return;
			}
		} else if ("2".equals(hao.getHosFlag())) {// 有卡无密码
			cardNum = textCardNum.getText().toString();
			cardPassword = "";
			if (cardNum.equals("")) {
				ToastUtils.makeText(this, "请输入就诊卡号", Toast.LENGTH_SHORT).show();
				return;
			}
		} else {// 无卡无密码

		}

		// A section code is added only for timed slots, read from the nested detail.
		if ("1".equals(hao.getIsSeg())) {
			sec = hao.getReservationDetail().getSecCode();
			map.put("secCode", sec);
		}

		// 入参
		map.put("checkId", patient.getYuyueAccount());
		map.put("password", patient.getPassword());
		map.put("schCode", hao.getSchCode());
		map.put("cardNo", cardNum);
		map.put("cardPassword", cardPassword);
		map.put("hosCode", hao.getHosCode());
		map.put("hosName", "" + hosName);
		map.put("depId", hao.getDepId());
		map.put("depName", "" + depName);
		map.put("docId", hao.getDocId());
		map.put("docName", "" + docName);
		map.put("workDate", hao.getWorkDate());
		map.put("workTime", hao.getWorkTime());

		http.httpRequest(2812, map);

		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}

	/**
	 * Null shows the "no patient" row and returns without clearing the field, so a patient chosen
	 * earlier is still used by later requests.
	 */
	private void setPatient(ReservationMemberEntity patient) {

		if (patient == null) {
			layoutPatientUnSelected.setVisibility(View.VISIBLE);
			layoutPatientSelected.setVisibility(View.GONE);
			return;
		}

		this.patient = patient;
		layoutPatientUnSelected.setVisibility(View.GONE);
		layoutPatientSelected.setVisibility(View.VISIBLE);

		textPatientName.setText(this.patient.getName());
		textPatientMobile.setText(this.patient.getPhone());
		textPatientIdcardNum.setText(this.patient.getIdnumber());

	}

	/**
	 * Dismisses the loading dialog for every reply, then handles success per action id and failure
	 * with a shared pattern.
	 */
	@Override
	protected void onPostHandle(int actionId, Object obj, boolean success,
			int code, String message) {
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		super.onPostHandle(actionId, obj, success, code, message);
		if (success) {
			switch (actionId) {
			case 2811:// 就诊人列表
				// Picks the first member whose iscurr is "0", or else the first entry. For
				// example, iscurr values "1", "0", "1" select index 1. An empty list gives null,
				// which leaves the "no patient" row showing.
				List<ReservationMemberEntity> list = ((ReservationMemberList) obj)
						.getReservationList();

				ReservationMemberEntity tempCurrent = null;
				if (list.size() > 0)
					tempCurrent = list.get(0);
				for (int i = 0; i < list.size(); i++) {
					String cur = list.get(i).getIscurr();
					if ("0".equals(cur)) {
						tempCurrent = list.get(i);
						break;
					}
				}
				setPatient(tempCurrent);
				break;

			// Opens the result screen with the doctor and patient and shows a success toast.
			case 2819:// 自动预约
				JSONObject result = ((JSONObject) obj);

				Intent intent = new Intent(
						ReservationReservationDetailActivity.this,
						ReservationResultActivity.class);
				intent.putExtra("doctor", doctor);
				intent.putExtra("patient", patient);
				startActivity(intent);

				ToastUtils.makeText(this, "自动预约成功", Toast.LENGTH_SHORT).show();

				break;
			case 2812:// 挂号
				ReservationYuYue yuyue = (ReservationYuYue) obj;
				String flag = yuyue.getReturnFlag();

				// A returnFlag of "2" offers to link the account again through the account check
				// screen; its result comes back as REQUEST_CHECKACCOUNT. The return skips the
				// success and failure handling below.
				if (flag.equals("2")) {// 关联12320账号不正确

					popAccoutConfirm = TipPopuWindow
							.getInstance()
							.TipTwoPopuWindow(
									this,
									"你关联的12320账号不正确，请重新关联",
									"去关联",
									"取消",
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(
													ReservationReservationDetailActivity.this,
													ReservationCheckAccountActivity.class);
											intent.putExtra("member", patient);
											startActivityForResult(intent,
													REQUEST_CHECKACCOUNT);
											popAccoutConfirm.dismiss();
										}
									}, new OnClickListener() {
										@Override
										public void onClick(View v) {
											popAccoutConfirm.dismiss();
										}
									});
					popAccoutConfirm.showAtLocation(
							(View) findViewById(R.id.layout), Gravity.CENTER, 0, 0);
					return;
				}

				// On flag "0", slot and name fields from hao are copied onto the returned booking
				// so the result screen receives a complete record. The empty state and a cancel of
				// "0" match what initDetail treats as cancellable.
				if (flag.equals("0")) {

					yuyue.setHosCode(hao.getHosCode());
					yuyue.setHosName(hosName);
					yuyue.setHosFlag(hao.getHosFlag());
					yuyue.setDepId(hao.getDepId());
					yuyue.setDepName(depName);
					yuyue.setDocId(hao.getDocId());
					yuyue.setDocName(docName);
					yuyue.setCharge(hao.getCharge());
					yuyue.setReservedDate(hao.getWorkDate());
					yuyue.setReservedTime(hao.getWorkTime());
					yuyue.setState("");
					yuyue.setCancel("0");

					Intent goIntent = new Intent(this,
							ReservationResultActivity.class);
					goIntent.putExtra("yuyue", yuyue);
					// Timed-slot extras are added only when isSeg is "1".
					if ("1".equals(hao.getIsSeg())) { // 按时段就诊
						goIntent.putExtra("isSeg", hao.getIsSeg());
						goIntent.putExtra("detail", hao.getReservationDetail()); // 时段详情
					}
					goIntent.putExtra("patient", patient);
					startActivity(goIntent);
				} else {
					ToastUtils.makeText(this,
							"预约失败" + yuyue.getReserveCode(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 2814:// 取消预约
				JSONObject jsonObject = (JSONObject) obj;
				// optString gives "" for a missing key, so a reply without returnFlag is handled
				// as a successful cancel and closes the screen.
				String returnFlag = jsonObject.optString("returnFlag");
				if (returnFlag.equals("2")) {// 关联12320账号不正确

					popAccoutConfirm = TipPopuWindow
							.getInstance()
							.TipTwoPopuWindow(
									this,
									"你关联的12320账号不正确，请重新关联",
									"去关联",
									"取消",
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(
													ReservationReservationDetailActivity.this,
													ReservationCheckAccountActivity.class);
											intent.putExtra("member", patient);
											startActivityForResult(intent,
													REQUEST_CHECKACCOUNT);
											popAccoutConfirm.dismiss();
										}
									}, new OnClickListener() {
										@Override
										public void onClick(View v) {
											popAccoutConfirm.dismiss();
										}
									});
					popAccoutConfirm.showAtLocation(
							(View) findViewById(R.id.layout), Gravity.CENTER, 0, 0);

				} else {
					ToastUtils.makeText(this, "取消预约成功", Toast.LENGTH_SHORT)
							.show();
					finish();
				}
				break;
			case 2820:// 再次预约

				// A doctor list takes priority: its first doctor is handed over through
				// ReservationUtil.setCurDoctor, not as an extra. Otherwise the first hao builds a
				// department, using the names from the old booking. If both lists are empty,
				// nothing happens and this screen stays open.
				ReservationNext next = (ReservationNext) obj;

				List<ReservationDoctor> doctorList = next.getDoctorList();
				List<ReservationDoctorHao> haoList = next.getDepartZkList();
				if (doctorList != null && doctorList.size() > 0) {
					Intent nextIntent = new Intent(this,
							ReservationDoctorDetailActivity.class);
					ReservationDoctor tempDoctor = doctorList.get(0);

					ReservationUtil.setCurDoctor(tempDoctor);
					startActivity(nextIntent);
					finish();

				} else if (haoList != null && haoList.size() > 0) {
					ReservationDoctorHao tempHao = haoList.get(0);

					ReservationDepart depart = new ReservationDepart();
					depart.setDepId(tempHao.getDepId());
					depart.setDepName(this.yuyue.getDepName());
					depart.setHosCode(tempHao.getHosCode());
					depart.setHosName(this.yuyue.getHosName());

					Intent nextIntent = new Intent(this,
							ReservationSelectActivity.class);
					nextIntent.putExtra("depart", depart);
					startActivity(nextIntent);
					finish();
				}

				break;

			default:
				break;
			}

		} else {
			// For each action, code -10001 goes to ReservationUtil.showNetWorkError; any other
			// failure shows the server message as a toast.
			switch (actionId) {
			case 2811:
				if (code == -10001) {
					ReservationUtil.showNetWorkError(this, code);
				} else {
					ToastUtils.makeText(this, message, Toast.LENGTH_SHORT)
							.show();
				}
				break;

			case 2819:
				if (code == -10001) {
					ReservationUtil.showNetWorkError(this, code);
				} else {
					ToastUtils.makeText(this, message, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 2812:

				if (code == -10001) {
					ReservationUtil.showNetWorkError(this, code);
				} else {
					ToastUtils.makeText(this, message, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 2814:

				if (code == -10001) {
					ReservationUtil.showNetWorkError(this, code);
				} else {
					ToastUtils.makeText(this, message, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 2820:
				if (code == -10001) {
					ReservationUtil.showNetWorkError(this, code);
				} else {
					ToastUtils.makeText(this, message, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onPostHandle(int actionId, Object obj, boolean success,
			int code) {
		super.onPostHandle(actionId, obj, success, code);
	}

	/**
	 * Dispatches taps by view id: patient rows open member screens, confirm and operate start
	 * requests, and the others open notices, share or close.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.patient_layout_selected:
			// Detail mode ignores patient taps here as well as through the disabled layout.
			if (type == TYPE_RESERVATIONDETAIL)
				break;
			Intent intent = new Intent(
					ReservationReservationDetailActivity.this,
					ReservationManageMemberActivity.class);
			intent.putExtra("MemberEntity", patient);
			startActivityForResult(intent, REQUEST_MEMBERLIST);
			break;
		case R.id.patient_layout_unselected:
			if (type == TYPE_RESERVATIONDETAIL)
				break;
			Intent intent2 = new Intent(
					ReservationReservationDetailActivity.this,
					ReservationAddMemberActivity.class);
			// Tells the add-member screen which flow it was opened from; when it returns, the
			// patient list is reloaded whatever its result.
			intent2.putExtra("Manage_Mem_Oper",
					"Manage_Mem_Oper_ReservationMy");
			startActivityForResult(intent2, REQUEST_ADDMENBER);
			break;
		case R.id.reservation_mustsee:
			Intent mustSeeIntent = new Intent(
					ReservationReservationDetailActivity.this,
					ReservationNoticeActivity.class);
			startActivity(mustSeeIntent);
			break;

		case R.id.confirm_btn:
			confirm();
			break;
		case R.id.btn_left:
			this.finish();
			break;
		case R.id.reservation_operate:
			operate();
			break;

		case R.id.reservation_share:
			ReservationUtil.showShareReservation(this);
			break;

		default:
			break;
		}
	}

	/**
	 * Asks before cancelling; the cancel request is sent only from the confirm button, and both
	 * buttons close the popup.
	 */
	private void comfirmCancel() {
		popAccoutConfirm = TipPopuWindow.getInstance().TipTwoPopuWindow(this,
				"您确定要取消预约吗？", "确定", "取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
						sendCallReservationForCancle();
						popAccoutConfirm.dismiss();
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						popAccoutConfirm.dismiss();
					}
				});

		popAccoutConfirm.showAtLocation(
				(View) ReservationReservationDetailActivity.this
						.findViewById(R.id.layout), Gravity.CENTER, 0, 0);
	}

	/**
	 * Repeats initDetail's rule: a cancel value of "0" asks to cancel, states "0", "3", "4", "5"
	 * or "6" rebook, and any other state only shows a toast.
	 */
	private void operate() {

		if ("0".equals(yuyue.getCancel())) {

			comfirmCancel();

		} else {
			if (yuyue.getState().equals("0") || yuyue.getState().equals("3")
					|| yuyue.getState().equals("4")
					|| yuyue.getState().equals("5")
					|| yuyue.getState().equals("6")) {
				sendReservationNext();
			} else {
				ToastUtils.makeText(this, "挂号不可以取消", Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * Detail mode sends nothing from here; its button is handled by operate().
	 */
	private void confirm() {
		if (type == TYPE_RESERVATIONCONFIRM) {
			sendCallReservationForYuYue();
		} else if (type == TYPE_RESERVATIONAUTOMATIC) {
			sendAutoReservaton();
		}
	}

	/**
	 * Updates the patient from child screens; the member list and account check screens change it
	 * only on RESULT_OK with a "member" extra.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUEST_MEMBERLIST:
			if (resultCode == RESULT_OK) {
				ReservationMemberEntity tempMember = (ReservationMemberEntity) data
						.getSerializableExtra("member");
				setPatient(tempMember);
			}
			break;
		case REQUEST_ADDMENBER:
			// Reloads regardless of result code, so the 2811 reply may pick a different default
			// patient.
			sendPatientList();
			break;
		case REQUEST_CHECKACCOUNT:
			if (resultCode == RESULT_OK) {
				ReservationMemberEntity tempMember = (ReservationMemberEntity) data
						.getSerializableExtra("member");
				setPatient(tempMember);
			}
			break;
		default:
			break;
		}
	}
}
