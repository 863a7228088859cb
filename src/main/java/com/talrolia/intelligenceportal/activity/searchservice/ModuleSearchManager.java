/*
 * Keeps the search history in memory and in storage, and lays out history and popular entries as
 * rows of tappable keyword views. A lazily created shared instance loads the saved keys once, from
 * a JSON array string under "modulesearch_searchkeys"; addSearchKey and clearSearchKeys rewrite
 * that string after each change. Both show methods inflate one view per entry, measure it and pack
 * views greedily into horizontal rows until the running width reaches the panel width, and taps go
 * to the listeners set through the setters. getSpannableString strips <em> tags from a result and
 * colors the enclosed text.
 */
package com.talrolia.intelligenceportal.activity.searchservice;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.model.city.TemplateInfo;
import com.talrolia.intelligenceportal.utils.DensityUtil;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 搜索历史、人气等展示
 *
 */
public class ModuleSearchManager {
	private static ModuleSearchManager sModuleSearchManager;
	/**
	 * Stored oldest first, with the newest key at the end; addSearchKey caps it at 15.
	 */
	private List<String> searchKeys=new ArrayList<String>();
	/**
	 * addPopularMenu replaces this with the caller's own list reference.
	 */
	private List<TemplateInfo> popularEntityList=new ArrayList<TemplateInfo>();
	public interface OnSearchItemClickListener{
		public void onClick(String key);
	}
	private OnSearchItemClickListener mSearchItemClickListener;
	public interface OnPopularItemClickListener{
		public void onPopularClick(TemplateInfo entity);
	}
	private OnPopularItemClickListener mPopularItemClickListener;
	/**
	 * The constructor is public; each new instance reads its own copy of the saved keys, apart
	 * from the one getInstance shares.
	 */
	public ModuleSearchManager(){

		loadSearchKey();
	}
	
	public static ModuleSearchManager getInstance(){
		// Created on the first call, without synchronization.
		if(sModuleSearchManager==null){
			sModuleSearchManager=new ModuleSearchManager();
		}
		return sModuleSearchManager;
	}
	
	public void addSearchKey(String key){ 
		// Null and empty keys are ignored, but storage is still rewritten. A repeated key moves to
		// the end: with [a,b,c], adding a gives [b,c,a].
		if(key!=null&&!key.equals("")){
			if(!searchKeys.contains(key))
				searchKeys.add(key);
			else{
				searchKeys.remove(key);
				searchKeys.add(key);
			}
		}


		int size=searchKeys.size();
		// Trimming starts at index 0, so the oldest keys go first; with 16 keys, rmSize is 1 and
		// one key is removed.
		if(size>15){//搜索记录只保留15条
			int rmSize=size-15;
			for(int i=0;i<rmSize;i++){
				searchKeys.remove(0);
			}
		}
		saveSearchKey();
	}
	
	/**
	 * Later changes to the caller's list show up at the next showPopularKeyView.
	 */
	public void addPopularMenu(List<TemplateInfo> entitys){
		popularEntityList=entitys;
	}
	
	private void destryInstance(){
		sModuleSearchManager=null;
	}
	
