/*
 * Shows city service modules, either all of them grouped by channel under a "更多" title or only one
 * channel's modules, chosen by the moduelFlag extra. onCreate reads the extras, wires the close
 * controls, sizes the blank top strip and sends the module-list request 2623. The list has no
 * adapter until onPostHandle gets that response, stores the modules and menu version, and builds
 * the adapter from setData. setData calls setItemData for a known channel flag and setAllData
 * otherwise; both group the entries from ModuleSort by their city class id.
 */
package com.talrolia.intelligenceportal_demo;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.model.city.module.CityModuleList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.modulelist.ModuleSort;
import com.talrolia.intelligenceportal_demo.adapter.NewCityMoreAdapter;
import com.talrolia.intelligenceportal_demo.entity.NewMoreEntity;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewMoreActivity extends BaseActivity implements View.OnClickListener {
	public static final String MODULE_FLAG = "moduelFlag";	//更多按钮 其他相关模块
	public static final String MODULEFLAG_TRAFFIC = "1";	//交通频道
	public static final String MODULEFLAG_HEALTH = "4";		//健康频道
	public static final String MODULEFLAG_CULTURE = "2";	//文化频道
	public static final String MODULEFLAG_WEALTH = "3";		//财富频道
	public static final String MODULEFLAG_PUBLICINTEREST = "5";//公益频道
	public static final String MODULEFLAG_GOVER = "6";		//政务频道
	private ListView moreListView;
	private Intent dataIntent;
	private NewCityMoreAdapter moreAdapter;
	/**
	 * Set by setTitle: false for a single channel, true for the grouped "更多" view; it is passed to
	 * the adapter when the list is built.
	 */
	private boolean isNeedTitle;
	private RelativeLayout blank;
	/**
	 * Height in pixels of the blank strip above the list, taken from the "top" extra or derived in
	 * setTop.
	 */
	private int top;
	private TextView textTitle;
	private HttpManger httpManger;
	
	/**
	 * Null when the extra is absent; null matches no channel constant, so the all-modules view is
	 * used.
	 */
	private String moduelFlag;//判断是那个模块
	private ImageView imgClose;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_city_more);
		dataIntent = getIntent();
		moduelFlag = dataIntent.getStringExtra(MODULE_FLAG);
		httpManger = new HttpManger(this, mHandler, this);
		
		blank = (RelativeLayout) findViewById(R.id.blank);
		textTitle = (TextView) findViewById(R.id.textTitle);
		imgClose = (ImageView) findViewById(R.id.imgClose);
		
		moreListView = (ListView)findViewById(R.id.moreListView);
		// moreAdapter is still null here, so the list stays empty until onPostHandle assigns a
		// real adapter.
		moreListView.setAdapter(moreAdapter); 
		
		imgClose.setOnClickListener(this);
		blank.setOnClickListener(this);
		// setTitle must run before the response arrives, because onPostHandle reads isNeedTitle
		// when it creates the adapter.
		setTitle();
		setTop();
		sendModuelList();
	}
	
	/**
	 * Maps each of the six channel flags to its title; any other value, including null, gives the
	 * "更多" title and turns isNeedTitle on.
	 */
	private void setTitle(){
		if(MODULEFLAG_TRAFFIC.equals(moduelFlag)){
			textTitle.setText("交通频道");
			isNeedTitle = false;
		}else if(MODULEFLAG_CULTURE.equals(moduelFlag)){
			textTitle.setText("文化频道");
			isNeedTitle = false;
		}else if(MODULEFLAG_WEALTH.equals(moduelFlag)){
			textTitle.setText("财富频道");
			isNeedTitle = false;
		}else if(MODULEFLAG_HEALTH.equals(moduelFlag)){
			textTitle.setText("健康频道");
			isNeedTitle = false;
		}else if(MODULEFLAG_PUBLICINTEREST.equals(moduelFlag)){
			textTitle.setText("公益频道");
			isNeedTitle = false;
		}else if(MODULEFLAG_GOVER.equals(moduelFlag)){
			textTitle.setText("政务频道");
			isNeedTitle = false;
		}else{
			textTitle.setText("更多");
			isNeedTitle = true;
		}
	}
	
	private void setTop(){
		top = dataIntent.getIntExtra("top",0);
		// A missing or zero extra falls back to a third of the screen height, e.g. 1920 px tall
		// gives 640 px.
		if(top==0){
			DisplayMetrics dm = new DisplayMetrics(); 
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			top = dm.heightPixels/3;
		}
		// Full width, top pixels high; the strip is also a close target in onClick.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,top);
		blank.setLayoutParams(params);
	}
	
	//全部数据
	private List<NewMoreEntity> setAllData(){
		// Builds seven groups in a fixed order, so index 0 is 交通, 1 文化, 2 财富, 3 健康, 4 公益, 5 政务 and
		// 6 其他; the loop below depends on these indices.
		List<NewMoreEntity> listEntity = new ArrayList<NewMoreEntity>();
		List<CityMainName> listName = ModuleSort.getInstance().getCityModuleList(this);
		
		NewMoreEntity it;
		it = new NewMoreEntity();
		it.setTitle("交通");
		it.setListMore(new ArrayList<>());
		listEntity.add(it);
		
		it = new NewMoreEntity();
		it.setTitle("文化");
		it.setListMore(new ArrayList<>());
		listEntity.add(it);
		
		it = new NewMoreEntity();
		it.setTitle("财富");
		it.setListMore(new ArrayList<>());
		listEntity.add(it);
		
		it = new NewMoreEntity();
		it.setTitle("健康");
		it.setListMore(new ArrayList<>());
		listEntity.add(it);
		
		it = new NewMoreEntity();
		it.setTitle("公益");
		it.setListMore(new ArrayList<>());
		listEntity.add(it);
		
		it = new NewMoreEntity();
		it.setTitle("政务");
		it.setListMore(new ArrayList<>());
		listEntity.add(it);

		it = new NewMoreEntity();
		it.setTitle("其他");
		it.setListMore(new ArrayList<>());
		listEntity.add(it);
		
		String classID;
		for (int i = 0; i < listName.size(); i++) {
			classID = listName.get(i).getCityClassid();
			System.out.println("---cityClassid--------"+classID);
			// Each module goes into the group whose title equals its class id; unknown or null ids
			// fall into 其他 at index 6, so every module lands in exactly one group.
			if("财富".equals(classID)){
				listEntity.get(2).getListMore().add(listName.get(i));
			}else if("公益".equals(classID)){
				listEntity.get(4).getListMore().add(listName.get(i));
			}else if("健康".equals(classID)){
				listEntity.get(3).getListMore().add(listName.get(i));
			}else if("交通".equals(classID)){
				listEntity.get(0).getListMore().add(listName.get(i));
			}else if("其他".equals(classID)){
				listEntity.get(6).getListMore().add(listName.get(i));
			}else if("文化".equals(classID)){
				listEntity.get(1).getListMore().add(listName.get(i));
			}else if("政务".equals(classID)){
				listEntity.get(5).getListMore().add(listName.get(i));
			}else{
				listEntity.get(6).getListMore().add(listName.get(i));
			}
		}
		
		return listEntity;
	}
	
	//交通 健康等单独模块数据
	private List<NewMoreEntity> setItemData(){
		// Stays empty for an unrecognised flag, but setData only calls this for the six channel
		// flags.
		String cityClassid = "";
		if(MODULEFLAG_TRAFFIC.equals(moduelFlag)){
			cityClassid= "交通";
		}else if(MODULEFLAG_HEALTH.equals(moduelFlag)){
			cityClassid= "健康";
		}else if(MODULEFLAG_CULTURE.equals(moduelFlag)){
			cityClassid= "文化";
		}else if(MODULEFLAG_WEALTH.equals(moduelFlag)){
			cityClassid= "财富";
		}else if(MODULEFLAG_GOVER.equals(moduelFlag)){
			cityClassid= "政务";
		}else if(MODULEFLAG_PUBLICINTEREST.equals(moduelFlag)){
			cityClassid= "公益";
		}
		
		List<NewMoreEntity> listEntity = new ArrayList<NewMoreEntity>();
		List<CityMainName> listName = ModuleSort.getInstance().getCityModuleList(this);
		
		NewMoreEntity it;
		// A single untitled group; the title is not needed because isNeedTitle is false for
		// channel views.
		it = new NewMoreEntity();
		it.setListMore(new ArrayList<>());
		listEntity.add(it);
		
		String classID;
		for (int i = 0; i < listName.size(); i++) {
			classID = listName.get(i).getCityClassid();
			// Exact string match, so modules from other channels are left out and the group may
			// end up empty.
			if(cityClassid.equals(classID)){
				it.getListMore().add(listName.get(i));
			}
		}
		
		return listEntity;
	}
	
	private List<NewMoreEntity> setData(){
		List<NewMoreEntity> listEntity;
 
		// A channel flag shows one filtered group; anything else shows all seven groups.
		if(MODULEFLAG_TRAFFIC.equals(moduelFlag)||
				MODULEFLAG_CULTURE.equals(moduelFlag)||
				MODULEFLAG_WEALTH.equals(moduelFlag)||
				MODULEFLAG_HEALTH.equals(moduelFlag)||
				MODULEFLAG_PUBLICINTEREST.equals(moduelFlag)||
				MODULEFLAG_GOVER.equals(moduelFlag)||
				MODULEFLAG_GOVER.equals(moduelFlag)){
			listEntity = setItemData();
		}else{
			listEntity = setAllData();
		}
		return listEntity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The blank strip and the close icon both dismiss the screen the same way Back does.
		if (id == R.id.blank || id == R.id.imgClose) {
			finish();
			// Called after finish so the closing activity slides out to the right with no enter
			// animation.
			overridePendingTransition(0, R.anim.new_base_slide_right_out);
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(0, R.anim.new_base_slide_right_out);
	}
	
	private void sendModuelList() {
		Map<String, Object> params = new HashMap<String, Object>();
		// When the stored version_code differs from the running app's version, the new one is
		// stored and the user's menuVersion is cleared before the request reads it.
		String version_code = DataDictionary.newInstance(this).getDataDictionary("version_code");
		if(!(IpApplication.getVersionCode()+"").equals(version_code)){
			DataDictionary.newInstance(this).saveDataDictionary("version_code", IpApplication.getVersionCode()+"");
			//设置首页的版本号为空，强制刷新
			DataDictionary.newInstance(this).saveDataDictionaryUser("menuVersion", "");
		}
		// The request carries the current menuVersion, which is empty after a version change.
		params.put("menuVersion", DataDictionary.newInstance(this).getDataDictionaryUser("menuVersion"));
		httpManger.httpRequest(2623, params, 2);
	}
	
	@Override
	protected void onPostHandle(int requestCode, Object info, boolean isSuccess, int what, String msg) {
		super.onPostHandle(requestCode, info, isSuccess, what, msg);
		// Any progress dialog is closed whether the request succeeded or not.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (isSuccess) {
			if (requestCode == 2623) {
				CityModuleList cityModuleList = (CityModuleList) info;
				// A null response or a null module list leaves the screen without an adapter.
				if (cityModuleList != null && cityModuleList.getModuleList() != null) {
						if(cityModuleList.getMenuVersion()!=null){
							System.out.println("----QueryModuleList-v--"+cityModuleList.getMenuVersion());
							// The returned menuVersion replaces the stored one and is sent with
							// the next request.
							DataDictionary.newInstance(this).saveDataDictionaryUser(
									"menuVersion",
									cityModuleList.getMenuVersion());
						}
						List<CityModuleEntity> list = cityModuleList.getModuleList();
						for (int i = 0; i < list.size(); i++) {
							// Modules are keyed by getKEY, so a later entry with the same key
							// overwrites an earlier one.
							IpApplication.moduleMap.put(list.get(i).getKEY(), list.get(i));
						}
					IpApplication.moduleList = list;
					// setData runs only after the response is stored in the shared map and list.
					moreAdapter = new NewCityMoreAdapter(this, this, setData(), mHandler, isNeedTitle);
					moreListView.setAdapter(moreAdapter); 
				}
			}
		}else{
			// Failures only show a network error; the list stays as it was.
			NetworkUtils.showNetWorkError(this);
		}
	}
}
