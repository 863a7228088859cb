/*
 * Shows one doctor's details and bookable appointment slots, starting from the doctor that
 * ReservationUtil.getCurDoctor() holds and then refreshing the slots with a server query (action
 * 2810). The reply reaches onPostHandle, where isSeg picks between two layouts. setDataSection
 * shows one date section with a date picker and a list of that date's slots. setData shows a
 * two-per-row grid of single slots. Tapping a slot in either layout opens
 * ReservationReservationDetailActivity with the slot as the "hao" extra. doctorHaoList,
 * selectedDateIndex and isSeg are shared by the builders, the click listeners and the response
 * handler, and a Volley queue that loads the avatar is stopped in onDestroy.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.Volley;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.adapter.ReservationHaoScetionAdapter;
import com.talrolia.intelligenceportal.model.city.reservation.ReservationDoctorHaoList;
import com.talrolia.intelligenceportal.model.newreservation.ReservationDetailEntity;
import com.talrolia.intelligenceportal.model.newreservation.ReservationDoctor;
import com.talrolia.intelligenceportal.model.newreservation.ReservationDoctorHao;
import com.talrolia.intelligenceportal.net.CacheManager;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReservationDoctorDetailActivity extends BaseActivity implements OnClickListener{
	private RelativeLayout layoutClinic , layoutShare;
	/**
	 * layoutClinicNoSection holds the grid built by setData, and layoutClinicSection holds the
	 * single date section built by setDataSection; each builder shows its own container and hides
	 * the other.
	 */
	private LinearLayout layoutClinicContent, layoutHospital, layoutCount, 
			layoutDepart ,layoutClinicNoSection;
	private RelativeLayout layoutEmptyRemind ,layoutClinicSection;
	private TextView textIntro ,textDocName ,textDocPrincipalship, textHospitalName;
	private TextView textDepartName, textYuyueCount;
	HttpManger http;
	private ReservationDoctor doctor;
	private Button butShare;
	private Dialog datePickDialog;
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	private ImageView imgDoctorIcon;
	/**
	 * -1 means no date has been chosen yet. setDataSection turns it into 0, the date picker sets
	 * it to the tapped position, and slot clicks in section mode read it to find their date.
	 */
	private int selectedDateIndex = -1;
	/**
	 * Starts as the doctor's cached list and is replaced on every 2810 reply. In section mode each
	 * entry is one date whose getReservtionDetailEntity() holds that date's slots; in grid mode
	 * each entry is one slot.
	 */
	private List<ReservationDoctorHao> doctorHaoList;
	private RelativeLayout btnLeft;
	private ImageView imageEmptyRemind,imageHeadIcon;
	/**
	 * "1" selects the section layout. It is read first from the intent and then overwritten by the
	 * value in each server reply.
	 */
	private String isSeg;
	private ReservationHaoScetionAdapter mSectionAdapter;
	
	/** 动态绑定监听器，其视图必须具备tag属性*/
	private final OnClickListener docHaoOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the Integer index that bindDoctorHao stored, and it points into
			// doctorHaoList as it was when setData built the grid. setData rebuilds the grid
			// whenever the list is replaced, so the index stays in range.
			int index = (Integer) v.getTag();
			ReservationDoctorHao hao = doctorHaoList.get(index);
			Intent intent = new Intent(ReservationDoctorDetailActivity.this, ReservationReservationDetailActivity.class);
			intent.putExtra("type", ReservationReservationDetailActivity.TYPE_RESERVATIONCONFIRM);
			intent.putExtra("docName", doctor.getDocName());
			intent.putExtra("hosName", doctor.getHosName());
			intent.putExtra("depName", doctor.getDepName());
			intent.putExtra("hao", hao);
			startActivity(intent);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reservation_doctordetail);
		// The queue belongs to this activity only and is stopped in onDestroy, so pending avatar
		// requests are dropped when the screen closes.
		requestQueue = Volley.newRequestQueue(this);
		imageLoader = new ImageLoader(requestQueue,
                CacheManager.getBitmapCacheInstance());
		// Read before initView so that initView can skip drawing the cached grid when the caller
		// already marks the doctor as sectioned.
		this.isSeg =getIntent().getStringExtra("isSeg");
		initView();
	}

	@Override
	protected void onDestroy() {
		requestQueue.stop();
		super.onDestroy();
	}

	private void initView(){
		textDocName = (TextView) findViewById(R.id.doctor_name);
		textDocPrincipalship = (TextView) findViewById(R.id.doctor_principalship);
		btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
		textHospitalName = (TextView) findViewById(R.id.hospital_name);
		
		textDepartName = (TextView) findViewById(R.id.depart_name);
		textIntro = (TextView) findViewById(R.id.doctor_intro);
		
		layoutClinicContent = (LinearLayout) findViewById(R.id.clinic_content_layout);
		layoutClinic = (RelativeLayout) findViewById(R.id.reservaton_clinic_layout);
		layoutEmptyRemind = (RelativeLayout) findViewById(R.id.auto_remind_layout);
		layoutHospital = (LinearLayout) findViewById(R.id.hospital_layout);
		layoutDepart = (LinearLayout) findViewById(R.id.depart_layout);
		
		imgDoctorIcon  = (ImageView) findViewById(R.id.doctor_icon);
		
		butShare = (Button) findViewById(R.id.reservation_share);
		textYuyueCount = (TextView) findViewById(R.id.textyuyuecount);
		layoutCount = (LinearLayout) findViewById(R.id.layout_count);
		layoutShare = (RelativeLayout) findViewById(R.id.layout_share);
		layoutClinicSection = (RelativeLayout) findViewById(R.id.clinic_section);
		layoutClinicNoSection = (LinearLayout) findViewById(R.id.clinic_nosection);
		layoutEmptyRemind.setOnClickListener(this);
		layoutHospital.setOnClickListener(this);
		layoutDepart.setOnClickListener(this);
		btnLeft.setOnClickListener(this);
		butShare.setOnClickListener(this);
		layoutShare.setOnClickListener(this);
		
		// doctor is dereferenced on the next line, so the shared current doctor must be set before
		// this activity starts.
		doctor = ReservationUtil.getCurDoctor();
		doctorHaoList = doctor.getDoctorHaoList();
		
		http = new HttpManger(this, mHandler);
		// Concatenating with "" always yields a String. A count of 0 gives "0" and hides the share
		// row, while a count of 5 shows "5".
		String yuyueCount = doctor.getYuYueCount() + "";
		if (yuyueCount == null || yuyueCount.equals("") || yuyueCount.equals("0")) {
			layoutShare.setVisibility(View.GONE);
		} else {
			layoutShare.setVisibility(View.VISIBLE);
			textYuyueCount.setText(yuyueCount + "");
		}
		
		textDocName.setText(doctor.getDocName());
		textDocPrincipalship.setText(doctor.getPrincipalship());
		textHospitalName.setText(doctor.getHosName());
		textDepartName.setText(doctor.getDepName());
		
		textIntro.setText(doctor.getDocIntro());
		
		doctor.getDocState();
		
		// When isSeg is "1", nothing is drawn from the cache; the section view appears only after
		// the 2810 reply arrives.
		if(!"1".equals(isSeg)){
			setData();
		}
		
		// 获取医生头像
		ImageListener listener = new ImageListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				imgDoctorIcon.setImageResource(R.drawable.reservation_docicon);
			}
			@Override
			public void onResponse(ImageContainer response, boolean arg1) {
				// Volley's ImageLoader calls back at once with a null bitmap when the image is not
				// cached, so this check keeps the current image until the real bitmap arrives.
				if (response.getBitmap() != null) {
					Bitmap bitmap = response.getBitmap();
					imgDoctorIcon.setImageBitmap(ReservationUtil.getHeadIconWithBorder(bitmap));
				}
			}
		};
		if (doctor.getImgUrl() != null && doctor.getImgUrl().startsWith("http://")){
			imageLoader.get(doctor.getImgUrl(), listener);
		}
	
		sendQueryReservationForDoctor();
		
	}
	private void sendQueryYuYueCountById(String hosCode, String depId, String docId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("hosCode", hosCode);
		map.put("depId", depId);
		map.put("docId", docId);
		http.httpRequest(2825,
				map);
	}
	/**
	 * Asks for reserveType "2" with empty start and end dates, as page 1 with a page size of 100,
	 * so one reply carries at most 100 entries.
	 */
	private void sendQueryReservationForDoctor() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("hosCode", doctor.getHosCode());
		map.put("depId", doctor.getDepId());
		map.put("docId", doctor.getDocId());
		map.put("reserveType", "2");
		map.put("startDate", "");
		map.put("endDate", "");
		map.put("index", "1");
		map.put("pageSize", "100");
		http.httpRequest(2810,
				map);
		// The loading dialog is shown only when there is no cached list, so a doctor with cached
		// slots refreshes without blocking the screen. onPostHandle dismisses it.
		if(doctorHaoList == null && mPopupDialog != null && ! mPopupDialog.isShowing())
			mPopupDialog.show();
	}
	private void sendChangeAuto(boolean isAuto) {
		String hosFlag = doctor.getHosFlag();
		String optType = "0";
		// A hosFlag of "0" asks for a card number and password, and "1" asks for a card number;
		// both return without sending anything. Only other flag values reach the request.
		if ("0".equals(hosFlag)) {
			ToastUtils.makeText(ReservationDoctorDetailActivity.this,
					"请输入就诊卡号和密码", Toast.LENGTH_SHORT).show();
			return;
		} else if ("1".equals(doctor.getHosFlag())) {
			ToastUtils.makeText(ReservationDoctorDetailActivity.this, "请输入就诊卡号",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// optType is "0" when turning automatic booking on and "1" when turning it off.
		if (!isAuto)
			optType = "1";
		Map<String, String> map = new HashMap<String, String>();
		map.put("optType", optType);
		map.put("hosCode", doctor.getHosCode());
		map.put("depId", doctor.getDepId());
		map.put("docId", doctor.getDocId());
		map.put("yuyueAccount", "2");
		map.put("hosFlag", doctor.getHosFlag());
		map.put("card", "");
		map.put("cardPass", "");
		http.httpRequest(2810,
				map);
		if (mPopupDialog != null && !mPopupDialog.isShowing())
			mPopupDialog.show();
	}
	/**
	 * 绑定医生挂号单项的数据(并不会克隆对象 , 做好桥接处理!)
	 * @param index 当前项目所在列表位置
	 * @param layout 容器
	 * @param hao 挂号中的一项
	 */
	private void bindDoctorHao(int index , RelativeLayout layout , ReservationDoctorHao hao) {
		String date = ReservationUtil.getFormatDate(hao.getWorkDate());
		String hour = hao.getWorkTime();
		String schState = hao.getSchState();
		TextView textDate = (TextView) layout.findViewById(R.id.date);
		TextView textHour = (TextView) layout.findViewById(R.id.time);
		ImageView imgStatus = (ImageView) layout.findViewById(R.id.status);
		LinearLayout layoutHao = (LinearLayout) layout.findViewById(R.id.layout);
		
		// The Integer tag is what docHaoOnClickListener uses to find this slot again in
		// doctorHaoList.
		layoutHao.setTag(Integer.valueOf(index));
		textDate.setText(date);
		textHour.setText(hour);
		// "0" is bookable and hides the status icon. "1", "2" and "3" each set their own status
		// icon, disable the cell and grey both texts. Any other state leaves the cell as it was
		// inflated.
		if ("0".equals(schState)) {
			imgStatus.setVisibility(ImageView.INVISIBLE);
		} else if ("1".equals(schState)) {
			imgStatus.setBackgroundResource(R.drawable.reservation_hao_guoqi);
			layoutHao.setEnabled(false);
			textHour.setTextColor(getResources().getColor(R.color.reservation_textunenable));
			textDate.setTextColor(getResources().getColor(R.color.reservation_textunenable));
		} else if ("2".equals(schState)) {
			imgStatus.setBackgroundResource(R.drawable.reservation_hao_tingzheng);
			layoutHao.setEnabled(false);
			textHour.setTextColor(getResources().getColor(R.color.reservation_textunenable));
			textDate.setTextColor(getResources().getColor(R.color.reservation_textunenable));
		} else if ("3".equals(schState)) {
			imgStatus.setBackgroundResource(R.drawable.reservation_hao_yiman);
			layoutHao.setEnabled(false);
			textHour.setTextColor(getResources().getColor(R.color.reservation_textunenable));
			textDate.setTextColor(getResources().getColor(R.color.reservation_textunenable));
		}
		// The listener is attached to every cell, but a disabled view does not deliver clicks, so
		// only bookable slots open the confirmation screen.
		layoutHao.setOnClickListener(docHaoOnClickListener);
	}
	/**
	 * Builds a single section for the selected date instead of one section per date; the date
	 * title switches which date's slots the list shows.
	 */
	private void setDataSection() {
		layoutClinicSection.setVisibility(View.VISIBLE);
		layoutClinicNoSection.setVisibility(View.GONE);
		// Clearing first keeps repeated replies from stacking several sections.
		layoutClinicSection.removeAllViews();
		String docState = doctor.getDocState();
		// A docState of "0" or "" hides the automatic-reminder row; any other state shows it.
		// setData applies the same rule.
		if ("0".equals(docState) || "".equals(docState)) {
			layoutEmptyRemind.setVisibility(View.GONE);
		} else {
			layoutEmptyRemind.setVisibility(View.VISIBLE);
		}
			
		if (doctorHaoList != null && doctorHaoList.size() > 0) {
			layoutClinic.setVisibility(View.VISIBLE);
		} else {
			layoutClinic.setVisibility(View.GONE);
			return;
		}
			View itemView = LayoutInflater.from(this).inflate(R.layout.reservation_hao_detail, null);
			final RelativeLayout layoutSectionTitle = (RelativeLayout)itemView.findViewById(R.id.reservation_hao_sectiontitle);
			final TextView textSectionDate = (TextView) itemView.findViewById(R.id.reservation_hao_sectiondate);
			final ImageView imgDropdownBlue = (ImageView) itemView.findViewById(R.id.reservation_hao_sectiondropdown_blue);
			final ImageView imgDropdownGreen = (ImageView) itemView.findViewById(R.id.reservation_hao_sectiondropdown_green);
			final ListView sectionList = (ListView) itemView.findViewById(R.id.reservation_hao_sectionlist);
			imgDropdownGreen.setVisibility(View.GONE);
			imgDropdownBlue.setVisibility(View.VISIBLE);
			textSectionDate.setTextColor(getResources().getColor(R.color.reservation_lightblue));
			// The first build defaults to the first date, and a later rebuild keeps the date the
			// user picked.
			if(selectedDateIndex == -1)
				selectedDateIndex = 0;
			mSectionAdapter = new ReservationHaoScetionAdapter(this, doctorHaoList.get(selectedDateIndex).getReservtionDetailEntity());
			sectionList.setAdapter(mSectionAdapter);
			sectionList.setVisibility(View.VISIBLE);
			// The list gets a fixed height of row count times row height, so all of the date's
			// slots show at full length.
			setListViewHeight(sectionList, mSectionAdapter, doctorHaoList.get(selectedDateIndex).getReservtionDetailEntity().size(), getResources().getDimensionPixelSize(R.dimen.reservation_hao_itemheight));
			textSectionDate.setText(doctorHaoList.get(selectedDateIndex).getWorkDate() + " " + ReservationUtil.getWeekString(doctorHaoList.get(selectedDateIndex).getWorkDate()));
			sectionList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position indexes the slots of the currently selected date, not doctorHaoList
					// itself.
					ReservationDetailEntity entityReservation = doctorHaoList.get(selectedDateIndex).getReservtionDetailEntity().get(position);
					ReservationDoctorHao hao = doctorHaoList.get(selectedDateIndex);
					// The chosen slot's code, state, date and time are written onto the date-level
					// entry in place, so that list entry now carries the last slot picked. It is
					// then sent as "hao" along with the detail entity and isSeg.
					hao.setSchCode(entityReservation.getSchCode());
					hao.setSchState(entityReservation.getSchState());
					hao.setWorkDate(entityReservation.getWorkDate());
					hao.setWorkTime(entityReservation.getWorkTime());
					Intent intent = new Intent(ReservationDoctorDetailActivity.this, ReservationReservationDetailActivity.class);
					hao.setIsSeg(isSeg);
					hao.setReservationDetail(entityReservation);
					intent.putExtra("hao", hao);
					intent.putExtra("docName", doctor.getDocName());
					intent.putExtra("hosName", doctor.getHosName());
					intent.putExtra("depName", doctor.getDepName());
					intent.putExtra("type", ReservationReservationDetailActivity.TYPE_RESERVATIONCONFIRM);
					startActivity(intent);
				}
			});
			// Tapping the title opens the date picker. Picking a date stores its index, swaps in a
			// new adapter for that date's slots, relabels the title, closes the dialog and resizes
			// the list.
			layoutSectionTitle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					android.widget.AdapterView.OnItemClickListener listener = new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							selectedDateIndex = position;
							mSectionAdapter = new ReservationHaoScetionAdapter(ReservationDoctorDetailActivity.this, doctorHaoList.get(selectedDateIndex).getReservtionDetailEntity());
							sectionList.setAdapter(mSectionAdapter);
							textSectionDate.setText(doctorHaoList.get(selectedDateIndex).getWorkDate() + " " + ReservationUtil.getWeekString(doctorHaoList.get(selectedDateIndex).getWorkDate()));
							datePickDialog.dismiss();
							setListViewHeight(sectionList, mSectionAdapter, doctorHaoList.get(selectedDateIndex).getReservtionDetailEntity().size(), getResources().getDimensionPixelSize(R.dimen.reservation_hao_itemheight));
						}
					};
					// The dialog is kept in a field so that the picker's item listener, which runs
					// later, can dismiss it.
					datePickDialog = ReservationUtil.showReservationHaoPopupDialog(ReservationDoctorDetailActivity.this, doctorHaoList, listener, selectedDateIndex);
			}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutClinicSection.addView(itemView, lp);
	}
	private void setData() {
		layoutClinicSection.setVisibility(View.GONE);
		layoutClinicNoSection.setVisibility(View.VISIBLE);
		// Clearing first keeps a second reply from appending a duplicate grid.
		layoutClinicContent.removeAllViews();
		String docState = doctor.getDocState();
		if ("0".equals(docState) || "".equals(docState)) {
			layoutEmptyRemind.setVisibility(View.GONE);
		} else {
			layoutEmptyRemind.setVisibility(View.VISIBLE);
		}
		// 每天挂号(隔两条展示)
		if (doctorHaoList != null && doctorHaoList.size() > 0) {
			layoutClinic.setVisibility(View.VISIBLE);
		} else {
			layoutClinic.setVisibility(View.GONE);
			return;
		}
		// Steps two at a time so that each inflated row holds a pair. For 5 slots the rows are
		// (0,1), (2,3) and (4, empty).
		for (int i = 0; i < doctorHaoList.size(); i += 2) {
			// 确保从0开始, 0,1为一层	
			View itemView = LayoutInflater.from(this).inflate(R.layout.reservation_clinicitem_blue, null);
			RelativeLayout layoutLeft = (RelativeLayout)itemView.findViewById(R.id.layout_left);
			bindDoctorHao(i ,layoutLeft ,doctorHaoList.get(i));
			// 右边确保不越界,不然会出异常
			RelativeLayout layoutRight = (RelativeLayout) itemView.findViewById(R.id.layout_right);
			if (i + 1 < doctorHaoList.size()) {
				bindDoctorHao(i + 1 ,layoutRight ,doctorHaoList.get(i + 1));
			} else {
				// INVISIBLE rather than GONE keeps the empty right cell's space, so the last left
				// cell sits where it would in a full row.
				layoutRight.setVisibility(View.INVISIBLE);
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutClinicContent.addView(itemView, lp);
			}
	}
	@Override
	protected void onPostHandle(int action, Object object, boolean isSuccess, int extra) {
		// The loading dialog is closed before BaseActivity handles the result, whether the request
		// succeeded or failed.
		if (mPopupDialog != null && mPopupDialog.isShowing())
			mPopupDialog.dismiss();
		super.onPostHandle(action, object, isSuccess, extra);
		// Failed requests get no screen-specific handling beyond what BaseActivity does.
		if (isSuccess) {
			switch (action) {
				case 2810:
					ReservationDoctorHaoList haoList = (ReservationDoctorHaoList) object;
					String state = haoList.getDoctorState();
					// The server's isSeg decides the layout for this and later replies, whatever
					// the intent said.
					this.isSeg = haoList.getIsSeg();
					//医生状态为空时，不改变其状态
					if(state != null && ! state.equals(""))
						doctor.setDocState(state);
					if ("1".equals(isSeg)){
						// In section mode the flat reply is regrouped into per-date entries before
						// drawing, which is the shape setDataSection and the date picker index
						// into.
						doctorHaoList = ReservationUtil.groupReservationHaoByDate(haoList.getReservationDoctorHaoList());
						setDataSection();
					} else {
						doctorHaoList = haoList.getReservationDoctorHaoList();
						setData();
					}
					break;
				case 2825:
					JSONObject json = (JSONObject) object;
					// optString returns "" when the key is missing, which hides the count the same
					// way as "0". INVISIBLE keeps the row's space.
					String yuyueCount = json.optString("yuYueCount");
					if (yuyueCount == null || yuyueCount.equals("") || yuyueCount.equals("0")) {
						layoutCount.setVisibility(View.INVISIBLE);
					} else {
						layoutCount.setVisibility(View.VISIBLE);
						textYuyueCount.setText(yuyueCount + "");
					}
					break;
			}
		}
	}
	/**
	 * 设置ListView的高度，使其完全显示
	 * @param listView
	 */
	private void setListViewHeight(ListView listView,BaseAdapter baseAdapter,int counts,int itemHeight) {
		int totalHeight = 0;
		for (int i = 0, len = counts; i < len; i++) {
			baseAdapter.getView(i, null, listView);
			totalHeight +=itemHeight ;  //统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;// 设置ListView完全显示需要的高度
		listView.setLayoutParams(params);
	}
	@Override
	public void onClick(View v) {
		// Back finishes the screen, share hands the whole layout to the share helper, and the
		// reminder row opens the detail screen in automatic mode with the full doctor attached.
		switch (v.getId()) {
			case R.id.btn_left:
				finish();
				break;
			case R.id.reservation_share:
				ReservationUtil.shwoShareReservationDoctorDetail(this, findViewById(R.id.layout), doctor.getHosName(), doctor.getDocName());
				break;
			case R.id.auto_remind_layout: //到预约详情界面去
				Intent intent = new Intent(this, ReservationReservationDetailActivity.class);
				intent.putExtra("doctor", doctor);
				intent.putExtra("type", ReservationReservationDetailActivity.TYPE_RESERVATIONAUTOMATIC);
				startActivity(intent);
				break;
			case R.id.auto_remind_image:
				// The flag toggles: a doctor whose isAuto is "0" goes through
				// sendChangeAuto(false), which sends optType "1", and any other value sends
				// optType "0".
				if ("0".equals(doctor.getIsAuto())) {// 如果不是自动
					sendChangeAuto(false);
				} else {
					sendChangeAuto(true);
				}
				break;
		}
	}
}
