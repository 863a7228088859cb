/*
 * Shows one gas account's bill for a bound family and sends the user on to payment, history,
 * editing or unbinding. onCreate reads the GasItem extra and wires the views. Each onResume
 * re-sends request 151; its successful answer goes through onPostHandle and setData into init,
 * which fills the bill fields and then triggers request 2958. The 2958 answer, handled by the
 * five-argument onPostHandle, sets activityMark and activityURL. Those decide whether the
 * promotion banner shows and whether the pay button opens the web view or the payment screen. Most
 * click handlers do nothing until gasInfo has been filled by a successful 151 response.
 */
package com.talrolia.intelligenceportal.activity.family.fee.gas;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.family.fee.water.NewWaterAddressMapActivity;
import com.talrolia.intelligenceportal.activity.my.wallet.ActivityWebViewActivity;
import com.talrolia.intelligenceportal.activity.my.wallet.BestoayPayNewActivity;
import com.talrolia.intelligenceportal.components.ConfirmTipDialog;
import com.talrolia.intelligenceportal.interfaces.CustomDialogListener;
import com.talrolia.intelligenceportal.model.family.fee.gas.GasInfo;
import com.talrolia.intelligenceportal.model.family.fee.gas.GasInfoList;
import com.talrolia.intelligenceportal.model.family.fee.gas.GasItem;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.share.ShareUtil;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ShowRegSucDiaolg;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.city.hotline.HotLineUtil;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 燃气页面显示
 *
 */
public class NewGasActivity extends BaseActivity {
	private LayoutInflater inflater;
	private LinearLayout gasdetailLayout;
	private RelativeLayout butBack;
	private ImageView imgClose;
	private TextView textTitle;
	private RelativeLayout butRight;
	private TextView textCardNo;
	private TextView textInfoSource;
	private LinearLayout layoutReadingDate;
	private LinearLayout layoutCurrentCount;
	private LinearLayout layoutContent;
	private Button butHistory;
	private Button butPay;

	private TextView textReadingDate;
	private TextView textCurrentCount;
	private TextView textGasMoney;
	private TextView textPenalty;
	private TextView textPayDate;
	private TextView textPayPlace;

	private TextView textPoneNum;
	private TextView textPosition;
	private TextView textNewNo;

	private RelativeLayout layoutBuilding;

	private TextView textArrearage;
	private LinearLayout layoutGasArrearage;
	/**
	 * Outstanding amount from the last 151 response, null until then; init shows its row only when
	 * non-empty and derives isArrears and the pay button state from it.
	 */
	private String arrearage;

	private String familyId;
	private String infoSource;
	private final boolean isBuilding = false;
	private String agentCode;
	private String orgCode;
	private final String accountInfo[][] = {{"抄表年月", "2013-09", "2"}, {"用气量", "4.4", "2"},
											{"燃气费", "18.00", "3"}, {"滞纳金", "18.00", "3"}, {"缴费日期", "2013-12-21", "2"}, {"缴费点", "港华", "2"},
											{"公司电话", FamilyUtil.GAS_PHONE, "2"}, {"公司地址", FamilyUtil.GAS_ADDRESS, "2"}};

	/**
	 * First entry of the last 151 response's detail list, null before the first success, which the
	 * click handlers check before acting.
	 */
	private GasInfo gasInfo;
	private HttpManger http;
	/**
	 * Whole 151 response; supplies the arrearage and the yzf code, name and callback passed on by
	 * both payment paths.
	 */
	private GasInfoList infoList;
	private Dialog dialog;

	//动态管理联动控制

	private ImageView imgActivity;
	private RelativeLayout relateActivity;
	private SpannableStringBuilder[] builders;

	/**
	 * "0" when the parsed arrearage is above zero, "1" otherwise, including when it fails to
	 * parse; appended to the web view URL.
	 */
	private String isArrears;

