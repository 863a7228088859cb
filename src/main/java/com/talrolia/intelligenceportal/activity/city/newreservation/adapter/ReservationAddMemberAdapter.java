/*
 * Binds member entries to swipeable SlideView rows in the member-management screen, with buttons
 * to make a member the default, edit it or delete it. Editing opens
 * ReservationModifyMemberActivity with the entity. Setting the default and deleting both record
 * the action in optType and the row in index, show the activity's progress dialog, and send
 * request 2816 with the member's yuyueAccount and the action code. getOptType and getIndex expose
 * which action and which row the last request was for. onSlide keeps at most one row expanded.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation.adapter;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationManageMemberActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationModifyMemberActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.tipdialog.TipPopuWindow;
import com.talrolia.intelligenceportal.activity.city.newreservation.until.MessageItem;
import com.talrolia.intelligenceportal.activity.city.newreservation.until.SlideView;
import com.talrolia.intelligenceportal.model.newreservation.ReservationMemberEntity;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReservationAddMemberAdapter extends BaseAdapter
								implements SlideView.OnSlideListener{
	private final List<MessageItem> listEntity;
	private final ReservationManageMemberActivity mActivity;
	
	/**
	 * The row last reported as expanded; it is collapsed when a different row starts sliding.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	private PopupWindow tipWindow;
	private final HttpManger http;
	
	/**
	 * Set to "-1" in the constructor, meaning no action has been sent yet; set to "0" or "1" just
	 * before each request.
	 */
	private String optType;//0-设为默认 1-删除
	/**
	 * The position captured when the last request was sent, not the row currently on screen.
	 */
	private int index;

	public ReservationAddMemberAdapter(ReservationManageMemberActivity mActivity,
			List<MessageItem> listEntity, HttpManger http) {
		super();
		this.mActivity = mActivity;
		this.listEntity = listEntity;
		this.http = http;
		optType = "-1";
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return listEntity.size();
	}
	@Override
	public long getItemId(int position) {
		return position;
	}


	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return listEntity.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The cast works because every view this adapter returns is a SlideView.
		SlideView slideView = (SlideView) convertView;
		MessageItem item = listEntity.get(position);
		final ReservationMemberEntity entity = item.getMemberEntity();
		HoldView holdView;
		// A new row wraps the inflated item layout in a SlideView, and its children are found
		// through the SlideView.
		if (slideView == null) {
			holdView = new HoldView();
			View itemView = LayoutInflater.from(mActivity).inflate(R.layout.reservation_manage_member_item, null);
			slideView = new SlideView(mActivity);
			slideView.setContentView(itemView);
			slideView.setOnSlideListener(this);
			holdView.textname = (TextView) slideView.findViewById(R.id.textname);
			holdView.textuser = (TextView) slideView.findViewById(R.id.textuser);
			holdView.textmoblie = (TextView) slideView.findViewById(R.id.textmoblie);
			holdView.textMoren = (TextView) slideView.findViewById(R.id.textMoren);
			holdView.textNum = (TextView) slideView.findViewById(R.id.textNum);
			holdView.imgselect = (ImageView) slideView.findViewById(R.id.imgselect);
			holdView.imgmove = (ImageView) slideView.findViewById(R.id.imgmove);
			holdView.imgset = (ImageView) slideView.findViewById(R.id.imgset);
			holdView.imgedit = (ImageView) slideView.findViewById(R.id.imgedit);
			holdView.imgdel = (ImageView) slideView.findViewById(R.id.imgdel);
			
			slideView.setTag(holdView);
		}else {
			holdView = (HoldView) slideView.getTag();
		}
		// The mode depends on three cases: the default member (iscurr "0") gets 2, a sole
		// non-default member gets 0, and any other member gets 3.
		if ("0".equals(entity.getIscurr())) {
			slideView.setChange(2);
		}else {
			if (listEntity.size()==1) {
				slideView.setChange(0);
			}else {
				slideView.setChange(3);
			}
		}
		
		
		holdView.textname.setText(entity.getName());
		holdView.textuser.setText(entity.getIdnumber());
		holdView.textmoblie.setText(entity.getPhone());
		
		// The item keeps a link to the view it is bound to now, and shrink clears any expanded
		// state a recycled row carried over.
		item.setSlideView(slideView);
		item.getSlideView().shrink();
		
		if (item.isLeft()) {
			holdView.imgmove.setBackgroundResource(R.drawable.res_add_zuola);
		}else {
			holdView.imgmove.setBackgroundResource(R.drawable.res_add_youla);
		}
		if (item.isSelect()) {
			holdView.imgselect.setVisibility(View.VISIBLE);
		}else {
			holdView.imgselect.setVisibility(View.GONE);
		}
		
		if ("0".equals(entity.getIscurr())) {
			holdView.textMoren.setVisibility(View.VISIBLE);
		}else {
			holdView.textMoren.setVisibility(View.GONE);
		}
		
		holdView.imgset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//当前已经是默认就诊者
				if ("0".equals(entity.getIscurr())) {
					showTipDialog("当前已经是默认状态");
				}else {
					optType = "0";
					// Captures the position from this bind, so the value stays with the row that
					// was clicked.
					index = position;
					sendModifyReservationBind(entity.getYuyueAccount(), "0");
				}
			}
		});
		
		holdView.imgedit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//修改 下一个界面
				Intent intent = new Intent(mActivity, ReservationModifyMemberActivity.class);
				intent.putExtra("ReservationMemberEntity_key", entity);
				mActivity.startActivity(intent);
			}
		});
		
		holdView.imgdel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//唯一的一个不可以删除
				if (listEntity.size()==1) {
					showTipDialog("不能将就诊者全部删除");
				}else {
					showDelDialog(position, entity.getYuyueAccount());
				}
			}
		});
		
		String number = entity.getDjzNum();
		
		// Null, empty and "0" counts all hide the badge.
		if (number == null || "".equals(number) || "0".equals(number)) {
			holdView.textNum.setVisibility(View.GONE);
		}else {
			holdView.textNum.setVisibility(View.VISIBLE);
			// Counts above 30 are capped; for example "45" shows "30+" and "12" shows "12". A
			// value that is not an integer hides the badge.
			try {
				int n = Integer.parseInt(number);
				if (n>30) {
					holdView.textNum.setText("30+");
				}else {
					holdView.textNum.setText(number);
				}
			} catch (Exception e) {
				holdView.textNum.setVisibility(View.GONE);
			}
		}
		return slideView;
	}
	
	@Override
	public void onSlide(View view, int status) {
		// Sliding the same row again leaves it alone; only a different row collapses the
		// previously open one.
		if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}
		
		// 2：滑动展开状态
		if (status == 2) {
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}

	class HoldView{
		private TextView textname;//姓名
		private ImageView imgselect;//当前选择就诊人
		private TextView textuser;//身份证号
		private TextView textmoblie;//手机号
		private TextView textMoren;//默认的
		private TextView textNum;//待就诊
		
		private ImageView imgmove;//点击滑动
		private ImageView imgset;//设置默认
		private ImageView imgedit;//编辑
		private ImageView imgdel;//删除
	}
	
	private void sendModifyReservationBind(String yuyueAccount,String optType){
		// The dialog is shown only if it exists and is not already visible, so repeated clicks do
		// not call show twice.
		if (null != mActivity.mPopupDialog && !mActivity.mPopupDialog.isShowing()) {
			mActivity.mPopupDialog.show();
		}
		Map<String, String> parames = new HashMap<String, String>();
		parames.put("yuyueAccount", yuyueAccount);
		parames.put("optType", optType);
		http.httpRequest(2816, parames);
	}

	public String getOptType() {
		return optType;
	}

	public void setOptType(String optType) {
		this.optType = optType;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	/**
	 * Replaces tipWindow, so the shared cancel listener always dismisses the most recently shown
	 * popup, centred over the view with id linear.
	 */
	private void showTipDialog(String content){
		tipWindow = TipPopuWindow.getInstance().TipOnePopuWindow(mActivity,content, "确定", cancelOnClickListener);
		tipWindow.showAtLocation((View) mActivity.findViewById(R.id.linear), Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Shared by every tip popup. It acts on whatever tipWindow refers to when the click happens.
	 */
	View.OnClickListener cancelOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			tipWindow.dismiss();
		}
	};
	
	/**
	 * The confirm button dismisses the popup first, then records the delete action and row and
	 * sends the request.
	 */
	private void showDelDialog(final int position,final String yuyueAccount){
		tipWindow = TipPopuWindow.getInstance().TipTwoPopuWindow(mActivity, "是否删除当前就诊者信息？", "取消", "确定", cancelOnClickListener,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tipWindow.dismiss();
				optType = "1";
				index = position;
				sendModifyReservationBind(yuyueAccount, "1");
			}
		});
		tipWindow.showAtLocation((View) mActivity.findViewById(R.id.linear), Gravity.CENTER, 0, 0);
	}
}