	/**
	 * An error in storage or JSON parsing is only logged; searchKeys then keeps whatever keys were
	 * read before it, which may be none.
	 */
	private void loadSearchKey(){
		try{
			DataDictionary dd=new DataDictionary(IpApplication.getInstance());
			String stringsvalue=dd.getDataDictionary("modulesearch_searchkeys");
			searchKeys=new ArrayList<String>();
			if(stringsvalue!=null&&!stringsvalue.equals("")){
				JSONArray ja=new JSONArray(stringsvalue);
				for(int i=0;i<ja.length();i++){
					String key=ja.getString(i);
					searchKeys.add(key);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Serializes the whole list as a JSON array string, overwriting the previous value.
	 */
	private void saveSearchKey(){
		DataDictionary dd=new DataDictionary(IpApplication.getInstance());
		JSONArray ja=new JSONArray();
		for(int i=0;i<searchKeys.size();i++){
			ja.put(searchKeys.get(i));
		}
		dd.saveDataDictionary("modulesearch_searchkeys", ja.toString());
	}
	
	/**
	 * Returns the live list, so changes the caller makes alter this manager's state.
	 */
	public List<String> getSearchKey(){
		return searchKeys;
	}
	
	public void clearSearchKeys(){
		searchKeys.clear();
		saveSearchKey();
	}
	
	public void showSearchKeyView(Context mContext,View mView){
		LayoutInflater mLayoutInflater=LayoutInflater.from(mContext);
		
		RelativeLayout clearhistorycontent = (RelativeLayout)mView.findViewById(R.id.modulesearch_searchhistory);
		LinearLayout searchhistorycontent=(LinearLayout)mView.findViewById(R.id.modulesearch_searchhistorycontent);//搜索记录内容布局
		LinearLayout keyscontent=(LinearLayout)mView.findViewById(R.id.modulesearch_keyscontent);
		WindowManager mWindowManager=(WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int  screenWidth=mWindowManager.getDefaultDisplay().getWidth(); //得到宽度
		
		System.out.println("----searchkeyssize--"+searchKeys.size());
		// With no history, the whole history section is hidden.
		if(searchKeys.size()==0){
			searchhistorycontent.setVisibility(View.GONE);
		}else{
			searchhistorycontent.setVisibility(View.VISIBLE);
			keyscontent.setBackgroundResource(R.drawable.transparent);
			// Clears rows built by an earlier call so they are not added twice.
			keyscontent.removeAllViews();
			final int  screenHeight=mWindowManager.getDefaultDisplay().getHeight();//得到高度
			int pading=DensityUtil.dip2px(mContext, 10);//搜索记录左右最当两边的距离

			int keysMagin=mContext.getResources().getDimensionPixelSize(R.dimen.modulesearch_keywordsmargin);//搜索关键字控件之间的隔离距离
			// The keyword margin is multiplied by zero, so only 10dp of padding per side is taken
			// off the screen width; on a 1080px screen at density 3 that gives 1080-60=1020.
			int layoutwidth=screenWidth-pading*2-keysMagin*0;//显示面板的可绘制宽度，即去除两边padding后的宽度
			List<List<View>> rows=new ArrayList<List<View>>();//搜索key具体显示为几行
			System.out.println("---layoutwidth-----"+layoutwidth);


			/**
			 * 动态处理搜索关键字控件的分布:从最近的搜索记录开始，按控件宽度依次排入各行，超出可绘制宽度时换行
			 */
			List<View> rows_singlerowitem=new ArrayList<View>();//每行搜索关键字控件集合
			rows.add(rows_singlerowitem);
			int rowwidth=0;//每行搜索关键字控件总的显示宽度，当值超过layoutwidth时，换行
			// Walks from the end of the list, so the newest key comes first.
			for(int keyindex=searchKeys.size()-1;keyindex>=0;keyindex--){
				View view = mLayoutInflater.inflate(R.layout.modulesearch_keyworditem, null);
				final TextView keyname=(TextView) view.findViewById(R.id.modulesearch_itemtext);
				final String searchKey=searchKeys.get(keyindex);
				keyname.setText(searchKey);
				// AT_MOST half the panel width caps each keyword at half a row; a height spec of 0
				// is MeasureSpec.UNSPECIFIED.
				view.measure(View.MeasureSpec.makeMeasureSpec(layoutwidth/2, View.MeasureSpec.AT_MOST),0);//重画该控件,一行最大占据屏幕一半的宽度
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(mSearchItemClickListener!=null){
							mSearchItemClickListener.onClick(searchKey);
						}
						
					}
				});
				
				//添加数据后,一定要用measure()去重画这个View，否则getMeasuredWidth()不生效
				int iteWidth=view.getMeasuredWidth();
				rowwidth+=iteWidth;//累加每行控件的总宽度
				System.out.println("---itemwidth-----"+view.getMeasuredWidth()+"w:"+rowwidth+"|||total:"+layoutwidth+"|"+(layoutwidth/2-keysMagin*2)+"|||"+searchKeys.get(keyindex));
				// The test is strict: reaching exactly layoutwidth starts a new row. With a width
				// of 1020 and items of 400, 400 and 300, the sums 400 and 800 fit, while 1100
				// opens a row whose running width restarts at 300. The first item is at most half
				// a row, so the first row is never empty.
				if(rowwidth<layoutwidth){//如果行的宽度小于layoutwidth，说明该列可以放入该控件
					rows_singlerowitem.add(view);
				}else{//否则，退出本行，重新开启一行
					//在下一行中重新开始累加
					rows_singlerowitem=new ArrayList<View>();
					rows_singlerowitem.add(view);
					rows.add(rows_singlerowitem);
					rowwidth=iteWidth;
				}
				
			}
			
			for(int i=0;i<rows.size();i++){
				List<View> rowitems=rows.get(i);
				LinearLayout rowview=new LinearLayout(mContext);
				rowview.setOrientation(LinearLayout.HORIZONTAL);
				// Each row is full width with a fixed height, 10dp side margins and the keyword
				// padding dimension above and below.
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.modulesearch_searchkeyheight));
				params.setMargins(DensityUtil.dip2px(mContext, 10),mContext.getResources().getDimensionPixelSize(R.dimen.modulesearch_searchkeypadding), DensityUtil.dip2px(mContext, 10), mContext.getResources().getDimensionPixelSize(R.dimen.modulesearch_searchkeypadding));
				keyscontent.addView(rowview,params);
				
				for(int j=0;j<rowitems.size();j++){
					rowview.addView(rowitems.get(j));
				}
				
			}
			
		}
		
	}
	

