/*
 * Shows one auto-reservation's doctor, hospital and department together with the patient's
 * details, and lets the user cancel it. Both objects come as serializable intent extras in
 * onCreate, before initRes and showData read them. Cancelling first shows a confirm popup, then
 * sends request 2819 with optType "1", and onPostHandle shows a success toast and closes the
 * screen. The progress dialog is shown when the request is sent and dismissed when any reply
 * arrives.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.tipdialog.TipPopuWindow;
import com.talrolia.intelligenceportal.model.city.reservation.ReservationAutoItem;
import com.talrolia.intelligenceportal.model.newreservation.ReservationMemberEntity;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;

public class ReservationAutoDetailActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView textTitle,textDocName,textHos,textDep,textname,textMoren,textuser,textmoblie;
	private RelativeLayout btnLeft;
	private Button btnCancelAuto;
	/**
	 * Set from the "autoyuyue" extra; it provides the displayed names and the hospital, department
	 * and doctor IDs sent in the cancel request.
	 */
	private ReservationAutoItem autoItem;
	/**
	 * Set from the "patient" extra; it provides the displayed personal details and the
	 * yuyueAccount sent in the cancel request.
	 */
	private ReservationMemberEntity memberEntity;
	private PopupWindow popAccoutConfirm;
	private HttpManger http;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reservation_auto_detail);
		// Created once, and every cancel request goes through this instance.
		http = new HttpManger(this,mHandler,this);
		Intent intent = getIntent();
		memberEntity =  (ReservationMemberEntity) intent.getSerializableExtra("patient");
		autoItem =  (ReservationAutoItem) intent.getSerializableExtra("autoyuyue");
		initRes();
		// Must run after initRes, because it writes into the views bound there.
		showData();
	}
	
	/**
	 *  绑定控件
	 */
	private void initRes(){
		btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
		textTitle = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
		textDocName = (TextView) findViewById(R.id.textDocName);
		textHos = (TextView) findViewById(R.id.textHos);
		textDep = (TextView) findViewById(R.id.textDep);
		textname = (TextView) findViewById(R.id.textname);
		textMoren = (TextView) findViewById(R.id.textMoren);
		textuser = (TextView) findViewById(R.id.textuser);
		textmoblie = (TextView) findViewById(R.id.textmoblie);
		btnCancelAuto = (Button) findViewById(R.id.btnCancelAuto);
		
		textTitle.setText("预约详情");
		btnLeft.setOnClickListener(this);
		btnCancelAuto.setOnClickListener(this);
	}
	
	private void showData(){
		textDocName.setText(autoItem.getDocName());
		textHos.setText(autoItem.getHosName());
		textDep.setText(autoItem.getDepName());
		
		textname.setText(memberEntity.getName());
		// The textMoren label is shown only when getIscurr() returns "0"; any other value or null
		// hides it.
		if("0".equals(memberEntity.getIscurr())){
			textMoren.setVisibility(View.VISIBLE);
		}else{
			textMoren.setVisibility(View.GONE);
		}
		textuser.setText(memberEntity.getIdnumber());
		textmoblie.setText(memberEntity.getPhone());
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btnCancelAuto:
			comfirmCancel();
			break;
		}
	}
	
	
	
	
	
	/**
	 * 取消预约
	 */
	private void sendCallReservationForCancle(){
		 Map<String, String> params = new HashMap<String, String>();
		 // optType "1" selects the cancel action for request 2819, and the
		 // hospital/department/doctor triple identifies the entry.
		 params.put("optType", "1");
		 params.put("yuyueAccount", memberEntity.getYuyueAccount());
		 params.put("hosCode", autoItem.getHosCode());
		 params.put("depId", autoItem.getDepId());
		 params.put("docId", autoItem.getDocId());
		 // 2819：自动预约操作请求
		 http.httpRequest(2819, params);
		 // The dialog is shown after the request is sent and is closed at the start of
		 // onPostHandle.
		 if (mPopupDialog != null && !mPopupDialog.isShowing()) {
				mPopupDialog.show();
			}
	}
	
	/**
	 * 取消确认框
	 */
	private void comfirmCancel(){
		popAccoutConfirm = TipPopuWindow.getInstance().TipTwoPopuWindow(
				ReservationAutoDetailActivity.this, "您确定要取消预约吗？", "确定",
				"取消", new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The request is sent before the popup is dismissed; tapping "取消" only
						// closes the popup.
						sendCallReservationForCancle();
						popAccoutConfirm.dismiss();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						popAccoutConfirm.dismiss();
					}
				});
		popAccoutConfirm.showAtLocation(
				(View) findViewById(R.id.main),
				Gravity.CENTER, 0, 0);
	}
	
	
	@Override
	protected void onPostHandle(int requestCode, Object data, boolean result,
			int statusCode, String resultStr) {
		super.onPostHandle(requestCode, data, result, statusCode, resultStr);
        // The dialog is closed before the result is checked, so both success and failure clear it.
        if(mPopupDialog != null && mPopupDialog.isShowing()){
        	mPopupDialog.dismiss();
        }
        if (result) {
            // Only a successful 2819 reply shows the success toast and closes the screen.
            if (requestCode == 2819) {
            	 ToastUtils.makeText(ReservationAutoDetailActivity.this, "取消成功", Toast.LENGTH_LONG)
                 .show();
            	finish();
            }
        } else {
        	// A null or empty message falls back to the generic network error display.
        	if(resultStr != null && !"".equals(resultStr)){
        		ToastUtils.makeText(this, resultStr, Toast.LENGTH_LONG).show();
        	}else{
        		NetworkUtils.showNetWorkError(this);
        	}
        }
	}

}
