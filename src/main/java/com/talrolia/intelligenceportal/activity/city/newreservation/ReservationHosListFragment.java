/*
 * Shows a two-pane hospital picker: a left list of categories and a right list of hospitals.
 * Opening the fragment or tapping a category sends request -1001 through HttpManger and shows a
 * loading dialog. The result comes back in onPostHandle, which reorders the hospitals and passes
 * them to setDataRight. setDataRight fills the right list with either the full list or its nearby
 * subset, reusing a single adapter. Tapping a hospital hands it to ReservationSelectActivity,
 * which is reached through its static getInstance.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.activity.city.newreservation.adapter.ReservationHospitalLeftAdapter;
import com.talrolia.intelligenceportal.activity.city.newreservation.adapter.ReservationHospitalRightAdapter;
import com.talrolia.intelligenceportal.model.newreservation.ReservationHospital;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReservationHosListFragment extends BaseFragment {
    public static final String TYPE_NEAR = "附近";
    public static final String TYPE_ALL = "全部";
    private List<String> types = new ArrayList<String>();
    private ReservationHospitalLeftAdapter leftAdapter;
    private ListView listHosType;
    private ListView listHosName;
    private View rootView;
    /**
     * Static, so the chosen category is shared by every instance of this fragment, not kept per
     * fragment.
     */
    private static String currentType;
    private LatLng curLocation;
    private List<ReservationHospital> nearList;
    private List<ReservationHospital> hospitalList;
    /**
     * Working buffer that collects the reordered result before it replaces hospitalList.
     */
    private List<ReservationHospital> hospitalList_New;
    private HttpManger dbManager;
    private ReservationHospitalRightAdapter rightAdapter;
    private ReservationSelectActivity activity;

    public static ReservationHosListFragment newInstance(){
        return new ReservationHosListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.reservation_hospitallist, null);
        initView();
        return rootView;
    }

    /**
     * Must run after rootView is inflated, because it looks up both list views there. It ends with
     * setDataLeft, which starts the first request.
     */
    private void initView(){
        activity = ReservationSelectActivity.getInstance();
        // Reuses the activity's loading dialog, so showing and dismissing it here affects the
        // whole activity.
        mPopupDialog = activity.mPopupDialog;
        this.hospitalList_New =  new ArrayList<ReservationHospital>();
        listHosType = (ListView) rootView.findViewById(R.id.hostypelist);
        listHosName = (ListView) rootView.findViewById(R.id.hosnamelist);
        dbManager = new HttpManger(getActivity(), mHandler);
        listHosType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                currentType = types.get(position);
                leftAdapter.setSelectedIndex(position);
                leftAdapter.notifyDataSetChanged();
                // Each category tap fetches the whole hospital list again instead of filtering the
                // list already loaded.
                requestHospitalList();
            }
        });


        listHosName.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Picks from the same list that setDataRight gave the adapter for the current
                // category, so the tapped position matches the row shown.
                activity.selectHospital((TYPE_NEAR.equals(currentType) ? nearList : hospitalList).get(position));
            }
        });

        setDataLeft();

    }

    /**
     * The request carries an empty parameter map. The command id -1001 is what routes the reply to
     * the matching case in onPostHandle.
     */
    private void requestHospitalList(){

        Map<String, Object> map = new HashMap<String, Object>();
        dbManager.dbRequset(-1001,map);
        // Only shows the dialog if it is not already up, so rapid repeated taps do not stack show
        // calls. onPostHandle dismisses it.
        if(mPopupDialog!=null && !mPopupDialog.isShowing()){
            mPopupDialog.show();
        }


    }

    /**
     * The nearby category is offered only when ReservationUtil has a current location, so the left
     * list has one or two entries. Both branches start on TYPE_ALL.
     */
    private void setDataLeft(){
        types = new ArrayList<String>();
        types.add(TYPE_ALL);
        if (ReservationUtil.getCurLocation() != null) {
            types.add(TYPE_NEAR);
            currentType = TYPE_ALL;
        }else {
            currentType = TYPE_ALL;
        }
        leftAdapter = new ReservationHospitalLeftAdapter(getActivity(), types);
        listHosType.setAdapter(leftAdapter);
        if (currentType.equals(TYPE_ALL)) {
            leftAdapter.setSelectedIndex(0);
        }else if(currentType.equals(TYPE_NEAR)){
            leftAdapter.setSelectedIndex(1);
        }
        requestHospitalList();
    }

    /**
     * Creates the adapter on the first result and afterwards only swaps its list and redraws. The
     * nearby branch recomputes nearList from the full list every time.
     */
    private void setDataRight(){
        ReservationHospital current = activity.getSelectedHospital();
        if (currentType.equals(TYPE_ALL)) {
            if (rightAdapter==null) {
                rightAdapter = new ReservationHospitalRightAdapter(getActivity(), hospitalList);
                rightAdapter.setCurrentHospital(current);
                rightAdapter.setNearBy(false);
                listHosName.setAdapter(rightAdapter);
            }else{
                rightAdapter.setNearBy(false);
                rightAdapter.setCurrentHospital(current);
                rightAdapter.setHospitalList(hospitalList);
                rightAdapter.notifyDataSetChanged();
            }

        }else if(currentType.equals(TYPE_NEAR)){
            nearList = ReservationUtil.getNearByHospital(hospitalList);
            if (rightAdapter==null) {
                rightAdapter = new ReservationHospitalRightAdapter(getActivity(), nearList);
                rightAdapter.setNearBy(true);
                rightAdapter.setCurrentHospital(current);
                listHosName.setAdapter(rightAdapter);
            }else{
                rightAdapter.setNearBy(true);
                rightAdapter.setCurrentHospital(current);
                rightAdapter.setHospitalList(nearList);
                rightAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Dismisses the dialog before any other check, so it closes on failure too.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onPostHandle(int command,Object resultObj , boolean success,int errcode) {

        if (mPopupDialog!=null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        super.onPostHandle(command, resultObj, success,errcode);
        if (success) {
            switch (command) {
                case -1001:
                    //资源加载完毕
                    hospitalList_New =  new ArrayList<ReservationHospital>();
                    hospitalList = (List<ReservationHospital>) resultObj;
                    for (int i = 0; i < hospitalList.size(); i++){
                        if(  hospitalList.get(i).getHosName().contains("江宁"))
                        {
                            hospitalList_New.add( hospitalList.get(i));
                        }
                    }
                    for (int i = 0; i < hospitalList.size(); i++){

                        if(! hospitalList.get(i).getHosName().contains("江宁"))
                        {
                            hospitalList_New.add( hospitalList.get(i));
                        }
                    }
                    // hospitalList now points to the reordered list, so the nearby subset and
                    // click positions are based on this order.
                    hospitalList = hospitalList_New;
                    setDataRight();

                    break;
            }
        }
    }
}
