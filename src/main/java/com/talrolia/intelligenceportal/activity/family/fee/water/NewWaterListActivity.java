/*
 * Lists the water-fee accounts bound to a family and routes the user by how many there are. Each
 * resume sends request 509 with the family id through HttpManger, and onPostHandle hands the
 * parsed WaterAccountList to setData. With one account it goes straight to NewWaterActivity, with
 * none to NewWaterBindActivity, and with more it fills the list through a WaterAccountAdapter. The
 * right button opens a dialog that switches that adapter between normal, edit and delete modes. A
 * row click opens the bill screen only in normal mode.
 */
package com.talrolia.intelligenceportal.activity.family.fee.water;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.talrolia.intelligenceportal.adapter.family.WaterAccountAdapter;
import com.talrolia.intelligenceportal.model.family.fee.water.WaterAccountList;
import com.talrolia.intelligenceportal.model.family.fee.water.WaterInfo;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 功能: 绑定交费账号列表页 
 */

public class NewWaterListActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout btnLeft, btnRight, layoutContent;
	private TextView textTitle, textInfoSource;
	private ListView accountList;
	private HttpManger http;
	/**
	 * Read from the "familyid" extra and passed on to every request and to every screen opened
	 * from here.
	 */
	private String familyId;
	private WaterAccountAdapter adapter;
	/**
	 * Detail entries of the last loaded list; row positions index straight into it.
	 */
	List<WaterInfo> accounts;
	WaterAccountList list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.water_accountlist);
		layoutContent=(RelativeLayout) findViewById(R.id.water_content);
		btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
		textTitle = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
		familyId = getIntent().getStringExtra("familyid");
		btnRight = (RelativeLayout) findViewById(R.id.btn_right);
		accountList = (ListView) findViewById(R.id.water_accountlist);
		// The manager reports each result back through onPostHandle, keyed by the request flag.
		http = new HttpManger(this, mHandler, this);
		textInfoSource = (TextView) findViewById(R.id.water_infosource);
		textTitle.setText("水费查询");

		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);

		accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// In edit or delete mode a row click does nothing here, so what happens is left to
				// the adapter's own row views.
				if (adapter.getOpertype() == WaterAccountAdapter.OPERATE_NORMAL) {// 查询 
					
					WaterInfo info=accounts.get(position);
					Intent intent = new Intent(NewWaterListActivity.this,
							NewWaterActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					intent.putExtra("familyid", familyId);
					intent.putExtra("info", info);
					NewWaterListActivity.this.startActivity(intent);
				}
				
			}
		});

		// mPopupDialog comes from the base class; it is shown while the first load runs and
		// dismissed at the end of onPostHandle.
		if (mPopupDialog != null && !mPopupDialog.isShowing())
			mPopupDialog.show();
	}

	private void sendAccountListRequest(boolean showProgress) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("familyId", familyId);
		http.httpRequest(509, map,
				showProgress);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first start and again whenever the user comes back from the bind or bill
		// screens, so the list is reloaded each time.
		sendAccountListRequest(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			showOperateDialog();
			break;
		}
		
	}
	
	/**
	 * Builds a fresh translucent dialog on every tap of the right button; the buttons switch the
	 * adapter's mode or open the bind screen.
	 */
	public void showOperateDialog(){
		View diaView = this.getLayoutInflater().inflate(R.layout.water_operate, null);
		final Dialog dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(diaView);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.mystyle);
		final LinearLayout add=(LinearLayout) diaView.findViewById(R.id.water_add);
		final LinearLayout edit=(LinearLayout) diaView.findViewById(R.id.water_edit);
		LinearLayout delete=(LinearLayout) diaView.findViewById(R.id.water_delete);
		LinearLayout cancel=(LinearLayout) diaView.findViewById(R.id.water_cancel);
		
		View.OnClickListener listener =new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.water_add:
					Intent intent=new Intent(NewWaterListActivity.this,NewWaterBindActivity.class);
					intent.putExtra("water_oper", "water_add");
					intent.putExtra("familyid", familyId);
					startActivity(intent);
					dialog.dismiss();
					break;
				
				case R.id.water_edit:
					// adapter stays null until a list with more than one account has been loaded;
					// until then these branches return without dismissing, so the dialog stays
					// open.
					if (adapter==null) 
						return;
					adapter.setOpertype(WaterAccountAdapter.OPERATE_EDIT);
					dialog.dismiss();
					break;
					
				case R.id.water_delete:
					if (adapter==null) 
						return;
					adapter.setOpertype(WaterAccountAdapter.OPERATE_DEL);
					dialog.dismiss();
					break;

				case R.id.water_cancel:
					if (adapter==null) 
						return;
					adapter.setOpertype(WaterAccountAdapter.OPERATE_NORMAL);
					dialog.dismiss();
					break;
				}
			}
		};
		add.setOnClickListener(listener);
		edit.setOnClickListener(listener);
		cancel.setOnClickListener(listener);
		delete.setOnClickListener(listener);
		dialog.show();
	}

	@Override
	protected void onPostHandle(int flag, Object obj, boolean parseResult,int errorType) {
		super.onPostHandle(flag, obj, parseResult, errorType);
		// A false parseResult sends control to the failure branch below, where each flag is
		// handled on its own.
		if (parseResult) {
			switch (flag) {
			case 509:

				setData(obj);

				break;
				
			case 67:
				ToastUtils.makeText(this, "解绑成功",
						Toast.LENGTH_SHORT).show();
				// 这里重新请求列表索引
				sendAccountListRequest(false);
				break;

			default:
				break;
			}

		} else {
			switch (flag) {
			case 509:
				// The content area is made visible only in setData when more than one account
				// arrived, so a failed first load closes the screen, while a failed reload keeps
				// the list already shown.
				if (layoutContent.getVisibility()!=View.VISIBLE) {
					finish();	
				}
				break;
			case 67:
				ToastUtils.makeText(this, "解绑失败",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				ReservationUtil.showNetWorkError(this, errorType);
				break;

			}

		}
		// Runs for every flag, whether the request succeeded or failed.
		if (mPopupDialog != null && mPopupDialog.isShowing())
			mPopupDialog.dismiss();

	}

	private void setData(Object obj) {
		list = (WaterAccountList) obj;
		accounts = list.getDetails();
		List<String> accounts_list = new ArrayList<String>();
		for (int i = 0; i < accounts.size(); i++) {
			accounts_list.add(accounts.get(i).getAccount());
			
		}
		// The account numbers are stored on the application under "water_accounts" before any
		// branch, so they are kept even when this screen finishes at once; two accounts "A1" and
		// "A2" store ["A1", "A2"].
		IpApplication.getInstance().setAccounts(accounts_list,"water_accounts");
		// 数据处理
		if (accounts.size() == 1) {
			// 直接获取账单
			//这里需要传入familyid和account
			WaterInfo info = accounts.get(0);
			Intent intent = new Intent(NewWaterListActivity.this,
					NewWaterActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			intent.putExtra("familyid", familyId);
			intent.putExtra("info", info);
			 
			startActivity(intent);
			// Finishing takes this screen off the back stack, so going back from the bill skips
			// the one-item list.
			finish();
		}else if (accounts.size()>1) {
			layoutContent.setVisibility(View.VISIBLE);
			// A new adapter is built on every reload and is given the same http manager and family
			// id as this screen.
			adapter=new WaterAccountAdapter(NewWaterListActivity.this, http, accounts, familyId);
			accountList.setAdapter(adapter);
			
		} else {
			// 账号为空，绑定
			Intent intent = new Intent(NewWaterListActivity.this,
					NewWaterBindActivity.class);
			intent.putExtra("familyid", familyId);
			startActivity(intent);
			finish();
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks family information as changed whenever this screen is destroyed, whichever route
		// closed it.
		FamilyUtil.setFamilyInfoChanged(true);
	}

}
