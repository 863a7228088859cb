/*
 * Lists the family members bound to the user's account and lets one be picked. onResume sends
 * query 2811 each time the screen returns, so members added in ReservationAddMemberActivity appear
 * on return. onPostHandle rebuilds memberList as MessageItem rows and preselects those matching
 * the account passed in. A tap either opens ReservationMyActivity for that member or returns it to
 * the caller, depending on the launch marker. For 2816 replies, an operation type and index held
 * by the adapter decide between marking the current member and removing a row; the change is
 * applied locally and followed by refresh 2841.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.adapter.ReservationAddMemberAdapter;
import com.talrolia.intelligenceportal.activity.city.newreservation.until.ListViewCompat;
import com.talrolia.intelligenceportal.activity.city.newreservation.until.MessageItem;
import com.talrolia.intelligenceportal.model.newreservation.ReservationMemberEntity;
import com.talrolia.intelligenceportal.model.newreservation.ReservationMemberList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReservationManageMemberActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	public static final String 					ReservationMemberEntity_key= "ReservationMemberEntity_key";	
	private ListViewCompat 						listViewCompat;
	private RelativeLayout 						btn_left;
	private TextView 							textadd;
	private String 								intentMy;  // 就诊人管理页面标记
	private ReservationMemberEntity             receiveEntity;//接受过来的数据
	private HttpManger 							http;
	private List<MessageItem> 					memberList;
	private ReservationAddMemberAdapter 		memberAdapter;
	private RelativeLayout                      relateNothing;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reservation_manage_member);
		memberList = new ArrayList<MessageItem>();
		http = new HttpManger(this, mHandler, this);
		Intent intent = getIntent();
		intentMy = intent.getStringExtra("IntentMyOper");
		// May be null when the caller passes no member; onPostHandle then leaves every row's
		// selection flag untouched.
		receiveEntity =(ReservationMemberEntity) intent.getSerializableExtra("MemberEntity");
		initRes();
	}

	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		textadd = (TextView) findViewById(R.id.textadd);
		listViewCompat = (ListViewCompat) findViewById(R.id.listViewCompat);
		relateNothing  =(RelativeLayout) findViewById(R.id.relateNothing);
		btn_left.setOnClickListener(this);
		textadd.setOnClickListener(this);
		listViewCompat.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs on first start, so onCreate sends no query of its own.
		sendQueryAllReservationBind();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textadd:
			Intent i = new Intent(this, ReservationAddMemberActivity.class);
			startActivity(i);
			break;
		case R.id.btn_left:
			this.finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//点击就诊人：从就诊人管理页面进入时打开挂号页面，否则返回所选就诊人
			if (parent.getId() == R.id.listViewCompat) {
				// When ListViewCompat reports that the touch did not count as a click, nothing is
				// selected or returned.
				if (!listViewCompat.isClick()) {
					return;
				}
				
				// Exactly one row ends up selected: the tapped position is set and every other row
				// is cleared.
				for (int i = 0; i < memberList.size(); i++) {
					if (i == position) {
						memberList.get(i).setSelect(true);
					} else {
						memberList.get(i).setSelect(false);
					}
				}
				memberAdapter.notifyDataSetChanged();
				if(intentMy!=null && intentMy.equals("IntentMy")){
					Intent intent = new Intent(this,ReservationMyActivity.class);
					intent.putExtra("member", memberList.get(position).getMemberEntity());
					startActivity(intent);
				}else {
					Intent intent = new Intent();
					intent.putExtra("member", memberList.get(position).getMemberEntity());
					// The chosen member goes back under the "member" extra with RESULT_OK, and
					// this screen closes.
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		}

	/***
	 * 描述：查询所有就诊人
	 */
	private void sendQueryAllReservationBind() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, Object> map = new HashMap<String, Object>();
		http.httpRequest(2811,
				map);
	}
	
	/***
	 * 修改或删除成功后更新
	 */
	private void sendUpdateAllReservationBind(){
		// Unlike the query in onResume, this refresh does not show the loading dialog. Command
		// 2841 has no case in onPostHandle, so a successful reply only closes any open dialog.
		Map<String, Object> map = new HashMap<String, Object>();
		http.httpRequest(2841, map);
	}

	@Override
	protected
	void onPostHandle(int command, Object resultObj, boolean success,
			int errcode, String errMsg) {
		super.onPostHandle(command, resultObj, success, errcode);

		if (success) {
			switch (command) {
			case 2811:
				memberList.clear();
				List<ReservationMemberEntity> list = ((ReservationMemberList) resultObj)
						.getReservationList();
				// An empty list swaps the list view for the relateNothing placeholder and leaves
				// memberAdapter as it was.
				if(list.size() == 0){
					relateNothing.setVisibility(View.VISIBLE);
					listViewCompat.setVisibility(View.GONE);
				}else{
					relateNothing.setVisibility(View.GONE);
					listViewCompat.setVisibility(View.VISIBLE);
					String Account_name = null;
					if(receiveEntity != null)
					{
						// Account_name stays null when no entity was passed, which is why the
						// comparison below sits under the same null check.
						Account_name  = receiveEntity.getYuyueAccount();// 接受过来的12320账号
					}
					for (int i = 0; i < list.size(); i++) {
						ReservationMemberEntity reservationMemberEntity = list.get(i);
						MessageItem messageItem = new MessageItem();
						messageItem.setMemberEntity(reservationMemberEntity);
						if(receiveEntity !=null){
							// Matching on yuyueAccount ignores case; if several members share the
							// account, each of them is marked selected.
							if (Account_name
									.equalsIgnoreCase(reservationMemberEntity
											.getYuyueAccount())) {// 初始进行预约产看单个家庭成员时
								// 根据所传的intent值判断是否有跳转的存在
								messageItem.setSelect(true);// 初始的默认选择
							} else {
								messageItem.setSelect(false);// 初始没有选取的默认
							}
						}
						messageItem.setLeft(true);
						memberList.add(messageItem);
						// A new adapter is built and attached after each row is appended, so the
						// adapter left at the end holds every row.
						memberAdapter = new ReservationAddMemberAdapter(this,
								memberList,http);
						listViewCompat.setAdapter(memberAdapter);
					}
					
				}
				break;
			case 2816:
				// The adapter records which operation and row the 2816 reply belongs to; only
				// optType "0" and "1" are handled.
				String optType = memberAdapter.getOptType();
				int index = memberAdapter.getIndex();
				if("0".equals(optType)){
					for (int i = 0; i < memberList.size(); i++) {
						if(index==i){
							// iscurr "0" marks the current member. With index 1 among three rows,
							// the flags become "1", "0", "1".
							memberList.get(i).getMemberEntity().setIscurr("0");
						}else{
							memberList.get(i).getMemberEntity().setIscurr("1");
						}
					}
					memberAdapter.notifyDataSetChanged();
					sendUpdateAllReservationBind();
				}else if("1".equals(optType)){
					// Removing by index shifts later rows down, so the adapter is rebuilt to match
					// the shortened list.
					memberList.remove(index);
					memberAdapter = new ReservationAddMemberAdapter(this,
							memberList,http);
					listViewCompat.setAdapter(memberAdapter);
					sendUpdateAllReservationBind();
				}
				break;
			}

		} else {
			if (!"".equals(errMsg)) {
				ToastUtils.makeText(this, errMsg, Toast.LENGTH_LONG)
						.show();
			} else {
				// An empty server message falls back to ReservationUtil's network error with code
				// -10001.
				ReservationUtil.showNetWorkError(this, -10001);
			}
		}
		// 调用结束关闭对话框
		if (mPopupDialog != null
				&& mPopupDialog.isShowing())
			mPopupDialog.dismiss();
	}
}
