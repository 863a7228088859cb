/*
 * Fetches and shows the doctors and general-clinic slots for the hospital and department chosen in
 * ReservationSelectActivity. initView binds the views, creates an HttpManger tied to the
 * fragment's handler and sends request 2809; the reply arrives in onPostHandle, which stores
 * isSeg, doctorList and haoList and then calls setData. setData fills the doctor list and, by
 * isSeg, draws either a per-date dropdown with a list of time slots or a two-column grid of slots.
 * The click listeners read haoList, selectedDateIndex, hospital and depart, so they depend on a
 * reply having been handled first.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.activity.city.newreservation.adapter.ReservationDoctorAdapter;
import com.talrolia.intelligenceportal.activity.city.newreservation.adapter.ReservationHaoScetionAdapter;
import com.talrolia.intelligenceportal.model.newreservation.ReservationClinicList;
import com.talrolia.intelligenceportal.model.newreservation.ReservationDepart;
import com.talrolia.intelligenceportal.model.newreservation.ReservationDetailEntity;
import com.talrolia.intelligenceportal.model.newreservation.ReservationDoctor;
import com.talrolia.intelligenceportal.model.newreservation.ReservationDoctorHao;
import com.talrolia.intelligenceportal.model.newreservation.ReservationHospital;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReservationDepDetailFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Takes no arguments; all inputs come from the hosting activity when the view is created.
	 */
	public static ReservationDepDetailFragment newInstance() {
		ReservationDepDetailFragment instance = new ReservationDepDetailFragment();
		return instance;
	}
	/**
	 * adapter
	 */
	private ReservationDoctorAdapter doctordapter;
	/**
	 * Rebuilt whenever the chosen date changes, because each date has its own list of time-slot
	 * entries.
	 */
	private ReservationHaoScetionAdapter mSectionAdapter;

	/**
	 * activity
	 */
	private ReservationSelectActivity activity;

	/**
	 * 布局参数
	 */
	private RelativeLayout layoutClinicSection, layoutClinicAllContent,
			layoutClinicTitle, layoutDoctorClinics, layoutGeneralClinics;

	/**
	 * layoutClinicContent holds the grid rows; layoutClinicSection and layoutClinicNoSection are
	 * swapped by isSeg.
	 */
	private LinearLayout layoutClinicContent, layoutNoDepClinic,
			layoutNoDocClinic, layoutClinicNoSection;

	private ImageView imgClinicArrow;
	/**
	 * 当前选择的日期索引
	 */
	private int selectedDateIndex = -1;

	/**
	 * view
	 */
	private View v;

	/**
	 * 选择日期对话框
	 */
	private Dialog datePickDialog;

	private ListView listDoctors;

	private List<ReservationDoctor> doctorList;
	private List<ReservationDoctorHao> haoList;
	private HttpManger http;
	private ReservationHospital hospital;
	private ReservationDepart depart;
	/**
	 * Set from the reply; "1" selects the per-date time-slot layout, any other value selects the
	 * grid.
	 */
	private String isSeg;

	/**
	 * Sent as the "index" paging parameter together with pageSize; neither changes in this class.
	 */
	private int curIndex = 1;

	private int pageSize = 100;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is stored in v so initView can look up every child from it.
		v = inflater.inflate(R.layout.reservation_clinics, null);
		initView();
		return v;
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		// Hospital, department and the popup dialog all come from this activity instance, so it
		// must exist before this fragment's view is created.
		activity = ReservationSelectActivity.getInstance();
		mPopupDialog = activity.mPopupDialog;
		listDoctors = (ListView) v.findViewById(R.id.doclist);
		layoutClinicContent = (LinearLayout) v
				.findViewById(R.id.clinic_content);
		layoutClinicTitle = (RelativeLayout) v
				.findViewById(R.id.general_clinic_title);
		imgClinicArrow = (ImageView) v.findViewById(R.id.general_clinic_arraw);
		layoutNoDepClinic = (LinearLayout) v.findViewById(R.id.no_depclinic);
		layoutNoDocClinic = (LinearLayout) v.findViewById(R.id.no_docclinic);

		layoutGeneralClinics = (RelativeLayout) v
				.findViewById(R.id.general_clinics);
		layoutDoctorClinics = (RelativeLayout) v
				.findViewById(R.id.specialist_clinics);
		layoutClinicAllContent = (RelativeLayout) v
				.findViewById(R.id.general_clinic_all_layout);
		layoutClinicNoSection = (LinearLayout) v
				.findViewById(R.id.general_clinic_nosection);
		layoutClinicSection = (RelativeLayout) v
				.findViewById(R.id.general_clinic_section);

		// Only the general-clinic title is wired to onClick, which expands or collapses the slot
		// grid.
		layoutClinicTitle.setOnClickListener(this);
		http = new HttpManger(activity, mHandler);
		requestGetClinics();
	}

	/**
	 * 获取门诊
	 */
	private void requestGetClinics() {
		Map<String, String> params = new HashMap<String, String>();
		// hospital and depart are kept in fields because the slot click listeners later read their
		// names for the detail screen.
		hospital = activity.getSelectedHospital();
		depart = activity.getSelectedDepart();
		String hosCode = hospital.getHosCode();
		String depId = depart.getDepId();
		String depName = depart.getDepName();
		params.put("hosCode", hosCode);
		params.put("depId", depId);
		params.put("index", curIndex + "");
		params.put("depName", depName);
		params.put("pageSize", pageSize + "");
		params.put("yuyueAccount", "123");
		// Request code 2809 is the key onPostHandle checks to recognise this reply.
		http.httpRequest(2809, params, true);
		// The popup is shown after the request is sent and is dismissed at the start of
		// onPostHandle.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}

	/**
	 * 按条目数和固定的条目高度设置ListView的高度
	 * 
	 * @param listView
	 * @param adapter
	 * @param size
	 * @param itemHeight
	 */
	private void setListViewHeight(ListView listView, BaseAdapter adapter,
			int size, int itemHeight) {
		// The height is size times itemHeight regardless of each row's real height; for 3 rows of
		// 50 px the list becomes 150 px tall, so every row is shown at once.
		int totalHeight = 0;
		for (int i = 0; i < size; i++) {
			// The view returned here is discarded; only the fixed item height is counted.
			adapter.getView(i, null, listView);
			totalHeight += itemHeight;
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}

	/**
	 * 设置数据
	 */
	private void setData() {
		// doctorList is never null here because onPostHandle replaces a null list with an empty
		// one; size() below relies on that.
		if (doctorList != null && doctorList.size() != 0) {
			layoutDoctorClinics.setVisibility(View.VISIBLE);
		} else {
			layoutDoctorClinics.setVisibility(View.GONE);
		}
		// The adapter is created once and later only given the new list, so repeated replies reuse
		// the same ListView adapter.
		if (doctordapter == null) {
			doctordapter = new ReservationDoctorAdapter(getActivity(),
					doctorList);
			listDoctors.setAdapter(doctordapter);
		} else {
			doctordapter.setDocList(doctorList);
			doctordapter.notifyDataSetChanged();
		}
		setListViewHeight(listDoctors, doctordapter, doctorList.size(),
				getResources().getDimensionPixelSize(
						R.dimen.reservation_docitemheight));
		layoutClinicContent.removeAllViews();

		listDoctors.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes doctorList directly, which matches the adapter built from that
				// same list.
				ReservationDoctor doctor = doctorList.get(position);
				ReservationUtil.setCurDoctor(doctor);
				Intent intent = new Intent(getActivity(),
						ReservationDoctorDetailActivity.class);
				// isSeg is passed on so the doctor detail screen can use the same slot layout
				// choice.
				intent.putExtra("isSeg", isSeg);
				startActivity(intent);
			}
		});
		// Exactly one of the two slot layouts is drawn per reply.
		if ("1".equals(isSeg)) {
			setDataDoctorHaoSection();
		} else {
			setDataDoctHao();
		}
	}

	/**
	 * 绑定普通门诊
	 * 
	 * @param index
	 * @param resRight
	 * @param docHao
	 */
	private void bindDoctorHao(int index, RelativeLayout resRight,
			ReservationDoctorHao docHao) {
		// The date is formatted for display, while the raw workDate stays on docHao.
		String date = ReservationUtil.getFormatDate(docHao.getWorkDate());
		String time = docHao.getWorkTime();
		String status = docHao.getSchState();
		TextView textDate = (TextView) resRight.findViewById(R.id.date);
		TextView textTime = (TextView) resRight
				.findViewById(androidx.media.R.id.time);
		ImageView mStatus = (ImageView) resRight.findViewById(R.id.status);
		LinearLayout linearLayout = (LinearLayout) resRight
				.findViewById(R.id.layout);

		// The tag carries the haoList index so docHaoOnClickListener can find the slot that was
		// tapped.
		linearLayout.setTag(index);

		textDate.setText(date);
		textTime.setText(time);
		// "0" hides the status icon; "1", "2" and "3" each set their own icon, disable the cell
		// and grey its text; any other value leaves the cell unchanged.
		if ("0".equals(status)) {
			mStatus.setVisibility(View.INVISIBLE);
		} else if ("1".equals(status)) {
			mStatus.setBackgroundResource(R.drawable.reservation_hao_guoqi);
			linearLayout.setEnabled(false);
			textTime.setTextColor(getResources().getColor(
					R.color.reservation_textunenable));
			textDate.setTextColor(getResources().getColor(
					R.color.reservation_textunenable));
		} else if ("2".equals(status)) {
			mStatus.setBackgroundResource(R.drawable.reservation_hao_tingzheng);
			linearLayout.setEnabled(false);
			textTime.setTextColor(getResources().getColor(
					R.color.reservation_textunenable));
			textDate.setTextColor(getResources().getColor(
					R.color.reservation_textunenable));
		} else if ("3".equals(status)) {
			mStatus.setBackgroundResource(R.drawable.reservation_hao_yiman);
			linearLayout.setEnabled(false);
			textTime.setTextColor(getResources().getColor(
					R.color.reservation_textunenable));
			textDate.setTextColor(getResources().getColor(
					R.color.reservation_textunenable));
		}
		// The same listener instance serves every cell; it tells them apart only by the tag.
		linearLayout.setOnClickListener(docHaoOnClickListener);

	}

	// 普通门诊点击事件
	private View.OnClickListener docHaoOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the Integer index set in bindDoctorHao.
			int position = (Integer) v.getTag();
			ReservationDoctorHao hao = haoList.get(position);

			Intent intent = new Intent(getActivity(),
					ReservationReservationDetailActivity.class);
			intent.putExtra("hao", hao);
			// The doctor name is empty because these slots belong to the department, not to a
			// doctor.
			intent.putExtra("docName",
			"");
			intent.putExtra("hosName", hospital.getHosName());
			intent.putExtra("depName", depart.getDepName());
			intent.putExtra("type", ReservationReservationDetailActivity.TYPE_RESERVATIONCONFIRM);
			startActivity(intent);

		}
	};

	/**
	 * 处理分时段预约数据
	 */
	private void setDataDoctorHaoSection() {
		// Clearing layoutClinicSection first stops a second reply from stacking a second dropdown
		// under the old one.
		layoutClinicNoSection.setVisibility(View.GONE);
		layoutClinicSection.setVisibility(View.VISIBLE);
		layoutClinicSection.removeAllViews();
		if (haoList != null && haoList.size() != 0) {
			layoutGeneralClinics.setVisibility(View.VISIBLE);
			layoutNoDepClinic.setVisibility(View.GONE);
		} else {
			layoutGeneralClinics.setVisibility(View.GONE);
			layoutNoDepClinic.setVisibility(View.VISIBLE);
			// With no slots the no-department view is shown and nothing else is built.
			return;
		}
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.reservation_hao_detail, null);
		RelativeLayout rltitle = (RelativeLayout) contentView
				.findViewById(R.id.reservation_hao_sectiontitle);
		final TextView textDate = (TextView) contentView
				.findViewById(R.id.reservation_hao_sectiondate);
		ImageView imgBlue = (ImageView) contentView
				.findViewById(R.id.reservation_hao_sectiondropdown_blue);
		final ImageView imgGreen = (ImageView) contentView
				.findViewById(R.id.reservation_hao_sectiondropdown_green);
		final ListView listviewSectionHao = (ListView) contentView
				.findViewById(R.id.reservation_hao_sectionlist);

		imgBlue.setVisibility(View.GONE);
		imgGreen.setVisibility(View.VISIBLE);
		textDate.setTextColor(getResources()
				.getColor(R.color.reservation_lightgreen));

		// On the first draw the earliest date (index 0) is selected.
		if (selectedDateIndex == -1) {
			selectedDateIndex = 0;
		}
		// In this mode haoList was grouped by date in onPostHandle, so each entry carries the list
		// of time slots for that date.
		mSectionAdapter = new ReservationHaoScetionAdapter(getActivity(), haoList.get(selectedDateIndex).getReservtionDetailEntity());
		listviewSectionHao.setAdapter(mSectionAdapter);
		listviewSectionHao.setVisibility(View.VISIBLE);
		setListViewHeight(listviewSectionHao, mSectionAdapter, haoList.get(selectedDateIndex).getReservtionDetailEntity().size(), getResources().getDimensionPixelSize(R.dimen.reservation_hao_itemheight));

		// The title shows the raw work date followed by its weekday.
		textDate.setText(haoList.get(selectedDateIndex).getWorkDate() + " "
				+ ReservationUtil.getWeekString(haoList.get(selectedDateIndex).getWorkDate()));

		listviewSectionHao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the time slots of the currently selected date, not haoList
				// itself.
				ReservationDetailEntity detailEntity = haoList.get(selectedDateIndex).getReservtionDetailEntity().get(position);
				ReservationDoctorHao hao = haoList.get(selectedDateIndex);
				// The chosen slot's fields are copied onto the date's shared haoList entry, so
				// that entry always holds the slot tapped last.
				hao.setSchCode(detailEntity.getSchCode());
				hao.setSchState(detailEntity.getSchState());
				hao.setWorkDate(detailEntity.getWorkDate());
				hao.setWorkTime(detailEntity.getWorkTime());
				Intent intent = new Intent(getActivity(),
						ReservationReservationDetailActivity.class);
				hao.setIsSeg(isSeg);
				hao.setReservationDetail(detailEntity);
				intent.putExtra("hao", hao);
				intent.putExtra("docName", "");
				intent.putExtra("hosName", hospital.getHosName());
				intent.putExtra("depName", depart.getDepName());
				intent.putExtra("type", ReservationReservationDetailActivity.TYPE_RESERVATIONCONFIRM);
				startActivity(intent);
			}
		});

		// Tapping the date title opens a dialog listing the dates in haoList, with
		// selectedDateIndex marked as the current choice.
		rltitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AdapterView.OnItemClickListener datePickListener = new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Choosing a date rebuilds the adapter, title and list height for that
						// date, then closes the dialog.
						selectedDateIndex = position;
						mSectionAdapter = new ReservationHaoScetionAdapter(getActivity(), haoList.get(selectedDateIndex).getReservtionDetailEntity());
						listviewSectionHao.setAdapter(mSectionAdapter);
						textDate.setText(haoList.get(selectedDateIndex)
								.getWorkDate()
								+ " "
								+ ReservationUtil.getWeekString(haoList.get(selectedDateIndex).getWorkDate()));
						setListViewHeight(listviewSectionHao, mSectionAdapter,
								haoList.get(selectedDateIndex)
										.getReservtionDetailEntity().size(),
								getResources().getDimensionPixelSize(
										R.dimen.reservation_hao_itemheight));
						// 隐藏对话框
						datePickDialog.dismiss();
					}
				};
				// The dialog is kept in datePickDialog so the item listener above can dismiss it.
				datePickDialog = ReservationUtil.showReservationHaoPopupDialog(
						getActivity(), haoList, datePickListener, selectedDateIndex);
			}
		});

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The finished dropdown view is the only child of layoutClinicSection.
		layoutClinicSection.addView(contentView, layoutParams);
	}

	/**
	 * 获得普通门诊
	 */
	private void setDataDoctHao() {
		layoutClinicNoSection.setVisibility(View.VISIBLE);
		layoutClinicSection.setVisibility(View.GONE);
		// Old rows are removed so each reply redraws the grid from scratch.
		layoutClinicContent.removeAllViews();
		if (haoList != null && haoList.size() != 0) {
			layoutGeneralClinics.setVisibility(View.VISIBLE);
			layoutNoDepClinic.setVisibility(View.GONE);
		} else {
			layoutGeneralClinics.setVisibility(View.GONE);
			layoutNoDepClinic.setVisibility(View.VISIBLE);
		}

		// Each row holds two slots, so i steps by 2; with 5 slots the rows are (0,1), (2,3) and
		// (4, hidden right cell). An empty or null list draws no rows.
		for (int i = 0; haoList != null && i < haoList.size(); i += 2) {
			View resView = LayoutInflater.from(getActivity()).inflate(
					R.layout.reservation_clinicitem_green, null);
			RelativeLayout resLeft = (RelativeLayout) resView .findViewById(R.id.layout_left);
			bindDoctorHao(i, resLeft, haoList.get(i));
			RelativeLayout resRight = (RelativeLayout) resView .findViewById(R.id.layout_right);
			if (i + 1 < haoList.size()) {
				bindDoctorHao(i + 1, resRight, haoList.get(i + 1));
			} else {
				// The right cell is hidden, not removed, so the left cell keeps its width.
				resRight.setVisibility(View.INVISIBLE);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutClinicContent.addView(resView, layoutParams);
		}
	}

	/**
	 * Handles the reply to the request sent in requestGetClinics.
	 */
	@Override
	protected void onPostHandle(int responseCode, Object response,
			boolean success, int ErrorCode) {
		// 隐藏对话框
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			// The progress popup is closed before anything else, whether the request succeeded or
			// failed.
			mPopupDialog.dismiss();
		}
		super.onPostHandle(responseCode, response, success, ErrorCode);
		if (success) {
			if (responseCode == 2809) {
				// The 2809 reply is expected to be a ReservationClinicList.
				ReservationClinicList entity = (ReservationClinicList) response;
				isSeg = entity.getIsSeg();
				doctorList = entity.getDoctorList();
				if (doctorList == null) {
					doctorList = new ArrayList<ReservationDoctor>();
				}
				if ("1".equals(isSeg)) {
					// In per-date mode the flat slot list is regrouped into one entry per date
					// before drawing.
					haoList = ReservationUtil.groupReservationHaoByDate(entity.getDepartZkList());
				} else {
					haoList = entity.getDepartZkList();
				}
				setData();
			}
		} else {
			// A failed 2809 request shows a network error built from ErrorCode.
			if (responseCode == 2809) {
				if (ErrorCode == -10001) {
					ReservationUtil.showNetWorkError(getActivity(), ErrorCode);
				} else {
					ReservationUtil.showNetWorkError(getActivity(), ErrorCode);
				}

			}
		}
	}

	@Override
	public void onClick(View v) {
		// Toggles the slot grid and swaps the arrow icon to match the new state.
		if (v.getId() == R.id.general_clinic_title) {
			if (layoutClinicContent.getVisibility() != View.VISIBLE) {
				layoutClinicContent.setVisibility(View.VISIBLE);
				imgClinicArrow
						.setBackgroundResource(R.drawable.reservation_up);
			} else {
				layoutClinicContent.setVisibility(View.GONE);
				imgClinicArrow
						.setBackgroundResource(R.drawable.reservation_down);
			}
		}
	}

}