	public void showPopularKeyView(Context mContext,View mView){
		LayoutInflater mLayoutInflater=LayoutInflater.from(mContext);
		
		LinearLayout keyscontent=(LinearLayout)mView.findViewById(R.id.modulesearch_popular);
		WindowManager mWindowManager=(WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int  screenWidth=mWindowManager.getDefaultDisplay().getWidth(); //得到宽度
		
		System.out.println("----searchkeyssize--"+searchKeys.size());
		// With no popular entries, the popular container is hidden.
		if(popularEntityList.size()==0){
			keyscontent.setVisibility(View.GONE);
		}else{
			keyscontent.setVisibility(View.VISIBLE);
			keyscontent.setBackgroundResource(R.drawable.transparent);
			keyscontent.removeAllViews();
			int pading=DensityUtil.dip2px(mContext, 10);//搜索记录左右最当两边的距离

			int keysMagin=mContext.getResources().getDimensionPixelSize(R.dimen.modulesearch_keywordsmargin);//搜索关键字控件之间的隔离距离
			int layoutwidth=screenWidth-pading*2-keysMagin*0;//显示面板的可绘制宽度，即去除两边padding后的宽度
			List<List<View>> rows=new ArrayList<List<View>>();//搜索key具体显示为几行
			System.out.println("---layoutwidth-----"+layoutwidth);


			/**
			 * 动态处理人气控件的分布:按控件宽度依次排入各行，超出可绘制宽度时换行
			 */
			List<View> rows_singlerowitem=new ArrayList<View>();//每行搜索关键字控件集合
			rows.add(rows_singlerowitem);
			int rowwidth=0;//每行搜索关键字控件总的显示宽度，当值超过layoutwidth时，换行
			// Popular entries keep their list order, unlike history, which is reversed.
			for(int keyindex=0;keyindex<popularEntityList.size();keyindex++){
				View view = mLayoutInflater.inflate(R.layout.modulesearch_keyworditem, null);
				final TextView keyname=(TextView) view.findViewById(R.id.modulesearch_itemtext);
				final TemplateInfo popularEntity=popularEntityList.get(keyindex);
				keyname.setText(popularEntity.getName());
				view.measure(View.MeasureSpec.makeMeasureSpec(layoutwidth/2, View.MeasureSpec.AT_MOST),0);//重画该控件,一行最大占据屏幕一半的宽度
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(mPopularItemClickListener!=null){
							mPopularItemClickListener.onPopularClick(popularEntity);
						}
					}
				});
				
				//添加数据后,一定要用measure()去重画这个View，否则getMeasuredWidth()不生效
				int iteWidth=view.getMeasuredWidth();
				rowwidth+=iteWidth;//累加每行控件的总宽度
				// Uses the same strict packing rule as the history rows.
				if(rowwidth<layoutwidth){//如果行的宽度小于layoutwidth，说明该列可以放入该控件
					rows_singlerowitem.add(view);
				}else{//否则，退出本行，重新开启一行
					//在下一行中重新开始累加
					rows_singlerowitem=new ArrayList<View>();
					rows_singlerowitem.add(view);
					rows.add(rows_singlerowitem);
					rowwidth=iteWidth;
				}
				
			}
			for(int i=0;i<rows.size();i++){
				List<View> rowitems=rows.get(i);
				LinearLayout rowview=new LinearLayout(mContext);
				rowview.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.modulesearch_searchkeyheight));
				params.setMargins(DensityUtil.dip2px(mContext, 10),mContext.getResources().getDimensionPixelSize(R.dimen.modulesearch_searchkeypadding), DensityUtil.dip2px(mContext, 10), mContext.getResources().getDimensionPixelSize(R.dimen.modulesearch_searchkeypadding));
				keyscontent.addView(rowview,params);
				
				for(int j=0;j<rowitems.size();j++){
					rowview.addView(rowitems.get(j));
				}
				
			}
			
		}
		
	}
	
	/**
	 * Passing null is allowed; the click handlers check for null before calling back.
	 */
	public void setOnSearchItemClickListener(OnSearchItemClickListener onSearchItemClickListener){
		mSearchItemClickListener=onSearchItemClickListener;
	}
	
	public void setOnSePopularItemClickListener(OnPopularItemClickListener onPopularItemClickListener){
		mPopularItemClickListener=onPopularItemClickListener;
	}

	/**
	 * 获取搜索完成后，需要设置前景色的显示，<em></em>包裹的部分高亮
	 * @param name
	 * @param basecolor
	 * @param highlight
	 * @return
	 */
	public SpannableString getSpannableString(Context mContext,String name,int basecolor,int highlight) {
		
		// Holds start/end pairs into the stripped string: even positions are starts and odd
		// positions are ends.
		List<Integer> changeIndexs=new ArrayList<Integer>();//实际要高亮的位置组合，一一对应
		System.out.println("-----init---------------"+name);
		int index=-1;
		String localstring="";
		
		// Example: "ab<em>cd</em>ef" gives index 2, then 6, and afterend 8; localstring becomes
		// "ab" (start 2), then "abcd" (end 4), and name becomes "ef". The result is "abcdef" with
		// "cd" highlighted.
		while((index=name.indexOf("<em>"))!=-1){
			int beforecut=index;
			index+="<em>".length();
			// This finds the first </em> in what is left; if there is none, the loop stops and the
			// unmatched remainder, tag included, is kept as plain text.
			int afterend=name.indexOf("</em>");
			
			if(afterend==-1)
				break;
			
			localstring+=name.substring(0, beforecut);
			
			changeIndexs.add(localstring.length());
			
			localstring+=name.substring(index, afterend);
			changeIndexs.add(localstring.length());

			System.out.println("-----index---------------"+beforecut+"||"+afterend);
			System.out.println("-----pre---------------"+name.substring(0, beforecut));
			System.out.println("-----center---------------"+name.substring(index, afterend));
			System.out.println("------after--------------"+name.substring(afterend+"<em>".length(), name.length()));
			name=name.substring(afterend+"</em>".length(), name.length());

		}
		localstring+=name;
		
		SpannableString ss=new SpannableString(localstring);
		// The base color covers the whole text first; the highlight spans are laid over it.
		ss.setSpan(new ForegroundColorSpan(basecolor), 0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		System.out.println("-----final---------------"+localstring);
		for(int i=0;i<changeIndexs.size();i+=2){
			int start=changeIndexs.get(i);
			int end=changeIndexs.get(i+1);
			ss.setSpan(new ForegroundColorSpan(highlight), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		return ss;
	}
}
