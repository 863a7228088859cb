/*
 * Shows every service module, grouped by category, in a list, and lets the user rearrange them in
 * an edit mode. onCreate either builds the list right away from the application-wide module map or
 * first fetches the module list over HTTP (request 2623), after which onPostHandle fills that map
 * and calls showAdapter. setData joins the locally stored template JSON ("all_template") with the
 * sorted module list to give one entry per category. Leaving edit mode, by the toggle or by back,
 * uploads the layout (request 2308), and on success that layout is saved as the new template. The
 * header views are static fields that getEdit, getNormal and getTourist switch between three
 * visibility sets.
 */
package com.talrolia.intelligenceportal.activity.all;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.searchservice.SearchServiceActivity;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.model.city.module.CityModuleList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.modulelist.ModuleSort;
import com.talrolia.intelligenceportal_demo.entity.NewMoreEntity;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import com.talrolia.intelligenceportal_jiangning.R;
import com.talrolia.more.MoreAdapter;
import com.talrolia.more.MoreViewCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 *全部功能 
 */
public class AllActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static so the static getEdit can reach them; onCreate assigns them and onDestroy nulls them,
	 * so they are valid only while an instance is alive.
	 */
	private static LinearLayout lin_close;
	private static TextView  tv_cancel;
	public static TextView textManger;
    public static ImageView img_all_edit;
	private ListView moreListView;
	
	public static final String MODULE_FLAG="moduelFlag";
	private String  moduelFlag;
 
	private HttpManger httpManger;
 
	private Map<String, CityMainName> myMap;
 
	private Intent dataIntent;
	
	private List<String>  listMyKey;
	
	private MoreAdapter moreAdapter;
	private List<NewMoreEntity> listNew;
	private ArrayList<String> titlelist;
	
	private String moreEdit;
	/*获取intent中的标题*/
	private String title;
	/*选中分类的下标*/
	private int  selectIndex=0;
	
	/*模板对应的数组*/
	private JSONArray jsa=null;
	String menuKey ="";	
	/*对应的模板数据*/
	private JSONArray ja_s=null;
	private JSONObject js_o=null;
	
	private String left_list;
	private RelativeLayout rel_search;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_all);

		dataIntent=getIntent();
		moduelFlag = dataIntent.getStringExtra(MODULE_FLAG);
		title=dataIntent.getStringExtra("title");
		
		httpManger = new HttpManger(this, mHandler, this);
		lin_close=(LinearLayout) findViewById(R.id.lin_close);
		moreListView=(ListView) findViewById(R.id.moreListView);
		textManger=(TextView) findViewById(R.id.textManger);
		
		img_all_edit=(ImageView) findViewById(R.id.img_all_edit);
		tv_cancel=(TextView) findViewById(com.dravelin.hsfacedetector.R.id.tv_cancel);
		
		//搜索框
		rel_search = (RelativeLayout) findViewById(R.id.rel_search);
		
		listMyKey = new ArrayList<String>();
		titlelist = new ArrayList<String>();
		
		moreEdit = getResources().getString(R.string.more_finish);
		lin_close.setOnClickListener(this);
		textManger.setOnClickListener(this);
		img_all_edit.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		/*搜索框*/
		rel_search.setOnClickListener(this);

		// An empty or missing application-wide map means the module list has not been loaded yet,
		// so it is fetched first and showAdapter runs from the 2623 response instead.
		if (IpApplication.getInstance().moduleMap == null || IpApplication.getInstance().moduleMap.size() == 0) {
			sendModuelList();
		} else {
			showAdapter();
		}
		
		//游客没点击编辑
		if (IpApplication.getInstance().getLoginUserFlag() != 3) {
			
			// Any login flag other than 3 hides both edit controls, while flag 3 gets the normal
			// header with the edit icon.
			getTourist();
			
		}
		//非游客
		else{
			
			getNormal();
			
		}
		
		
	}
	
	/**
	 * 根据本地保存的全部模板和模块列表，生成各分类的数据
	 * @return 模板为空时返回null
	 */
	private List<NewMoreEntity> setData() {
		// titlelist is a field rebuilt on every call, so clearing it keeps categories from piling
		// up across calls.
		titlelist.clear();
		listNew = new ArrayList<NewMoreEntity>();
		List<CityMainName> listModule = ModuleSort.getInstance().getCityModuleList(this);
		if (listModule == null) {
			// An empty list, not null, is returned here, so showAdapter still creates an adapter;
			// null is returned only when the template is absent or cannot be parsed.
			return listNew;
		}

		final int sizeModule = listModule.size();
		
		
		//本地保存的全部模块json
		final String all_template=IpApplication.getInstance().getSPData("all_template");
		if ("".equals(all_template)) {
			return null;
		}
		try {
			jsa = new JSONArray(all_template);
		} catch (JSONException e) {
		
			e.printStackTrace();
		}
		
		if (jsa == null) {
			return null;
		}
		
		for (int i = 0; i < jsa.length(); i++) {
				try {
					String classify=jsa.getJSONObject(i).optString("classify");
					// optString yields "" when an entry has no "classify", so each template entry
					// always adds exactly one title and indexes stay aligned with jsa.
					titlelist.add(classify);
					Log.d("----------jsa", classify);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
		}
		int sizetitle = titlelist.size();
		/*对比传递过来的标题，和全部模板的标题，取下标*/
		if(title!=null&& !"".equals(title)){
			// If several titles equal the passed title, the last matching index wins.
			for(int k=0;k<sizetitle;k++){
				if(title.equals(titlelist.get(k))){
					selectIndex =k;
				}
			}
		}
		

		for (int i = 0; i < sizetitle; i++) {
			NewMoreEntity entity = new NewMoreEntity();
			List<CityMainName> listEntityMore = new ArrayList<CityMainName>();
			entity.setTitle(titlelist.get(i));
		
				try {
                 
					// Category 0 takes any module whose key appears in its moduleList; every other
					// category also needs the module's city class id to equal the category title.
					if (jsa.getJSONObject(i).optJSONArray("moduleList").length() != 0 || i ==0) {
						
						for (int j = 0; j < jsa.getJSONObject(i).optJSONArray("moduleList").length(); j++) {

							for (int m = 0; m < sizeModule; m++) {

								// Example: for category "B" listing key "k2", a module is kept
								// only if its key is "k2" and its class id is "B"; the break stops
								// at the first match.
								String menkey = jsa.getJSONObject(i).optJSONArray("moduleList").getJSONObject(j).optString("key");
								if (i == 0) {
								
									if (listModule.get(m).getKey().equals(menkey)) {
										
										listEntityMore.add(listModule.get(m));
										break;
									}

								} else {
									
									if (listModule.get(m).getKey().equals(menkey)
											&& listModule.get(m).getCityClassid().equals(titlelist.get(i))) {
										
										listEntityMore.add(listModule.get(m));
										break;
									}

								}

							}

						}
						
						// Empty categories after the first are dropped, while category 0 is added
						// even when empty.
						if (listEntityMore.size() != 0 || i <= 0) {
							entity.setListMore(listEntityMore);
							listNew.add(entity);
						}

					}
			} catch (JSONException e) {
			e.printStackTrace();
		} 

		}
		return listNew;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_close:
		case R.id.blank:
			// 关闭
			clickBack();
			break;
			
        case R.id.img_all_edit:
		case R.id.textManger:
			// Does nothing until showAdapter has created the adapter and the header views exist.
			if (moreAdapter != null && textManger != null && img_all_edit != null) {
				boolean isSelect = moreAdapter.getIsSelect();
				//完成
				if (isSelect) {
			   // Leaving edit mode restores the normal header, and the upload runs on a separate
			   // thread so the click returns at once.
			   getNormal();
				new Thread(new Runnable() {
					@Override
					public void run() {
						sendUploadUserApp();
					}
				}).start();
			}
			//管理
			else {
				getEdit();
			}

				// The flag is flipped after the branch, so the branch acts on the mode being left.
				isSelect = !isSelect;
				moreAdapter.setIsSelect(isSelect);
				moreAdapter.notifyDataSetChanged();
			}else{
				return;
			}
			break;
		case com.dravelin.hsfacedetector.R.id.tv_cancel:
			//"取消"按钮
			getNormal();
			moreAdapter.setIsSelect(false);
			// Rebuilding from setData reloads the stored template, so reorderings made during
			// editing are discarded.
			moreAdapter = new MoreAdapter(this, this, setData(), mHandler);
			moreListView.setAdapter(moreAdapter);
			moreAdapter.notifyDataSetChanged();
			break;
		
			case R.id.rel_search:
				//点击搜索
				startActivity(new Intent(this,SearchServiceActivity.class));
				break;

		default:
			break;
		}
	}
	/*点击返回键的回调*/
	@Override
	public void onBackPressed() {
		
		clickBack();
		
	}
	/*返回*/
	private void clickBack() {
		// With no adapter there is no edit state, so back behaves as usual.
		if (moreAdapter == null) {
			super.onBackPressed();
			return;
		}
		boolean isSelect = moreAdapter.getIsSelect();
		// In edit mode, back leaves edit mode and uploads the changes instead of closing the
		// screen.
		if (isSelect) {

			getNormal();
			moreAdapter.setIsSelect(!isSelect);
			moreAdapter.notifyDataSetChanged();
			new Thread(new Runnable() {
				@Override
				public void run() {
					sendUploadUserApp();
				}
			}).start();
		} else {
			MoreViewCache.getInstance().clearCache();
			finish();
		}
	}
	
	//拉取模块列表
	private void sendModuelList() {
		Map<String , String > moudleParams = new HashMap<String, String>();
		String storedVersionCode = DataDictionary.newInstance(this).getDataDictionary("version_code");
		// When the app's version code differs from the stored one, the stored code is updated and
		// the user's saved menu version is cleared.
		if (!( IpApplication.getVersionCode() +"").equals(storedVersionCode)) {
			DataDictionary.newInstance(this).saveDataDictionary("version_code", IpApplication.getVersionCode() +"");
			DataDictionary.newInstance(this).saveDataDictionaryUser("menuVersion", "");
		}
		moudleParams.put("menuVersion", "");
		httpManger.httpRequest(2623, moudleParams, 2);
		// The dialog shown here is dismissed at the start of onPostHandle, whichever request
		// answers.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}

 
	@SuppressWarnings("unchecked")
	@Override
	protected void onPostHandle(int requestCode, Object result, boolean resultFlag, int how, String message) {
		super.onPostHandle(requestCode, result, resultFlag, how, message);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		} 
		if (resultFlag) {
			switch(requestCode) {
			//模块列表
			case 2623:
				
				CityModuleList qml = (CityModuleList) result;
				
				if (qml != null && qml.getModuleList() != null) {
					if (qml.getMenuVersion()!=null) {
						System.out.println("----QueryModuleList-v--"+qml.getMenuVersion());
						DataDictionary.newInstance(this).saveDataDictionaryUser("menuVersion", qml.getMenuVersion());
					}
					
					List<CityModuleEntity> listModule = qml.getModuleList();
					Map<String, CityModuleEntity> moduleMap = new HashMap<String, CityModuleEntity>();
					
					if (listModule == null) {
						return;
					}
					
					for (int i = 0; i < listModule.size(); i++) {
						// After a removal, i-- keeps the loop on the element that shifted into
						// slot i; for [a, null, b] it removes null at 1, steps back to 0, and then
						// reads b at 1.
						if (listModule.get(i) == null || listModule.get(i).getKEY() == null ||listModule.get(i) == null ) {
							listModule.remove(i);
							i--;
							continue;
						}
						moduleMap.put(listModule.get(i).getKEY(), listModule.get(i));
						
					}
					// Writing both the list and the map makes the check in onCreate pass on later
					// visits, so the fetch is skipped.
					IpApplication.getInstance().moduleList = listModule;
					IpApplication.getInstance().moduleMap = moduleMap;

					showAdapter();
				}
				break;

			//更新接口
			case 2308:
				// Persists the array built by getParms for the upload that just succeeded.
				IpApplication.getInstance().setSPData("all_template", ja_s.toString());
				break;

			//查询用户个性化设置
			 case 2991:
						JSONObject j=(JSONObject) result;
						
						String menuKey =j.optString("menuKey"); 
						
						// The list is rebuilt only when the server's menu keys differ from those
						// stored under "more_my".
						if (!menuKey.equals(IpApplication.getInstance().getSPData("more_my"))) {
							listMyKey.clear();
							IpApplication.getInstance().setSPData("more_my", menuKey);
							showAdapter();
						}
					break; 
			}

		}
		
        else{
        	//只有查询后台的用户个性化设置，不提示
        	if (requestCode != 2991) {
			NetworkUtils.showNetWorkError(this);
        	}
        }
		
	}

	/**
	 * Maps the class id strings "1" to "6" to fixed category names; other numbers and non-numeric
	 * ids give "".
	 */
	private String getModuleTitle(String classId) {
		String classIdName = "";
		try {
			int moName = Integer.parseInt(classId);
			switch (moName) {
			case 1:
				classIdName = "交通";
				break;
			case 2:
				classIdName = "文化";
				break;

			case 3:
				classIdName = "财富";
				break;

			case 4:
				classIdName = "健康";
				break;

			case 5:
				classIdName = "公益";
				break;

			case 6:
				classIdName = "政务";
				break;
			}
		} catch (NumberFormatException e) {
			return classIdName;
		}
		return classIdName;
	}

	
	/**
	 * Linear search through listMyKey for an exact key match.
	 */
	private boolean getMy(String key) {
		for (int i = 0; i < listMyKey.size(); i++) {
			if (key.equals(listMyKey.get(i))) {
				return true;
			}
		}
		return false;
	}
	
	private void showAdapter() {
		listNew=setData();
		if(listNew==null){
			return;
		}
		// The first call creates the adapter over listNew; later calls only notify the existing
		// adapter and scroll to selectIndex again.
		if(moreAdapter ==null){
			
			moreAdapter = new MoreAdapter(this, this, listNew, mHandler);
			moreListView.setAdapter(moreAdapter);
			moreListView.setSelection(selectIndex);//滚动到index
		}
		else{
			moreAdapter.notifyDataSetChanged();
			moreListView.setSelection(selectIndex);//滚动到index
		}
		// Registers the adapter with the application; onDestroy clears it again.
		IpApplication.getInstance().setMoreAdapter(moreAdapter);
	}
	
	
    @Override
	protected void onDestroy() {
		IpApplication.getInstance().setMoreAdapter(null);
		// The static views are cleared only if they still belong to this activity, so an instance
		// that started later and reassigned them keeps its views.
		if (lin_close == findViewById(R.id.lin_close)) {
			lin_close = null;
			tv_cancel = null;
			textManger = null;
			img_all_edit = null;
		}
		super.onDestroy();
	}
    
	private void sendQueryUserApp() {
		HashMap<String , String> data =new HashMap<String, String>();
		
		httpManger.httpRequest(2991, data);
	}
	

    private void sendUploadUserApp() {
    	// 游客不上传数据
    	if (IpApplication.getInstance().getLoginUserFlag() != 3) {
    		// Only login flag 3 uploads; nothing is sent when the adapter reports no change.
    		return;
    	}
    	
    	if (moreAdapter == null || !moreAdapter.isChange()) {
    		return;
    	}
		List<NewMoreEntity> listMy = moreAdapter.getListEntity();
		// Only the first category's modules are saved locally as the user's own keys.
		List<CityMainName> listCityMainName= listMy.get(0).getListMore();
		String ids = "";
		// Keys are joined by commas without a trailing one: k1, k2, k3 becomes "k1,k2,k3".
		for (int i = 0; i < listCityMainName.size(); i++) {
			if (i == listCityMainName.size() - 1) {
				ids += listCityMainName.get(i).getKey();
			} else {
				ids += listCityMainName.get(i).getKey() + ",";
			}
		}
		IpApplication.getInstance().setSPData("more_my", ids);
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("menuKey", getParms(listMy));
		
		httpManger.httpRequest(2308, params);
	}

	//需要上传的数据，在这里初始化
	private String getParms(List<NewMoreEntity> listMy) {
		ja_s= new JSONArray();
		js_o= new JSONObject();
		try {
		
			// The loop runs from the last category to the first, but put(i, …) writes each at its
			// own index, so the array keeps the list order.
			for (int i = listMy.size()-1;  i>=0; i--) {
				JSONObject   js_m = new JSONObject();
				JSONArray js_mo = new JSONArray();
					List<CityMainName> mores = listMy.get(i).getListMore();
					for (int m = 0; m < mores.size() ; m++) {
						
						// Each module is written as name, pic and key, and categories as classify
						// and moduleList, the same fields setData reads back from the template.
						JSONObject js_mores = new JSONObject();
					
							js_mores.put("name", mores.get(m).getName());
							js_mores.put("pic", mores.get(m).getMoudlePicUrl());
							js_mores.put("key", mores.get(m).getKey());
							js_mo.put(m, js_mores);
					
					}
					
					js_m.put("classify", listMy.get(i).getTitle());
					js_m.put("moduleList", js_mo);

				 ja_s.put(i, js_m);
				// js_o wraps the same array under "module"; the 2308 handler saves the array itself.
				js_o.put("module", ja_s);

			}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ja_s.toString();
	}

	/**
	 * Shows the finish and cancel controls and hides the edit icon and close area; it needs the
	 * static views that onCreate assigns.
	 */
	public static void getEdit() {
		
		img_all_edit.setVisibility(View.GONE);
		textManger.setVisibility(View.VISIBLE);
		tv_cancel.setVisibility(View.VISIBLE);
		lin_close.setVisibility(View.GONE);
		
		
		
	}



    /**
     * Normal header: the edit icon and close area are shown and the edit-mode controls are hidden.
     */
    private void getNormal() {
		
		img_all_edit.setVisibility(View.VISIBLE);
		textManger.setVisibility(View.GONE);
		tv_cancel.setVisibility(View.GONE);
		lin_close.setVisibility(View.VISIBLE);

		
		
	}
    /**
     * Like the normal header but with the edit icon hidden too, so editing cannot be started.
     */
    private void getTourist() {
		
		img_all_edit.setVisibility(View.GONE);
		textManger.setVisibility(View.GONE);
		tv_cancel.setVisibility(View.GONE);
		lin_close.setVisibility(View.VISIBLE);

		
	}
	
}