	/**
	 * Created in activityInit and stopped in onDestroy.
	 */
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gas);
		inflater = getLayoutInflater();
		// The caller must pass a GasItem under "gasitem"; its family id, org code and agent code
		// are kept for the requests and the history screen.
		GasItem gasItem = (GasItem) getIntent().getSerializableExtra("gasitem");
		familyId = gasItem.getFamilyId();
		orgCode = gasItem.getOrgCode();
		agentCode = gasItem.getAgentCode();
		//初始化控件
		butBack = (RelativeLayout) findViewById(R.id.btn_left);
		textTitle = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
		butRight = (RelativeLayout) findViewById(R.id.btn_right);
		textCardNo = (TextView) findViewById(R.id.gas_cardno);
		textInfoSource = (TextView) findViewById(R.id.family_infosource);
		layoutReadingDate = (LinearLayout) findViewById(R.id.gas_readingdate_layout);
		layoutCurrentCount = (LinearLayout) findViewById(R.id.gas_currentcount_layout);
		layoutContent = (LinearLayout) findViewById(R.id.gas_accountinfo);
		butHistory = (Button) findViewById(R.id.gas_history);
		butPay = (Button) findViewById(R.id.gas_pay);

		textTitle.setText(getResources().getString(R.string.gas_title));
		textTitle.setTextColor(getResources().getColor(R.color.white));
		// String concatenation turns a null org name into the text "null" instead of throwing.
		infoSource = "" + gasItem.getOrgName();
		FamilyUtil.setInfoSource(infoSource);
		textReadingDate = (TextView) findViewById(R.id.gas_readingdate);
		textCurrentCount = (TextView) findViewById(R.id.gas_currentcount);
		textGasMoney = (TextView) findViewById(R.id.gas_gasmoney);
		textPenalty = (TextView) findViewById(R.id.gas_penalty);
		textPayDate = (TextView) findViewById(R.id.gas_paydate);
		textPayPlace = (TextView) findViewById(R.id.gas_payplace);
		textPoneNum = (TextView) findViewById(R.id.gas_phonenum);
		textPosition = (TextView) findViewById(R.id.gas_position);
		textNewNo = (TextView) findViewById(R.id.gas_newno);
		textArrearage = (TextView) findViewById(R.id.gas_arrearage);

		gasdetailLayout = (LinearLayout) findViewById(R.id.gas_detail_layout);
		layoutGasArrearage = (LinearLayout) findViewById(R.id.gas_arrearage_layout);
		// Stores the family id in the shared FamilyUtil singleton, where other code can read it.
		FamilyUtil.getInstance().setFamilyId(familyId);// 家庭号码
		FamilyUtil.getInstance().setType(3);
		// History stays disabled until init runs after a successful bill response.
		butHistory.setEnabled(false);
		textCardNo.setText("");
		// Requests sent through this manager are answered in the onPostHandle overloads below,
		// keyed by request id.
		http = new HttpManger(this, mHandler, this);

		butRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The operations menu is ignored until both the family id and the first bill
				// detail are present.
				if (familyId == null || gasInfo == null) {
					return;
				}
				showOperateDialog();
			}
		});
		butBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		butPay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With activityMark "000" from the 2958 response, payment goes through the
				// promotion web view. Otherwise it goes straight to the payment screen with the
				// account, agent and org codes, the fixed transaction code "RQ" and the yzf values
				// from infoList.
				if ("000".equals(activityMark)) {
					if(gasInfo != null){
						intentWebView();
					}
				} else{

					if(gasInfo != null){
						Intent intent=new Intent(NewGasActivity.this,BestoayPayNewActivity.class);
						intent.putExtra("Arrearage_Account",gasInfo.getGasAccount());
						intent.putExtra("Arrearage_AgentCode",gasInfo.getAgentCode());
						intent.putExtra("Arrearage_TransCode","RQ");
						intent.putExtra("Arrearage_orgCode", gasInfo.getOrgCode());

						intent.putExtra("Arrearge_yzfCode",infoList.getYzfCode());
						intent.putExtra("Arrearge_yzfName",infoList.getYzfName());
						intent.putExtra("Arrearge_yzfCallback",infoList.getYzfCallback());


						startActivity(intent);
					}

				}
			}
		});

		if (mPopupDialog != null) {
			if (mPopupDialog.isShowing()) {
				mPopupDialog.show();
			}
		}

		ShareUtil.getInstance().shareDynamicOper(this, new View[]{textNewNo}, "jiarqfcx");

		activityInit();

	}


	/**
	 * Creates the request queue and makes the promotion banner open the web view, but only once a
	 * bill detail is loaded; the banner's visibility is set later by the 2958 response.
	 */
	private void activityInit() {
		requestQueue = Volley.newRequestQueue(this);
		relateActivity = (RelativeLayout) this.findViewById(R.id.relateActivity);
		relateActivity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if(gasInfo != null){
					intentWebView() ;
				}
			}
		});
	}


	/**
	 * Fills every bill field from gasInfo and arrearage, so setData must assign both first; it
	 * also enables history and sets the pay button state.
	 */
	private void init() {
		butHistory.setEnabled(true);
		textInfoSource.setText(getString(R.string.family_infosource, infoSource));
		//设置历史记录内容
		butHistory.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewGasActivity.this, NewGasHistoryActivity.class);
				intent.putExtra("familyid", familyId);
				intent.putExtra("account", FamilyUtil.getAccount());
				intent.putExtra("accountid", FamilyUtil.getAccountId());
				intent.putExtra("infosource", infoSource);
				intent.putExtra("agentCode", agentCode);
				startActivity(intent);
			}
		});

		//设置抄表年月
		String datestr = gasInfo.getReadingTime();
		// The whole reading date is gray, and the row is hidden when it is the empty string.
		SpannableStringBuilder ssBuilder = new SpannableStringBuilder(datestr);
		ssBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.my_gray)), 0, datestr.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		textReadingDate.setText(ssBuilder);
		if ("".equals(gasInfo.getReadingTime())) {
			layoutReadingDate.setVisibility(View.GONE);
		} else {
			layoutReadingDate.setVisibility(View.VISIBLE);
		}


		//设置用气量
		String currentCount = gasInfo.getCurrentCount() + " " + getResources().getString(R.string.family_gasunit);
		ssBuilder = new SpannableStringBuilder(currentCount);
		ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.family_lightblue));
		ForegroundColorSpan gray = new ForegroundColorSpan(getResources().getColor(R.color.my_gray));
		// Everything but the last three characters is light blue and the rest gray. For a count of
		// 12.5 and a two-character unit xx, the text "12.5 xx" has length 7, so 0..4 covers the
		// number and 4..7 the space and unit.
		ssBuilder.setSpan(span, 0, currentCount.length() - 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		ssBuilder.setSpan(gray, currentCount.length() - 3, currentCount.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		textCurrentCount.setText(ssBuilder);
		if ("".equals(gasInfo.getCurrentCount())) {
			layoutCurrentCount.setVisibility(View.GONE);
		} else {
			layoutCurrentCount.setVisibility(View.VISIBLE);
		}

		//设置燃气费
		String gasMoney = gasInfo.getGasMoney() + " " + getResources().getString(R.string.family_moneyunit);
		ssBuilder = new SpannableStringBuilder(gasMoney);
		span = new ForegroundColorSpan(getResources().getColor(R.color.family_oriange));
		gray = new ForegroundColorSpan(getResources().getColor(R.color.my_gray));
		// Only the last character is gray here, so with a one-character unit u the space before it
		// stays orange: 18.00 gives "18.00 u" of length 7, orange 0..6 and gray 6..7.
		ssBuilder.setSpan(span, 0, gasMoney.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		ssBuilder.setSpan(gray, gasMoney.length() - 1, gasMoney.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		textGasMoney.setText(ssBuilder);

		//设置滞纳金
		String penalty = gasInfo.getPenalty() + " " + getResources().getString(R.string.family_moneyunit);
		ssBuilder = new SpannableStringBuilder(penalty);
		span = new ForegroundColorSpan(getResources().getColor(R.color.family_oriange));
		gray = new ForegroundColorSpan(getResources().getColor(R.color.my_gray));
		ssBuilder.setSpan(span, 0, penalty.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		ssBuilder.setSpan(gray, penalty.length() - 1, penalty.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		textPenalty.setText(ssBuilder);

		//设置缴费日期
		String payDate = gasInfo.getPayDate();
		ssBuilder = new SpannableStringBuilder(payDate);
		// This gray span is reused below for the pay place, phone number and address.
		gray = new ForegroundColorSpan(getResources().getColor(R.color.my_gray));
		ssBuilder.setSpan(gray, 0, ssBuilder.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		textPayDate.setText(ssBuilder);
		//设置缴费点
		String payPlace = gasInfo.getPayPlace();
		ssBuilder = new SpannableStringBuilder(payPlace);
		ssBuilder.setSpan(gray, 0, payPlace.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		textPayPlace.setText(ssBuilder);
		//设置对方电话
		String phoneNum = IpApplication.getInstance().isGaoChun() ? FamilyUtil.GAS_PHONE_GAOCHUN : FamilyUtil.GAS_PHONE;
		ssBuilder = new SpannableStringBuilder(phoneNum);
		ssBuilder.setSpan(gray, 0, phoneNum.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		textPoneNum.setText(ssBuilder);
		textPoneNum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (IpApplication.getInstance().isGaoChun()) {
					confirm("南京港华燃气有限公司", FamilyUtil.GAS_PHONE_GAOCHUN);
				} else {
					confirm("南京港华燃气有限公司", FamilyUtil.GAS_PHONE);
				}
			}
		});
		//设置公司地址
		String address = IpApplication.getInstance().isGaoChun() ? FamilyUtil.GAS_ADDRESS_GAOCHUN : FamilyUtil.GAS_ADDRESS;
		ssBuilder = new SpannableStringBuilder(address);
		ssBuilder.setSpan(gray, 0, address.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		textPosition.setText(ssBuilder);

		textPosition.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the map screen with the coordinates for the same flag and a fixed title.
				Intent intentMap = new Intent(NewGasActivity.this, NewWaterAddressMapActivity.class);
				if (IpApplication.getInstance().isGaoChun()) {
					intentMap.putExtra("Latitude", FamilyUtil.GAS_Latitude_GAOCHUN);
					intentMap.putExtra("Longitude", FamilyUtil.GAS_Longitude_GAOCHUN);
				} else {
					intentMap.putExtra("Latitude", FamilyUtil.GAS_Latitude);
					intentMap.putExtra("Longitude", FamilyUtil.GAS_Longitude);
				}

				intentMap.putExtra("strTilte", "南京港华燃气有限公司地址");

				startActivity(intentMap);
			}
		});

		//设置户号
		textNewNo.setText("" + gasInfo.getGasAccount());

		// The arrearage row shows only for a non-null, non-empty value, yet the text below is
		// built either way, so a null arrearage becomes "null" plus the unit in the hidden row.
		if (arrearage != null && !"".equals(arrearage)) {
			layoutGasArrearage.setVisibility(View.VISIBLE);
		} else {
			layoutGasArrearage.setVisibility(View.GONE);
		}

		//设置欠费金额
		String sArrearage = arrearage + " " + getResources().getString(R.string.family_moneyunit);
		ssBuilder = new SpannableStringBuilder(sArrearage);
		ForegroundColorSpan arspan = new ForegroundColorSpan(getResources().getColor(R.color.family_oriange));
		ForegroundColorSpan argray = new ForegroundColorSpan(getResources().getColor(R.color.my_gray));
		ssBuilder.setSpan(arspan, 0, sArrearage.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		ssBuilder.setSpan(argray, sArrearage.length() - 1, sArrearage.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		textArrearage.setText(ssBuilder);
		// Stores the raw arrearage on the application under the current FamilyUtil account.
		IpApplication.getInstance().setGasFee(FamilyUtil.getAccount(), arrearage);
		// Parsing decides the pay button. 35.20 gives 35.2 > 0, so the button is enabled with
		// isArrears "0", while "0" gives a gray disabled button with "1". Null or text that is not
		// a number throws and lands in the catch with the same disabled state; the button is made
		// visible in every branch.
		try {
			double tArrearage = Double.parseDouble(arrearage);
			if (tArrearage > 0) {
				butPay.setVisibility(View.VISIBLE);
				butPay.setBackgroundResource(R.drawable.selector_pay);
				butPay.setEnabled(true);
				isArrears = "0";
			} else {
				butPay.setVisibility(View.VISIBLE);
				butPay.setBackgroundResource(R.drawable.pay_gray);
				butPay.setEnabled(false);
				isArrears = "1";
			}
		} catch (Exception e) {
			butPay.setVisibility(View.VISIBLE);
			butPay.setBackgroundResource(R.drawable.pay_gray);
			butPay.setEnabled(false);
			isArrears = "1";
			e.printStackTrace();
		}
		butHistory.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows a confirm dialog with the number and, only on OK, hands the name and number to
	 * HotLineUtil to place the call.
	 */
	void confirm(String callname, final String callNumber) {
		final HotLineUtil hotUtil = new HotLineUtil(this);
		ConfirmTipDialog dialog = ConfirmTipDialog.newInstance("提示", "是否拨打" + callNumber + "？", "取 消", getResources().getString(R.string.exit_ok));
		dialog.show(getSupportFragmentManager(), "");
		dialog.setOkListener(new CustomDialogListener() {

			@Override
			public void Onclick() {

				hotUtil.call(callname, callNumber, NewGasActivity.this);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-requests the bill on every resume, so coming back from the bind, edit or history
		// screens refreshes the data.
		sendGasRequest(familyId);
	}

	/**
	 * Sends request 151, whose successful answer onPostHandle casts to GasInfoList; the account
	 * and password are read from FamilyUtil at send time.
	 */
	private void sendGasRequest(String familyNo) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("flag", "1");
		map.put("userName", FamilyUtil.getAccount());
		map.put("password", FamilyUtil.getPassword());
		map.put("payDate", "");
		map.put("count", "5");
		map.put("familyId", familyNo);
		map.put("agentCode", agentCode);
		http.httpRequest(151, map, true);
	}

	/**
	 * Builds a translucent menu dialog kept in the dialog field so each click handler can dismiss
	 * it before acting. Edit opens the bind screen with ispasswordchanged true, add opens it with
	 * only the family id, and delete moves on to the confirmation dialog.
	 */
	private void showOperateDialog() {
		dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(this).inflate(R.layout.gas_operate, null);
		dialog.setContentView(view);
		//设置编辑
		LinearLayout layoutEdit = (LinearLayout) dialog.findViewById(R.id.gas_edit);
		//设置删除
		LinearLayout layoutDel = (LinearLayout) dialog.findViewById(R.id.gas_del);
		//设置添加
		LinearLayout layoutAdd = (LinearLayout) dialog.findViewById(R.id.gas_add);
		//设置取消
		LinearLayout layoutCancel = (LinearLayout) dialog.findViewById(R.id.gas_cancel);

		layoutEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(NewGasActivity.this, NewGasBindActivity.class);
				intent.putExtra("ispasswordchanged", true);
				intent.putExtra("familyid", familyId);
				startActivity(intent);
			}
		});

		layoutDel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showDeleteDialog();
			}
		});

		layoutAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(NewGasActivity.this, NewGasBindActivity.class);
				intent.putExtra("familyid", familyId);
				startActivity(intent);
			}
		});

		layoutCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Uses its own local dialog rather than the field; OK sends request 67, and that response
	 * closes the screen through setDataDeleteBind.
	 */
	private void showDeleteDialog() {
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(this).inflate(R.layout.family_binddialog, null);
		TextView textTitle = (TextView) view.findViewById(R.id.dialog_title);
		dialog.setContentView(view);
		Button buttonOk = (Button) view.findViewById(R.id.ok);
		Button buttonCancel = (Button) view.findViewById(R.id.cancel);
		TextView textInfo = (TextView) view.findViewById(R.id.family_info);
		textInfo.setText(getResources().getString(R.string.family_accountdeleteinfo));
		textTitle.setText(getResources().getString(R.string.family_accountdeletetitle));
		buttonOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> map = new HashMap<String, String>();
				// The delete is keyed by FamilyUtil's account id, not by familyId. The dialog
				// closes while the popup waits for the response.
				dialog.dismiss();
				map.put("id", FamilyUtil.getAccountId());
				http.httpRequest(67, map);
				if (mPopupDialog != null) {
					if (!mPopupDialog.isShowing()) {
						mPopupDialog.show();
					}
				}
			}
		});
		buttonCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onPostHandle(int id, Object object, boolean isSuccess, int errorCode) {
		// Dismisses the popup for every response, then dispatches on the request id. 67 finishes
		// after unbinding; 151 fills the screen and then chains request 2958, so the promotion
		// query only starts after the bill is loaded.
		super.onPostHandle(id, object, isSuccess, errorCode);
		if (mPopupDialog != null) {
			if (mPopupDialog.isShowing()) {
				mPopupDialog.dismiss();
			}
		}
		if (isSuccess) {
			switch (id) {
				case 67:
					setDataDeleteBind(object);
					break;
				case 151:
					setData(object);
					sendQueryEpayUserIsPayment();

				break;
			}
		} else {
			// A failed 151 with error code 10002 reopens the bind screen with ispasswordchanged
			// true and finishes this one; the network error toast below is shown for every
			// failure, this one included.
			if (id == 151) {
				if (errorCode == 10002) {
					Intent intent = new Intent(this, NewGasBindActivity.class);
					intent.putExtra("familyid", familyId);
					intent.putExtra("ispasswordchanged", true);
					startActivity(intent);
					finish();
				}
			}
			ToastUtils.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Ignores the response body; it refreshes the application's real-name state and closes the
	 * screen.
	 */
	private void setDataDeleteBind(Object object) {
		IpApplication.getInstance().getRealNameState();
		finish();
	}

	/**
	 * Keeps the whole list, its arrearage and only the first detail entry, then renders; get(0)
	 * throws if the details list is empty.
	 */
	private void setData(Object object) {
		infoList = (GasInfoList) object;
		arrearage = infoList.getArrearage();
		gasInfo = infoList.getGasDetails().get(0);
		init();
	}

	//认证成功或者失败回调
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 7776 with a non-null result is handled. The string extra isSuccess
		// must equal "true" for the success dialog; any other value, including a missing one,
		// shows the failure dialog.
		if (data != null) {
			if (requestCode == 7776) {
				String isSuccess = data.getStringExtra("isSuccess");
				if ("true".equals(isSuccess)) {
					new ShowRegSucDiaolg(this).show("认证提示", "认证成功！", getResources().getString(R.string.register_success_tips), true);

				} else {
					new ShowRegSucDiaolg(this).show("认证提示", "认证失败了", getResources().getString(R.string.register_success_tips), false);
				}


			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks family info as changed on every destroy, whether or not anything was edited, and
		// stops the request queue when activityInit created one.
		FamilyUtil.setFamilyInfoChanged(true);
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}


	/**
	 * Shows the popup while waiting and asks for the promotion state under the fixed key epay002;
	 * the result arrives in the five-argument onPostHandle.
	 */
	private void sendQueryEpayUserIsPayment() {
		if (mPopupDialog != null) {
			if (!mPopupDialog.isShowing()) {
				mPopupDialog.show();
			}
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("activityKey", "epay002");
		http.httpRequest(2958, params);
	}


	/**
	 * Set only by the 2958 response. "000" sends the pay button to the web view, and any other
	 * value, including null before the response, sends it to the payment screen.
	 */
	private String activityMark;
	private String icon1;
	/**
	 * Base of the web view URL; intentWebView appends the isArrears query to it.
	 */
	private String activityURL;


	@Override
	protected void onPostHandle(int id, Object object, boolean isSuccess, int errorCode, String errorMesage) {
		// Handles request 2958 by storing the mark, URL and icon and showing the banner only for
		// mark "000" or "001". Failures show the server message when there is one, and otherwise
		// the generic network error.
		super.onPostHandle(id, object, isSuccess, errorCode, errorMesage);
		if (mPopupDialog != null) {
			if (mPopupDialog.isShowing()) {
				mPopupDialog.dismiss();
			}
		}
		if (isSuccess) {
			switch (id) {
				case 2958:

					JSONObject jsonObject = (JSONObject) object;
					activityMark = jsonObject.optString("activityMark");
					activityURL = jsonObject.optString("activityURL");
					icon1 = jsonObject.optString("icon1");

					if ("000".equals(activityMark) || "001".equals(activityMark)) {
						relateActivity.setVisibility(View.VISIBLE);
					} else {
						relateActivity.setVisibility(View.GONE);
					}

					break;


			}
		} else {
			if (errorMesage != null && !"".equals(errorMesage)) {
				ToastUtils.makeText(this, errorMesage, Toast.LENGTH_LONG).show();
			} else {
				NetworkUtils.showNetWorkError(this);
			}

		}
	}




	private void intentWebView(){

		// Needs both the bill detail and the list and returns silently without them. The URL is
		// activityURL plus the isArrears query, so a URL u with an amount owed becomes
		// u?isArrears=0; the account, agent code, transaction code and yzf values go along as on
		// the direct payment path.
		if (gasInfo == null || infoList == null) {
			return;
		}

		Intent intent = new Intent(this, ActivityWebViewActivity.class);
		intent.putExtra("key_share","epay");
		intent.putExtra("Arrearage_AgentCode",gasInfo.getAgentCode());
		intent.putExtra("WEBVIEW_PAY", "WEBVIEW_PAY");
		intent.putExtra("WEBVIEW_TITLE","翼支付多重好礼");
		intent.putExtra("WEBVIEW_URL", activityURL + "?isArrears=" + isArrears);
		intent.putExtra("Arrearage_Account",gasInfo.getGasAccount());
		intent.putExtra("Arrearage_TransCode","RQ");
		intent.putExtra("Arrearge_yzfCode",infoList.getYzfCode());
		intent.putExtra("Arrearge_yzfName",infoList.getYzfName());
		intent.putExtra("Arrearge_yzfCallback",infoList.getYzfCallback());

		startActivity(intent);

	}


}
