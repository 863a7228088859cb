/*
 * Shows the logged-in user's real-name verification status and a list of verification methods,
 * then sends a tap on a method to the matching registration screen. onCreate binds the views,
 * fills the profile block from IpApplication, and loads TypeItem.getRegisterList into the adapter.
 * onItemClick reads the tapped item's id from that same list. Most branches first call showAlert,
 * which reads configMap flags; when a method is switched off, it shows a one-button popup and
 * blocks the launch. Most branches also record a registration type string in ConstRegister and
 * pass a numeric register_type extra to the next screen.
 */
package com.talrolia.intelligenceportal.activity.realinfo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.newregister.OffLineWebActivity;
import com.talrolia.intelligenceportal.activity.newregister.RegisterNfcActivity;
import com.talrolia.intelligenceportal.activity.newregister.RegisterOnLineSecondActivity;
import com.talrolia.intelligenceportal.activity.newregister.RegisterUnderlineActivity;
import com.talrolia.intelligenceportal.activity.newregister.entity.TypeItem;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.utils.CommonUtils;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal.utils.ImageUtil;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.tipdialog.TipPopuWindow;
import com.talrolia.intelligenceportal_jiangning.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 实名认证首页
 */
public class RealInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView text_title;
	private RelativeLayout btn_left;
	private ListView lv_type;
	/**
	 * Shared by reference with RegisterTypeAdapter, so onItemClick can index it by the list
	 * position the ListView reports.
	 */
	private List<TypeItem> typeList;
	/**
	 * Holds the popup that showAlert created most recently, so onClickListener can dismiss it
	 * later.
	 */
	private PopupWindow tipWindow;
	private RegisterTypeAdapter typeAdapter;
	private Resources rs;
	private ImageView img_photo;
	private TextView tv_name,tv_userflag;
	private TextView tv_id_card;
	private TextView tv_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realinfo);
		rs = getResources();
		// initRes must run first because it binds lv_type. showItem then replaces the empty
		// typeList with the one shared by the adapter and onItemClick.
		initRes();
		showItem();

	}

	private void initRes() {
		// Placeholder list only; showItem replaces it with the list the adapter uses.
		typeList = new ArrayList<>();
		text_title = (TextView) findViewById(R.id.text_title);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		lv_type = (ListView) findViewById(R.id.lv_type);
		img_photo = (ImageView) findViewById(R.id.img_photo);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_userflag = (TextView) findViewById(R.id.tv_userflag);
		tv_id_card = (TextView) findViewById(R.id.tv_id_card);
		tv_phone = (TextView) findViewById(R.id.tv_phone);

		text_title.setText("实名认证");
		btn_left.setOnClickListener(this);
		lv_type.setOnItemClickListener(this);

		// Runs after every profile view is bound, because setUserInfo writes to all of them.
		setUserInfo();
	}

	private void showItem() {
		// The same list object goes to the adapter and stays in this field, so row positions in
		// the ListView match indexes here.
		typeList = TypeItem.getRegisterList();
		typeAdapter = new RegisterTypeAdapter(RealInfoActivity.this, typeList);
		lv_type.setAdapter(typeAdapter);
	}

	private void setUserInfo(){
		// Login flag 3 is treated as verified, so name, masked ID number, masked phone and the
		// cached avatar are shown.
		if (IpApplication.getInstance().getLoginUserFlag() ==3){
			tv_userflag.setText("已实名");
			tv_name.setText(IpApplication.getInstance().getUserName());
			tv_id_card.setText(CommonUtils.getHideIdCard(IpApplication.getInstance().getIdNumber()));
			tv_phone.setText(CommonUtils.getHidePhone(IpApplication.getInstance().getTelPhone()));

			// The avatar is read from a per-user folder under FileOperator.filePath, keyed by
			// getUserId_2, with the fixed file name user.jpg.
			String imgPath = FileOperator.filePath + "/" + IpApplication.getInstance().getUserId_2() + "/user.jpg";
			File imgFile = new File(imgPath);
			if(imgFile.exists())
			{
				Bitmap b = BitmapFactory.decodeFile(imgPath);
				// If the file exists but cannot be decoded, decodeFile returns null and the
				// default head image is used instead.
				if (b == null) {
					img_photo.setBackgroundResource(R.drawable.newmy_headunlogin);
				} else {
					// A successful decode is cropped to a round bitmap by ImageUtil before it is
					// displayed.
					img_photo.setImageBitmap(ImageUtil.getRoundBitmap(BitmapFactory.decodeFile(imgPath)));
				}
			}
			else {
				if (IpApplication.getInstance().getLoginUserFlag() ==3){
					// With no cached photo, the background is cleared before the default head
					// image is set.
					img_photo.setBackgroundDrawable(null);
					img_photo.setBackgroundResource(R.drawable.newmy_headunlogin);
				}else {
					img_photo.setBackgroundDrawable(null);
					img_photo.setBackgroundResource(R.drawable.newmy_headunlogin);
				}

			}

		}else {
			tv_userflag.setText("未实名");

			// Flag 2 hides name and ID number and shows only the masked phone.
			if (IpApplication.getInstance().getLoginUserFlag() ==2){
				tv_name.setVisibility(View.GONE);
				tv_id_card.setVisibility(View.GONE);
				tv_phone.setText(CommonUtils.getHidePhone(IpApplication.getInstance().getTelPhone()));
			}else {
				// For any other unverified flag, name and phone are hidden only when empty, while
				// the masked ID number is always shown. The text is still set on hidden views.
				if (TextUtils.isEmpty(IpApplication.getInstance().getUserName())){
					tv_name.setVisibility(View.GONE);
				}
				if (TextUtils.isEmpty(IpApplication.getInstance().getTelPhone())){
					tv_phone.setVisibility(View.GONE);
				}
				tv_name.setText(IpApplication.getInstance().getUserName());
				tv_phone.setText(CommonUtils.getHidePhone(IpApplication.getInstance().getTelPhone()));
				tv_id_card.setText(CommonUtils.getHideIdCard(IpApplication.getInstance().getIdNumber()));
			}


		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; it closes this screen.
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Verified users get a toast and no navigation, whichever row they tap.
		if (IpApplication.getInstance().getLoginUserFlag()==3){
			ToastUtils.makeText(this,"您已完成实名认证",Toast.LENGTH_LONG).show();
			return;
		}
		// The item's id, not its row position, picks the branch. For example, if the list put id 9
		// at row 2, tapping row 2 runs case 9.
		int type = typeList.get(position).getId();
		// Connectivity is checked before the repeat-click guard, so a tap made while offline only
		// shows the toast.
		if (!NetworkUtils.checkNetwork(this)) {
			ToastUtils.makeText(this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
			return;
		}
		// When OnClickUtil.isMostPost returns true the tap is dropped, so rapid taps do not open
		// the screen twice.
		if (OnClickUtil.isMostPost()) {
			return;
		}
		switch (type) {
		case 0:// 社保在线注册
			if (!NetworkUtils.checkNetwork(RealInfoActivity.this)) {
				ToastUtils.makeText(RealInfoActivity.this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
			} else {
				// showAlert returns true when configuration disables this method; then neither the
				// reg type nor the intent is set.
				if (!showAlert("is_bank_alert", "bank_alert_content")) {
					ConstRegister.getInstance(RealInfoActivity.this).setRegType("0");
					Intent intent = new Intent(RealInfoActivity.this, RegisterOnLineSecondActivity.class);
					// Item id 0 maps to register_type 13. register_flag and the user's flag,
					// phone, ID number and name are passed along, the same extra set used for ids
					// 9, 21 and 12.
					intent.putExtra("register_type", 13);
					intent.putExtra("register_flag",true);
					intent.putExtra("register_userType",IpApplication.getInstance().getLoginUserFlag());
					intent.putExtra("register_phone",IpApplication.getInstance().getTelPhone());
					intent.putExtra("register_idNum",IpApplication.getInstance().getIdNumber());
					intent.putExtra("register_name",IpApplication.getInstance().getUserName());
					RealInfoActivity.this.startActivity(intent);
				}
			}
			break;
		case 1: //联通认证
			if (!NetworkUtils.checkNetwork(RealInfoActivity.this)) {
				ToastUtils.makeText(RealInfoActivity.this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
			} else {
				if (!showAlert("is_mobile_alert", "mobile_alert_content")) {
					// Item id 1 maps to register_type 14 with no user extras.
					ConstRegister.getInstance(RealInfoActivity.this).setRegType("0");
					Intent intent_mobile = new Intent(RealInfoActivity.this, RegisterOnLineSecondActivity.class);
					intent_mobile.putExtra("register_type", 14);
					RealInfoActivity.this.startActivity(intent_mobile);
				}
			}
			break;
		case 2: // 线下绑定
			// Offline binding sets reg type "2" and has no configMap check.
			ConstRegister.getInstance(RealInfoActivity.this).setRegType("2");
			Intent intent = new Intent(RealInfoActivity.this, RegisterUnderlineActivity.class);
			intent.putExtra("register_type", 8);
			RealInfoActivity.this.startActivity(intent);
			break;
		case 3: // NFC用户实名认证接口
			// NFC sets reg type "1" and passes no register_type extra to RegisterNfcActivity.
			ConstRegister.getInstance(RealInfoActivity.this).setRegType("1");
			Intent intent1 = new Intent(RealInfoActivity.this, RegisterNfcActivity.class);
			RealInfoActivity.this.startActivity(intent1);
			break;
		case 4: // 全省身份证号码验证注册
			if (!NetworkUtils.checkNetwork(RealInfoActivity.this)) {
				ToastUtils.makeText(RealInfoActivity.this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
			} else {
				// Reuses the intent variable declared in case 2, which is in scope because the
				// switch body is a single block; it is assigned fresh here. This branch leaves the
				// ConstRegister reg type unchanged.
				intent = new Intent(RealInfoActivity.this, RegisterOnLineSecondActivity.class);
				intent.putExtra("register_type", 10);
				RealInfoActivity.this.startActivity(intent);
			}
			break;
		case 5: // 社保离线注册
			// Launches OffLineWebActivity with no extras and no reg type change.
			Intent intent3 = new Intent(RealInfoActivity.this, OffLineWebActivity.class);
			RealInfoActivity.this.startActivity(intent3);
			break;
		case 6: // 个人电子银行注册
			ConstRegister.getInstance(RealInfoActivity.this).setRegType("0");
			intent = new Intent(RealInfoActivity.this, RegisterOnLineSecondActivity.class);
			// Item id 6 maps to register_type 0 without a configMap check.
			intent.putExtra("register_type", 0);
			RealInfoActivity.this.startActivity(intent);
			break;
		case 7:// 公积金在线注册
            if (!NetworkUtils.checkNetwork(RealInfoActivity.this)) {
                ToastUtils.makeText(RealInfoActivity.this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
            }else {
                if (!showAlert("is_gjj_alert", "gjj_alert_content")) {
                    ConstRegister.getInstance(RealInfoActivity.this).setRegType("0");
                    Intent intent_gjj = new Intent(RealInfoActivity.this, RegisterOnLineSecondActivity.class);
                    // Item id 7 maps to register_type 1.
                    intent_gjj.putExtra("register_type", 1);
                    RealInfoActivity.this.startActivity(intent_gjj);
                }
            }
			break;
		case 8:// 社保等认证（电信）
            if (!NetworkUtils.checkNetwork(RealInfoActivity.this)) {
                ToastUtils.makeText(RealInfoActivity.this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
            }else {
                if (!showAlert("is_dianxin_mobile_alert", "dianxin_mobile_alert_content")) {
                    ConstRegister.getInstance(RealInfoActivity.this).setRegType("0");
                    Intent intent_mobile = new Intent(RealInfoActivity.this, RegisterOnLineSecondActivity.class);
                    // Item id 8 maps to register_type 15.
                    intent_mobile.putExtra("register_type", 15);
                    RealInfoActivity.this.startActivity(intent_mobile);
                }
            }
			break;
		case 9:
			if (!NetworkUtils.checkNetwork(RealInfoActivity.this)) {
				ToastUtils.makeText(RealInfoActivity.this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
			}else {
				if (!showAlert("is_alipay_alert", "alipay_alert_content")) {
					ConstRegister.getInstance(RealInfoActivity.this).setRegType("0");
					Intent intent_alipay = new Intent(RealInfoActivity.this, RegisterOnLineSecondActivity.class);
					// Item id 9 maps to register_type 16, with the full set of user extras.
					intent_alipay.putExtra("register_type", 16);
					intent_alipay.putExtra("register_flag",true);
					intent_alipay.putExtra("register_userType",IpApplication.getInstance().getLoginUserFlag());
					intent_alipay.putExtra("register_phone",IpApplication.getInstance().getTelPhone());
					intent_alipay.putExtra("register_idNum",IpApplication.getInstance().getIdNumber());
					intent_alipay.putExtra("register_name",IpApplication.getInstance().getUserName());
					RealInfoActivity.this.startActivity(intent_alipay);
				}
			}
			break;
		case 10://移动
          if (!NetworkUtils.checkNetwork(RealInfoActivity.this)) {
              ToastUtils.makeText(RealInfoActivity.this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
          }else {
              if (!showAlert("is_yidong_alert", "yidong_alert_content")) {
                  ConstRegister.getInstance(RealInfoActivity.this).setRegType("0");
                  Intent intent_mobile = new Intent(RealInfoActivity.this, RegisterOnLineSecondActivity.class);
                  // Item id 10 maps to register_type 17.
                  intent_mobile.putExtra("register_type", 17);
                  RealInfoActivity.this.startActivity(intent_mobile);
              }
          }
			break;
		// Case order inside the switch does not matter; item id 21 is gated by the camel-case keys
		// isWholeCountryAlert and WholeCountryAlertContent.
		case 21://全省探头比对
			if (!NetworkUtils.checkNetwork(RealInfoActivity.this)) {
				ToastUtils.makeText(RealInfoActivity.this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
			}else {
				if (!showAlert("isWholeCountryAlert", "WholeCountryAlertContent")) {
					ConstRegister.getInstance(RealInfoActivity.this).setRegType("0");
					Intent intent_faceRec = new Intent(RealInfoActivity.this, RegisterOnLineSecondActivity.class);
					intent_faceRec.putExtra("register_type", 21);
					intent_faceRec.putExtra("register_flag",true);
					intent_faceRec.putExtra("register_userType",IpApplication.getInstance().getLoginUserFlag());
					intent_faceRec.putExtra("register_phone",IpApplication.getInstance().getTelPhone());
					intent_faceRec.putExtra("register_idNum",IpApplication.getInstance().getIdNumber());
					intent_faceRec.putExtra("register_name",IpApplication.getInstance().getUserName());
					RealInfoActivity.this.startActivity(intent_faceRec);
				}
			}
			break;
		case 11:
			if (!NetworkUtils.checkNetwork(RealInfoActivity.this)) {
				ToastUtils.makeText(RealInfoActivity.this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
			}else {
				if (!showAlert("is_faceRec_alert", "faceRec_alert_content")) {
					ConstRegister.getInstance(RealInfoActivity.this).setRegType("0");
					Intent intent_faceRec = new Intent(RealInfoActivity.this, RegisterOnLineSecondActivity.class);
					// Item id 11 maps to register_type 18.
					intent_faceRec.putExtra("register_type", 18);
					RealInfoActivity.this.startActivity(intent_faceRec);
				}
			}
			break;
		case 12:
			if (!NetworkUtils.checkNetwork(RealInfoActivity.this)) {
				ToastUtils.makeText(RealInfoActivity.this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
			}else {
				if (!showAlert("is_mobileReg_alert", "mobileReg_alert_content")) {
					ConstRegister.getInstance(RealInfoActivity.this).setRegType("0");
					Intent intent_mobile = new Intent(RealInfoActivity.this, RegisterOnLineSecondActivity.class);
					// Item id 12 maps to register_type 100, with the full set of user extras.
					intent_mobile.putExtra("register_type", 100);
					intent_mobile.putExtra("register_flag",true);
					intent_mobile.putExtra("register_userType",IpApplication.getInstance().getLoginUserFlag());
					intent_mobile.putExtra("register_phone",IpApplication.getInstance().getTelPhone());
					intent_mobile.putExtra("register_idNum",IpApplication.getInstance().getIdNumber());
					intent_mobile.putExtra("register_name",IpApplication.getInstance().getUserName());
					RealInfoActivity.this.startActivity(intent_mobile);
				}
			}
			break;
        case 19://面部识别
            if (!NetworkUtils.checkNetwork(RealInfoActivity.this)) {
                ToastUtils.makeText(RealInfoActivity.this, "网络无法连接，请检查网络！", Toast.LENGTH_LONG).show();
            }else {
				if (!showAlert("is_face_alert", "face_alert_content")) {
					ConstRegister.getInstance(RealInfoActivity.this).setRegType("0");
					Intent intent_face = new Intent(RealInfoActivity.this, RegisterOnLineSecondActivity.class);
					// Item id 19 maps to register_type 19.
					intent_face.putExtra("register_type", 19);
					RealInfoActivity.this.startActivity(intent_face);
				}
            }
            break;
		// Ids with no case here do nothing when tapped.
		default:
			break;

		}
	}

	/**
	 * 若配置关闭该认证方式则弹出提示（有提示内容时），返回 true 表示已拦截
	 */
	private boolean showAlert(String flagKey, String textKey) {
		// A flag key missing from configMap counts as enabled, so false is returned and the launch
		// goes ahead.
		if (IpApplication.configMap.containsKey(flagKey)) {
			// Only the exact string "0" disables a method. Any other value, including a null
			// value, lets the launch go ahead.
			if ("0".equals(IpApplication.configMap.get(flagKey).getValue())) {
				// The popup appears only when the text key holds a non-empty message. With no
				// message, true is still returned, so the tap does nothing.
				if (IpApplication.configMap.containsKey(textKey) && IpApplication.configMap.get(textKey).getValue() != null
						&& !"".equals(IpApplication.configMap.get(textKey).getValue())) {
					tipWindow = TipPopuWindow.getInstance().TipOnePopuWindow(RealInfoActivity.this, IpApplication.configMap.get(textKey).getValue(), onClickListener);
					// The popup is centred over the view with id R.id.linear.
					tipWindow.showAtLocation((View) findViewById(R.id.linear), Gravity.CENTER, 0, 0);
				}
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * Dismisses tipWindow. This listener is given only to popups that showAlert creates, and
	 * showAlert sets tipWindow first.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			tipWindow.dismiss();
		}
	};

	/**
	 * Renders each TypeItem as a row showing its type text over its image resource. It reuses row
	 * views through a holder kept in the view tag.
	 */
	class RegisterTypeAdapter extends BaseAdapter{

		private Context mContext;
		/**
		 * The same list reference as the activity's typeList, so both see the same items in the
		 * same order.
		 */
		private List<TypeItem> typeList;

		public RegisterTypeAdapter(Context mContext, List<TypeItem> typeList) {
			this.mContext = mContext;
			this.typeList = typeList;
		}

		@Override
		public int getCount() {
			return typeList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the TypeItem. Callers needing the item read
			// typeList directly, as onItemClick does.
			return position;
		}

		@Override
		public long getItemId(int position) {
			// Row id equals row position, so the id argument of onItemClick matches position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HoldView holdView = null;
			View view = null;
			// With no recycled view, a new row is inflated without a parent, and its child views
			// are cached in a HoldView tag. Recycled rows then skip findViewById.
			if (convertView == null) {
				holdView = new HoldView();
				view = LayoutInflater.from(mContext).inflate(R.layout.item_register_type, null);
				holdView.tv_content = (TextView) view.findViewById(R.id.tv_content);
				holdView.img_bg = (ImageView) view.findViewById(R.id.img_bg);
				view.setTag(holdView);
			} else {
				view = convertView;
				holdView = (HoldView) view.getTag();
			}

			// getType supplies the row label and getImgId the background resource id.
			holdView.tv_content.setText(typeList.get(position).getType());
			holdView.img_bg.setBackgroundResource(typeList.get(position).getImgId());

			return view;
		}

		/**
		 * Caches a row's label and image views between uses of the same row view.
		 */
		class HoldView {
			private TextView tv_content;
			private ImageView img_bg;

		}
	}
	
}
