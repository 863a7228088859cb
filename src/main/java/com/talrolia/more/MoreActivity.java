/*
 * Shows a two-pane category picker. The left list holds seven group titles and the right list
 * holds module entries grouped under them, and the two are kept in step by index. onCreate reads
 * an optional category flag from the Intent, builds the HttpManger and calls showAdapter, which
 * rebuilds both adapters from setData. setData sorts the modules returned by ModuleSort into fixed
 * groups; when a flag is given, it also records which group both lists should scroll to. When a
 * module-list reply arrives, onPostHandle stores the menu version and the module list on
 * IpApplication and calls showAdapter again.
 */
package com.talrolia.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.talrolia.intelligenceportal_demo.adapter.NewLeftTitleAdapter;
import com.talrolia.intelligenceportal_demo.entity.NewMoreEntity;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Intent extra read in onCreate. getModuleTitle maps its values "1" to "6" to a group title.
	 */
	public static final String MODULE_FLAG = "moduelFlag";
	
	/**
	 * 交通
	 */
	public static final String MODULEFLAG_TRAFFIC = "1";
	
	/**
	 * 文化
	 */
	public static final String MODULEFLAG_CULTURE = "2";
	
	/**
	 * 财富
	 */
	public static final String MODULEFLAG_WEALTH = "3";
	
	/**
	 * 健康
	 */
	public static final String MODULEFLAG_HEALTH = "4";
	
	/**
	 * 公益
	 */
	public static final String MODULEFLAG_PUBLICINTEREST = "5";
	
	/**
	 * 政务
	 */
	public static final String MODULEFLAG_GOVER = "6";
	
	@SuppressWarnings("unused")
	private Intent dataIntent;
	private ImageView imgClose;
	private TextView textTitle;
	private ListView moreListView,leftListView;
	private NewCityMoreAdapter moreAdapter;
	private NewLeftTitleAdapter titleAdapter;
	/**
	 * Group index that both lists scroll to in showAdapter. It stays 0 when the flag is missing,
	 * empty or unknown.
	 */
	private int selectIndex=0;
	/**
	 * First visible row of the right list during a user scroll, copied into the left list's
	 * highlight.
	 */
	private int currentItem;
	private String moduelFlag;
	private HttpManger httpManger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_more);
		dataIntent = getIntent();
		moduelFlag = dataIntent.getStringExtra(MODULE_FLAG);
		httpManger=new HttpManger(this,mHandler,this);
		textTitle = (TextView) findViewById(R.id.textTitle);
		imgClose = (ImageView) findViewById(R.id.imgClose);
		moreListView = (ListView) findViewById(R.id.moreListView);
		leftListView = (ListView) findViewById(R.id.leftListView);
		imgClose.setOnClickListener(MoreActivity.this);
		showAdapter();
		textTitle.setText("更多");
	}

	/**
	 * Builds seven groups in a fixed order (交通 0, 文化 1, 财富 2, 健康 3, 公益 4, 政务 5, 其他 6), then files
	 * each module by its getCityClassid value.
	 */
	private List<NewMoreEntity> setAllData(){
		List<NewMoreEntity> listTitle=new ArrayList<>();		
		List<CityMainName> listModule=ModuleSort.getInstance().getCityModuleList(this);		

		NewMoreEntity modue=new NewMoreEntity();
		modue.setTitle("交通");
		modue.setListMore(new ArrayList<CityMainName>());
		listTitle.add(modue);
		
		NewMoreEntity modue1=new NewMoreEntity();
		modue1.setTitle("文化");
		modue1.setListMore(new ArrayList<CityMainName>());
		listTitle.add(modue1);
		
		NewMoreEntity modue2=new NewMoreEntity();
		modue2.setTitle("财富");
		modue2.setListMore(new ArrayList<CityMainName>());
		listTitle.add(modue2);
		
		NewMoreEntity modue3=new NewMoreEntity();
		modue3.setTitle("健康");
		modue3.setListMore(new ArrayList<CityMainName>());
		listTitle.add(modue3);
		
		NewMoreEntity modue4=new NewMoreEntity();
		modue4.setTitle("公益");
		modue4.setListMore(new ArrayList<CityMainName>());
		listTitle.add(modue4);
		
		NewMoreEntity modue5=new NewMoreEntity();
		modue5.setTitle("政务");
		modue5.setListMore(new ArrayList<CityMainName>());
		listTitle.add(modue5);
		
		NewMoreEntity modue6=new NewMoreEntity();
		modue6.setTitle("其他");
		modue6.setListMore(new ArrayList<CityMainName>());
		listTitle.add(modue6);
		
		// Each module lands in exactly one group. A class id that matches no title, or is null,
		// goes to 其他 at index 6. Order inside a group follows ModuleSort's list.
		for(int i=0;i<listModule.size();i++){
			String title=listModule.get(i).getCityClassid();
			System.out.println("---cityClassid--------"+title);
			if("财富".equals(title)){
				listTitle.get(2).getListMore().add(listModule.get(i));
			}else if("公益".equals(title)){
				listTitle.get(4).getListMore().add(listModule.get(i));
			}
			else if("健康".equals(title)){
				listTitle.get(3).getListMore().add(listModule.get(i));
			}
			else if("交通".equals(title)){
				listTitle.get(0).getListMore().add(listModule.get(i));
			}
			else if("其他".equals(title)){
				listTitle.get(6).getListMore().add(listModule.get(i));
			}
			else if("文化".equals(title)){
				listTitle.get(1).getListMore().add(listModule.get(i));
			}
			else if("政务".equals(title)){
				listTitle.get(5).getListMore().add(listModule.get(i));
			}
			else
			{
				listTitle.get(6).getListMore().add(listModule.get(i));
			}
		}
		
		return listTitle;
	}
	
	private List<NewMoreEntity> setData(){
		if(moduelFlag==null||"".equals(moduelFlag)){
			return setAllData();
		}else{
			List<NewMoreEntity> list=setAllData();
			// The last matching group wins. For flag "3", getModuleTitle gives 财富, which matches
			// index 2, so selectIndex becomes 2.
			for(int i=0;i<list.size();i++){
				if(getModuleTitle(moduelFlag).equals(list.get(i).getTitle())){
					selectIndex=i;
				}
			}
			return setAllData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.blank:
			finish();
			break;
		case R.id.imgClose:
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}
	
	private static final int QUERY_MODULELIST = 2623;
	
	/**
	 * Sends the stored menu version with request id 2623, so the reply arrives in onPostHandle
	 * under QUERY_MODULELIST.
	 */
	private void sendModuelList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("menuVersion",DataDictionary.newInstance(this).getDataDictionaryUser("menuVersion")); // 菜单版本
		httpManger.httpRequest(QUERY_MODULELIST, params,
				2);
	}
	
	@Override
	protected void onPostHandle(int what, Object object, boolean stateOK, int resolveCode, String message) {
		super.onPostHandle(what, object, stateOK, resolveCode, message);
		// The dialog is dismissed before the result is checked, so it closes on failure as well as
		// success.
		if(mPopupDialog!=null&&mPopupDialog.isShowing()){
			mPopupDialog.dismiss();
		}
		if (stateOK) {
			switch (what) {
			case QUERY_MODULELIST:
				CityModuleList reVar = (CityModuleList) object;
				// A null result or a null module list leaves the stored modules and the screen
				// unchanged.
				if (reVar != null && reVar.getModuleList() != null) {
					if (reVar.getMenuVersion() != null)
					{
						System.out.println("----QueryModuleList-v--"+reVar.getMenuVersion());
						// Saved only when the reply has a version, so the next request sends the
						// latest one received.
						DataDictionary.newInstance(this).saveDataDictionaryUser("menuVersion", reVar.getMenuVersion());
					}
					List<CityModuleEntity> cityModuleListNew = reVar.getModuleList();
					// Indexes each module by getKEY before the shared list itself is replaced.
					for (int i = 0; i < cityModuleListNew.size(); i++) {
						IpApplication.moduleMap.put(cityModuleListNew.get(i)
								.getKEY(), cityModuleListNew.get(i));
					}

					IpApplication.moduleList = cityModuleListNew;
					// Rebuilds both adapters and scrolls both lists back to selectIndex.
					showAdapter();
				}	
				break;
			}
		} else {
			if(what!=2991){// 返回码2991时不提示网络错误
				NetworkUtils.showNetWorkError(this);
			}
		}
	}
	
	/**
	 * Maps "1" to "6" to the group titles used in setAllData. Any other number, or text that is
	 * not a number, gives an empty string, which matches no group.
	 */
	private String getModuleTitle(String s){
		String title="";
		try {
			switch (Integer.parseInt(s)) {
			case 6:
				title="政务";
				break;
			case 2:
				title="文化";
				break;
			case 3:
				title="财富";
				break;
			case 1:
				title="交通";
				break;
			case 4:
				title="健康";
				break;
			case 5:
				title="公益";
				break;
			default:
				break;
			}
		} catch (NumberFormatException e) {
			return "";
		}
		return title;

	}

	private void showAdapter(){
		// Each adapter gets its own freshly built group list. Both hold the same seven groups in
		// the same order, but not the same objects.
		moreAdapter = new NewCityMoreAdapter(this, this, setData(), mHandler, true);
		titleAdapter = new NewLeftTitleAdapter(this, setData());
		moreListView.setAdapter(moreAdapter);
		leftListView.setAdapter(titleAdapter);
		moreListView.setSelection(selectIndex);
		leftListView.setSelection(selectIndex);

		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Tapping the title at position n highlights it and jumps the right list to
				// position n, which relies on both adapters keeping the same group order.
				titleAdapter.changeSelected(arg2);
				moreListView.setSelection(arg2);
			}
		});
		
		moreListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int scrollState;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;  
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {  
                // scrollState starts at 0, the idle value, so onScroll calls caused by
                // setSelection before any touch scroll leave the highlight alone. Only a user
                // scroll of the right list moves the left highlight.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {  
                    return;
                }  
                currentItem = firstVisibleItem;
                titleAdapter.changeSelected(currentItem);
            }
        });
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
