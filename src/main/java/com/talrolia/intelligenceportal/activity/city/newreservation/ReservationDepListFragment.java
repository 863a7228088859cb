/*
 * Shows a two-pane department picker for the hospital chosen in the hosting selection activity:
 * categories on the left, and the departments of one category on the right. Creation sends request
 * -1002 for the categories. onPostHandle routes each successful reply by flag: -1002 fills the
 * left list and asks for a default category's departments (-1003), -1003 refreshes the right list,
 * and -1004 finds a saved department's category before asking -1003. The selected hospital and
 * department live in the activity and are read and written from here. The activity's popup dialog
 * is shown while a request is pending.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.activity.city.newreservation.adapter.ReservationDepartLeftAdapter;
import com.talrolia.intelligenceportal.activity.city.newreservation.adapter.ReservationDepartRightAdapter;
import com.talrolia.intelligenceportal.db.ReservationDataService;
import com.talrolia.intelligenceportal.model.newreservation.ReservationDepart;
import com.talrolia.intelligenceportal.model.newreservation.ReservationHospital;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReservationDepListFragment extends BaseFragment {

	private View rootView;
	/**左侧科室类别listview*/
	private ListView listDepType;
	/**右侧科室listview*/
	private ListView listDep;
	
	/**当前医院id*/
	private String hospitalCode;
	private HttpManger dbManager;
	private ReservationDataService service;
	/**
	 * Taken from the activity's static getInstance in initView, so that activity must already
	 * exist when this view is built.
	 */
	private ReservationSelectActivity activity;
	
	/**
	 * Set only from -1003 replies and read by the right list's click handler by position.
	 */
	private List<ReservationDepart> departList;
	/**
	 * Set only from -1002 replies and read by the left list's click handler by position.
	 */
	private List<ReservationDepart> departTypeList;
	private ReservationDepartLeftAdapter leftAdapter;
	private ReservationDepartRightAdapter rightAdapter;
	
	public ReservationDepListFragment() {
	}

	public static ReservationDepListFragment newInstance() {
		return new ReservationDepListFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.reservation_departlist, null);
		service = new ReservationDataService(getActivity());
		initView();
		return rootView;
	}
	
	private void initView(){
		listDepType = (ListView)rootView.findViewById(R.id.departtypelist);
		listDep = (ListView)rootView.findViewById(R.id.departlist);
		activity = ReservationSelectActivity.getInstance();
		// Uses the activity's dialog object, so showing or dismissing it here affects that same
		// dialog.
		this.mPopupDialog = activity.mPopupDialog;
		dbManager = new HttpManger(getActivity(),mHandler);
		
		listDepType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Highlights the tapped category, then loads its departments for the current
				// hospitalCode.
				leftAdapter.setCurrentDepart(departTypeList.get(position));
				leftAdapter.notifyDataSetChanged();
				//当前选中的科室类别
				requestDepListByDepType(hospitalCode, departTypeList.get(position).getDepType());
			}
		});
		listDep.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen department is stored in the activity, which owns the selection.
				activity.selectDepart(departList.get(position));
				rightAdapter.setCurrentDepart(departList.get(position));
			}
		});
		// Runs after both listeners are attached, so replies can only arrive once the handlers are
		// in place.
		requestDepTypeList();
	}
	
	private void requestDepTypeList(){
		ReservationHospital hospital = activity.getSelectedHospital();
		// hospitalCode is assigned only here; without a hospital a toast is shown, no request is
		// sent and no dialog appears, so both lists stay empty.
		if(hospital!=null){
			hospitalCode = hospital.getHosCode();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("hosCode",hospitalCode);
			dbManager.dbRequset(-1002, params);
		}else{
			ToastUtils.makeText(getActivity(), "请先选医院", Toast.LENGTH_SHORT).show();
			return;
		}
		if(mPopupDialog!=null&&!mPopupDialog.isShowing()){
			mPopupDialog.show();
		}
	}
	
	/**
	 * Its -1004 reply carries the department together with its category, which onPostHandle uses
	 * to restore the left highlight.
	 */
	private void requestDepByDepId(String depId){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("depId",depId);
		dbManager.dbRequset(-1004, params);
		if(mPopupDialog!=null&&!mPopupDialog.isShowing()){
	 		mPopupDialog.show();
	 	}
	}
	
	private void requestDepListByDepType(String hosId,String depType){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("hosCode",hosId);
		params.put("depType",depType);
		dbManager.dbRequset(-1003, params);
		if(mPopupDialog!=null&&!mPopupDialog.isShowing()){
			mPopupDialog.show();
		}
	}
	
	/**
	 * 加载科室大类-左侧
	 */
	private void setDataLeft() {
		// With no categories the departments are requested with an empty type, and leftAdapter is
		// never created.
		if(departTypeList.size()==0){
			//获取不到左侧科室目录
			requestDepListByDepType(hospitalCode,"");
			return;
		}
		leftAdapter = new ReservationDepartLeftAdapter(getActivity(),departTypeList);
		// A saved department restores its highlight; otherwise the first category is used. For
		// example, with categories [A, B] and no selection, A is highlighted and A's departments
		// are requested.
		if(activity.getSelectedDepart()!=null){
			leftAdapter.setCurrentDepart(activity.getSelectedDepart());
		}else{
			leftAdapter.setCurrentDepart(departTypeList.get(0));
		}
		listDepType.setAdapter(leftAdapter);
		
		//默认选中一个科室往右侧请求具体科室列表数据
		if(activity.getSelectedDepart()!=null){
			String deptype = activity.getSelectedDepart().getDepType();
			// A saved department without a category goes through -1004 first, whose reply then
			// sends -1003.
			if(deptype!=null){
				requestDepListByDepType(hospitalCode,deptype);
			}else{
				//请求该科室所属分类
				requestDepByDepId(activity.getSelectedDepart().getDepId());
			}
		}else{
			String deptype = departTypeList.get(0).getDepType();
			requestDepListByDepType(hospitalCode,deptype);
		}
		
	}
	
	
	/**
	 * 加载科室-右侧
	 */
	private void setDataRight() {
		// The right list highlights the department stored in the activity, not one held here.
		ReservationDepart currentDepart = activity.getSelectedDepart();
		if(mPopupDialog!=null&&mPopupDialog.isShowing()){
			mPopupDialog.dismiss();
		}
		// The right adapter is built once and afterwards gets the new list and selection, and is
		// attached again to a rebuilt list view.
		if(rightAdapter==null){
			rightAdapter = new ReservationDepartRightAdapter(getActivity(),departList);
			rightAdapter.setCurrentDepart(currentDepart);
			listDep.setAdapter(rightAdapter);
		}else{
			rightAdapter.setCurrentDepart(currentDepart);
			rightAdapter.setDepartList(departList);
			if(listDep.getAdapter()!=rightAdapter){
				listDep.setAdapter(rightAdapter);
			}
			rightAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPostHandle(int flag, Object data, boolean success,
			int ret_code) {
		// Dismissed before the success check, so the dialog closes on failed replies too.
		if(mPopupDialog!=null&&mPopupDialog.isShowing()){
			mPopupDialog.dismiss();
		}
		super.onPostHandle(flag, data, success, ret_code);
		
		 // Failed replies only close the dialog and pass to the base class, and the lists are left
		 // as they were.
		 if(success){
			 switch (flag) {
				case -1004:
					//获取当前选中科室所属大分类并且刷新左右两侧listview
					ReservationDepart depart = (ReservationDepart)data;
					if(depart!=null){
						activity.setSelectedDepart(depart);
						// leftAdapter exists here because -1004 is only sent from setDataLeft
						// after the adapter is built.
						leftAdapter.setCurrentDepart(depart);
						leftAdapter.notifyDataSetChanged();
						//当前选中的科室类别
						requestDepListByDepType(activity.getSelectedHospital().getHosCode(), depart.getDepType());
					}
					break;
				case -1002:
					//请求左侧科室大分类回调
					departTypeList = (List<ReservationDepart>)data;
					// Each -1002 reply builds a new left adapter and sends a further department
					// request.
					setDataLeft();
					break;
				case -1003:
					//请求右侧科室列表详细数据，替换listview的数据
					departList =(List<ReservationDepart>)data;
					// Replaces the right list contents while keeping one adapter instance.
					setDataRight();
					break;
				default:
					break;
				}
		 }
	}
}
