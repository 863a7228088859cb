/*
 * Lists recommended doctors. onCreateView inflates the layout, and initView sends request 2808
 * with the current account's yuyueAccount and shows the loading dialog. onPostHandle closes the
 * dialog and, on success, stores the returned list and binds it to a new ReservationDoctorAdapter.
 * Tapping a row stores that doctor with ReservationUtil.setCurDoctor and opens
 * ReservationDoctorDetailActivity, which reads it back.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.activity.city.newreservation.adapter.ReservationDoctorAdapter;
import com.talrolia.intelligenceportal.model.newreservation.ReservationDoctor;
import com.talrolia.intelligenceportal.model.newreservation.ReservationTuijianList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReservationFamousDocFragment extends BaseFragment{
	private ListView listFamousDoc;
	private ReservationDoctorAdapter adapter;
	private View rootView;
	private HttpManger http;
	/**
	 * Null until the 2808 reply arrives; both the adapter and the row click listener index into
	 * it.
	 */
	private List<ReservationDoctor> doctorList;
	public static ReservationFamousDocFragment newInstance() {
		return new ReservationFamousDocFragment();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.reservation_famousdoctor,null);
		initView();
		return rootView;
	}
	private void initView() {
		listFamousDoc = (ListView) rootView.findViewById(R.id.famousdoclist);
		http = new HttpManger(getActivity(), mHandler);
		Map<String, String> map = new HashMap<String, String>();
		map.put("yuyueAccount", ReservationUtil.CurrentAccount.getYuyueAccount());
		http.httpRequest(2808, map, true);
		if (mPopupDialog != null && !mPopupDialog.isShowing())
			mPopupDialog.show();
		listFamousDoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ReservationDoctor doctor = doctorList.get(position);
				// Must come before startActivity, because the detail screen reads the current
				// doctor in its initView.
				ReservationUtil.setCurDoctor(doctor);
				startActivity(new Intent(getActivity(), ReservationDoctorDetailActivity.class));
			}
		});
	}
	private void initData() {
		// A new adapter is built for every reply, so the list always shows the latest doctorList.
		adapter = new ReservationDoctorAdapter(getActivity(),
				doctorList);
		listFamousDoc.setAdapter(adapter);
	}

	@Override
	protected void onPostHandle(int action, Object object, boolean isSuccess,
			int extra) {
		if (mPopupDialog != null && mPopupDialog.isShowing())
			mPopupDialog.dismiss();
		super.onPostHandle(action, object, isSuccess, extra);
		if (isSuccess) {
			switch (action) {
				case 2808:
					ReservationTuijianList doctorTuijianList = (ReservationTuijianList) object;
					// 获取列表
					doctorList = doctorTuijianList.getDocTuijianList();
					initData();
					break;
			}
		}
	}
}
