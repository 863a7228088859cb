/*
 * Builds the registration-choice screen from TypeItem.getList(), two cards per row, and sends a
 * tap on each card to the matching registration screen. onCreate caches Resources in rs before
 * showItem runs, because viewItem and viewBlank read dimensions from it. Each card's listener
 * checks the network, throttles through OnClickUtil.isMostPosts, then switches on the item's id.
 * Most branches first ask showAlert, which may show a popup driven by config and stop the launch;
 * they then store type "0" in ConstRegister and start RegisterOnLineSecondActivity with a numeric
 * "register_type" extra. The activity's own onClick handles the back button, the login link and
 * the relatefund card that viewFund builds.
 */
package com.talrolia.intelligenceportal.activity.newregister;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.newregister.entity.TypeItem;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.tipdialog.TipPopuWindow;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class RegisterTypeNewActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView text_title;
	private RelativeLayout btn_left;
	private LinearLayout linearType;
	private Resources rs;
	private TextView tv_login;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_type_lishui);
		rs = getResources();
		// initRes must run after setContentView and before showItem, because showItem adds rows
		// into linearType, which initRes looks up.
		initRes();
		showItem();
	}

	private void initRes() {
		
		text_title = (TextView)findViewById(R.id.text_title);
		btn_left = (RelativeLayout)findViewById(R.id.btn_left);
		linearType = (LinearLayout)findViewById(R.id.linearType);
		tv_login = (TextView)findViewById(R.id.tv_login);
		
		text_title.setText("用户注册");
		
		btn_left.setOnClickListener(this);
		tv_login.setOnClickListener(this);
	}
	
	/**
	 * 显示条目 2列显示
	 */
	private void showItem(){
		// The row count is the item count divided by two, rounded up: 5 items give 2 + 1 = 3 rows,
		// 4 items give 2 rows, and 0 items give 0 rows, so nothing is added.
		List<TypeItem> list = TypeItem.getList();
		int size = 0;
		if(list.size() % 2 == 0){
			
			size = list.size() / 2; 
		}else{
			
			size = list.size() / 2 + 1;
		}
		for (int i = 0; i < size; i++) {
			// Each row layout is inflated with no parent and only attached to linearType at the
			// end of the loop.
			View viewtype = LayoutInflater.from(this).inflate(R.layout.register_type_linear_two, null);
			LinearLayout linearTwo = (LinearLayout) viewtype.findViewById(R.id.linearTwo);
			// The left cell always holds the even index, and a spacer of width itemspace sits
			// between the two cells.
			linearTwo.addView(viewItem(i * 2));
			RelativeLayout relateSpace = new RelativeLayout(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(rs.getDimensionPixelOffset(R.dimen.itemspace),LinearLayout.LayoutParams.WRAP_CONTENT);
			relateSpace.setLayoutParams(params);
			linearTwo.addView(relateSpace);
			// Only the last row can be short. With 5 items, rows 0 and 1 hold items 0–1 and 2–3,
			// and row 2 holds item 4 plus a blank, so viewItem is never asked for index 5.
			if (i == size - 1) {
				
				if (list.size() % 2 != 0) {
					
					linearTwo.addView(viewBlank());
				}else{
					
					linearTwo.addView(viewItem(i * 2 + 1));
				}
			}else{
				
				linearTwo.addView(viewItem(i * 2 + 1));
			}
			linearType.addView(viewtype);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//退出
		case R.id.btn_left:
			finish();
			break;
		//公积金
		case R.id.relatefund:
			if (!NetworkUtils.checkNetwork(this)) {
				ToastUtils.makeText(this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
			}else{
				
				// A true result from showAlert means the launch is blocked, so the method returns
				// before the type code is written.
				if (showAlert("is_gjj_alert","gjj_alert_content")) {
					
					return;
				}
				ConstRegister.getInstance(this).setRegType("0"); //0 是线上
				Intent intent_reg = new Intent (this,RegisterOnLineSecondActivity.class); 
				intent_reg.putExtra("register_type", 1);
				startActivity(intent_reg);
			}
			break;
		// Opens login, then clears the user id and role flag in IpApplication and sets the
		// real-name state to "2". It then closes other activities, passing
		// LoginActivity.getInstance() to killOtherActivities, and finishes this screen.
		case R.id.tv_login:
			Intent intent_login = new Intent(this,LoginActivity.class);
			startActivity(intent_login);
			IpApplication.getInstance().setUserId("");
			IpApplication.getInstance().setRealNameState("2");
			IpApplication.getInstance().setIsRoleAuth("");
			IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
			finish();
			break;
		}
	}
	
	/**
	 * Builds the fund card and wires it to this activity's onClick, which is why onClick has a
	 * relatefund case.
	 */
	private View viewFund(){
		
		View viewFund = LayoutInflater.from(this).inflate(R.layout.register_type_fund, null);
		RelativeLayout relatefund = (RelativeLayout)viewFund.findViewById(R.id.relatefund);
		relatefund.setOnClickListener(this);
		return viewFund;
	}
	
	/**
	 * Builds one card for the list entry at position; callers must pass an index below the list
	 * size, as showItem does.
	 */
	private View viewItem(int position){
		
		View viewType = LayoutInflater.from(this).inflate(R.layout.registertypeitem, null);
		RelativeLayout relateWhole = (RelativeLayout) viewType.findViewById(R.id.relateWhole);
		ImageView imgBackground = (ImageView)viewType.findViewById(R.id.imgBackground);
		ImageView imgRecommend = (ImageView)viewType.findViewById(R.id.imgRecommend);
		TextView textType = (TextView)viewType.findViewById(R.id.textType);
		TextView textDescribe = (TextView)viewType.findViewById(R.id.textDescribe);
		// Full width with weight 1.0 makes the two cards in a row share the width left after the
		// fixed spacer equally; the same params object is set on both the inner layout and the
		// root.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,rs.getDimensionPixelOffset(R.dimen.register_item_height),1.0f);
		relateWhole.setLayoutParams(params);
		viewType.setLayoutParams(params);
		
		// The id is copied into a final local so the anonymous listener below can switch on it
		// after this method returns.
		final TypeItem item = TypeItem.getList().get(position);
		final int typeId = item.getId();
		// isRecommend "0" shows the recommend badge, "2" shows the new badge, and any other value
		// hides the badge view.
		if ("0".equals(item.getIsRecommend())) {
			imgRecommend.setVisibility(View.VISIBLE);
			imgRecommend.setBackgroundResource(R.drawable.register_recommend);
		}else if("2".equals(item.getIsRecommend())){
			imgRecommend.setVisibility(View.VISIBLE);
			imgRecommend.setBackgroundResource(R.drawable.register_new);
		}else{
			imgRecommend.setVisibility(View.GONE);
		}
		imgBackground.setBackgroundResource(item.getImgId());
		textType.setText(item.getType());
		// Only an exactly empty description hides the text view; any other value, null included,
		// goes to the else branch.
		if ("".equals(item.getDescribe())) {
			textDescribe.setVisibility(View.GONE);
		}else{
			textDescribe.setVisibility(View.VISIBLE);
			textDescribe.setText(item.getDescribe());
		}
		relateWhole.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This check covers every case below, including the citizen, offline, picture and
				// social paths, which have none of their own.
				if (!NetworkUtils.checkNetwork(RegisterTypeNewActivity.this)) {
					ToastUtils.makeText(RegisterTypeNewActivity.this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
					return;
				}
				// When OnClickUtil.isMostPosts returns true, the tap is dropped before any branch
				// runs.
				if (OnClickUtil.isMostPosts()) {
					
					return;
				}
				switch (typeId) {
				//公积金
				case TypeItem.REGISTER_fund:
					if (!NetworkUtils.checkNetwork(RegisterTypeNewActivity.this)) {
						ToastUtils.makeText(RegisterTypeNewActivity.this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
					}else{
						
						// Each online branch pairs its own config flag and content keys for
						// showAlert with its own extra, here 1 for the fund path.
						if (!showAlert("is_gjj_alert","gjj_alert_content")) {
							ConstRegister.getInstance(RegisterTypeNewActivity.this).setRegType("0"); //0 是线上
							Intent intent_reg = new Intent (RegisterTypeNewActivity.this,RegisterOnLineSecondActivity.class); 
							intent_reg.putExtra("register_type", 1);
							startActivity(intent_reg);
						}
					}
					break;
				//NFC注册
				case TypeItem.REGISTER_citizen:
					// The citizen path stores "1" and opens the NFC screen with no alert and no
					// extra.
					ConstRegister.getInstance(RegisterTypeNewActivity.this).setRegType("1"); //1 是NFC
					Intent intent_nfc = new Intent(RegisterTypeNewActivity.this,RegisterNfcActivity.class);
					startActivity(intent_nfc);
					
					break;
				//线下认证
				case TypeItem.REGISTER_underline:
					startActivity(new Intent(RegisterTypeNewActivity.this,OffLineWebActivity.class));
					break;
				//账号注册
				case TypeItem.REGISTER_invi:
					if (!NetworkUtils.checkNetwork(RegisterTypeNewActivity.this)) {
						ToastUtils.makeText(RegisterTypeNewActivity.this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
					}else{
						Intent intent_account = new Intent(RegisterTypeNewActivity.this,RegisterOnLineSecondActivity.class);
						intent_account.putExtra("register_type", 10);
						startActivity(intent_account);
					}
					
					break;
				//中国联通
				case TypeItem.REGISTER_chinaunicon:
					if (!NetworkUtils.checkNetwork(RegisterTypeNewActivity.this)) {
						ToastUtils.makeText(RegisterTypeNewActivity.this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
					}else{
						
						if (!showAlert("is_mobile_alert","mobile_alert_content")) {
							ConstRegister.getInstance(RegisterTypeNewActivity.this).setRegType("0"); //0 是线上
							Intent intent_reg_china = new Intent (RegisterTypeNewActivity.this,RegisterOnLineSecondActivity.class); 
							intent_reg_china.putExtra("register_type", 14);
							startActivity(intent_reg_china);
						}
					}
					
					break;
				//中国银联
				case TypeItem.REGISTER_unionpay:
					if (!NetworkUtils.checkNetwork(RegisterTypeNewActivity.this)) {
						ToastUtils.makeText(RegisterTypeNewActivity.this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
					}else{
						
						if (!showAlert("is_bank_alert","bank_alert_content")) {
							ConstRegister.getInstance(RegisterTypeNewActivity.this).setRegType("0"); //0 是线上
							Intent intent_reg_unionpay = new Intent (RegisterTypeNewActivity.this,RegisterOnLineSecondActivity.class); 
							intent_reg_unionpay.putExtra("register_type", 13);
							startActivity(intent_reg_unionpay);
						}
					}
					break;
				//身份证
				case TypeItem.REGISTER_pic:
					ConstRegister.getInstance(RegisterTypeNewActivity.this).setRegType("2");
					Intent intent_reg_sfz = new Intent (RegisterTypeNewActivity.this,RegisterUnderlineActivity.class); 
					intent_reg_sfz.putExtra("register_type", 8);
					startActivity(intent_reg_sfz);
					break;
				// The social path skips showAlert and sends extra 0 with type "0".
				case TypeItem.REGISTER_social:
					ConstRegister.getInstance(RegisterTypeNewActivity.this).setRegType("0"); //0 是线上
					Intent intent_reg_online = new Intent (RegisterTypeNewActivity.this,RegisterOnLineSecondActivity.class);
					intent_reg_online.putExtra("register_type", 0);
					startActivity(intent_reg_online);
					break;
				//移动
				case TypeItem.REGISTER_yidong:
					if (!NetworkUtils.checkNetwork(RegisterTypeNewActivity.this)) {
						ToastUtils.makeText(RegisterTypeNewActivity.this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
					}else{
						if (!showAlert("is_yidong_alert","yidong_alert_content")) {
							ConstRegister.getInstance(RegisterTypeNewActivity.this).setRegType("0"); //0 是线上
							Intent intent_yidong = new Intent (RegisterTypeNewActivity.this,RegisterOnLineSecondActivity.class);
							intent_yidong.putExtra("register_type", 17);
							startActivity(intent_yidong);
						}
					}
					
					break;
				//电信
				case TypeItem.REGISTER_telecom:
					if (!NetworkUtils.checkNetwork(RegisterTypeNewActivity.this)) {
						ToastUtils.makeText(RegisterTypeNewActivity.this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
					}else{
						if (!showAlert("is_dianxin_mobile_alert","dianxin_mobile_alert_content")) {
							ConstRegister.getInstance(RegisterTypeNewActivity.this).setRegType("0"); //0 是线上
							Intent intent_dianxin_mobile = new Intent (RegisterTypeNewActivity.this,RegisterOnLineSecondActivity.class); 
							intent_dianxin_mobile.putExtra("register_type", 15);
							startActivity(intent_dianxin_mobile);
						}
					}
					break;
				//支付宝
				case TypeItem.REGISTER_Alipay:
					if (!NetworkUtils.checkNetwork(RegisterTypeNewActivity.this)) {
						ToastUtils.makeText(RegisterTypeNewActivity.this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
					}else{
						if (!showAlert("is_alipay_alert","alipay_alert_content")) {
							ConstRegister.getInstance(RegisterTypeNewActivity.this).setRegType("0"); //0 是线上
							Intent intent_reg_alipay = new Intent (RegisterTypeNewActivity.this,RegisterOnLineSecondActivity.class); 
							intent_reg_alipay.putExtra("register_type", 16);
							startActivity(intent_reg_alipay);
						}
					}
					break;
				//人脸识别  刷脸
				case TypeItem.REGISTER_DORMENIX:
					if (!NetworkUtils.checkNetwork(RegisterTypeNewActivity.this)) {
						ToastUtils.makeText(RegisterTypeNewActivity.this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
					}else{
						if (!showAlert("is_face_alert","face_alert_content")) {
							ConstRegister.getInstance(RegisterTypeNewActivity.this).setRegType("0"); //0 是线上
							Intent intent_reg_face = new Intent (RegisterTypeNewActivity.this,RegisterOnLineSecondActivity.class); 
							intent_reg_face.putExtra("register_type", 19);
							startActivity(intent_reg_face);
						}
					}
					break;
				//人脸识别 刷脸
				case TypeItem.REGISTER_ZMXY:
					if (!NetworkUtils.checkNetwork(RegisterTypeNewActivity.this)) {
						ToastUtils.makeText(RegisterTypeNewActivity.this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
					}else{
						if (!showAlert("is_faceRec_alert","faceRec_alert_content")) {
							ConstRegister.getInstance(RegisterTypeNewActivity.this).setRegType("0"); //0 是线上
							Intent intent_reg_faceRg = new Intent (RegisterTypeNewActivity.this,RegisterOnLineSecondActivity.class); 
							intent_reg_faceRg.putExtra("register_type", 18);
							startActivity(intent_reg_faceRg);
						}
					}
					break;
				//全国人一注册
				case TypeItem.REGISTER_WHOLECOUNTRY:
					if (!NetworkUtils.checkNetwork(RegisterTypeNewActivity.this)) {
						ToastUtils.makeText(RegisterTypeNewActivity.this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
					}else{
						if (!showAlert("isWholeCountryAlert","WholeCountryAlertContent")) {
							ConstRegister.getInstance(RegisterTypeNewActivity.this).setRegType("0"); //0 是线上
							Intent intent_reg = new Intent(RegisterTypeNewActivity.this,RegisterOnLineSecondActivity.class);
							intent_reg.putExtra("register_type", 21);
							startActivity(intent_reg);
						}
					}
					
					break;
				//手机注册
				case TypeItem.REGISTER_PHONE:
					if (!NetworkUtils.checkNetwork(RegisterTypeNewActivity.this)) {
						ToastUtils.makeText(RegisterTypeNewActivity.this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
					}else{
						if (!showAlert("is_mobileReg_alert","mobileReg_alert_content")) {
							ConstRegister.getInstance(RegisterTypeNewActivity.this).setRegType("0"); //0 是线上
							Intent intent_reg_mobilereg = new Intent(RegisterTypeNewActivity.this,RegisterOnLineSecondActivity.class);
							// Phone registration uses extra 100, unlike the small numbers used by
							// the other paths.
							intent_reg_mobilereg.putExtra("register_type", 100);
							startActivity(intent_reg_mobilereg);
						}
					}
					
					break;
				
				}
			}
		});
		return viewType;
	}
	
	/**
	 * Fills the second cell of an odd last row with the same height and weight as a card, so the
	 * lone card keeps half the width instead of stretching.
	 */
	private View viewBlank(){
		
		View viewfull = LayoutInflater.from(this).inflate(R.layout.register_type_blank, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,rs.getDimensionPixelOffset(R.dimen.register_item_height),1.0f);
		viewfull.setLayoutParams(params);
		return viewfull;
	};
	
	/**
	 * This listener is handed to the popup and dismisses tipWindow; showAlert assigns the popup
	 * before it can be clicked.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v){
			
			tipWindow.dismiss();
		}
	};
	private PopupWindow tipWindow;
	/**
	 * Returns true, blocking the caller's launch, only when config entry key exists with value
	 * "0"; a missing key or any other value returns false. The popup appears only if contentkey
	 * also holds a non-null, non-empty value. For example, if is_gjj_alert is "0" and
	 * gjj_alert_content is empty, no popup shows but true is still returned, so the tap leads
	 * nowhere.
	 */
	private boolean showAlert(String key,String contentkey){
		
		if (IpApplication.configMap.containsKey(key)) {
			
			if ("0".equals(IpApplication.configMap.get(key).getValue())) {
				
				if (IpApplication.configMap.containsKey(contentkey)) {
					
					if (IpApplication.configMap.get(contentkey).getValue() != null && !"".equals(IpApplication.configMap.get(contentkey).getValue())) {
						
						tipWindow = TipPopuWindow.getInstance().TipOnePopuWindow(RegisterTypeNewActivity.this, IpApplication.configMap.get(contentkey).getValue(), onClickListener);
						// The popup is centred over the view with id linear in this activity's
						// layout.
						tipWindow.showAtLocation((View) findViewById(R.id.linear), Gravity.CENTER, 0, 0);
					}
				}
				
				return true;
			}
		}
		return false;
	}

}
