/*
 * Binds template values onto Android views for one layout item. It holds the item's content view,
 * its parent layout and an optional content LinearLayout, and turns value strings into text,
 * colour, text size and images. A value containing "$" or "%" counts as dynamic and is not shown
 * directly. Instead it is registered with the owning template through registTextView,
 * registImageView or regiest, and the template fills it in later. Literal values are applied at
 * once. Colour and size parse failures are caught and leave the view as it was, except in
 * setBgColor, which falls back to a resource colour.
 */
package com.talrolia.intelligenceportal_demo.lineartemplate;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import com.talrolia.intelligenceportal_jiangning.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定义自定义布局的模板
 */
public class LinearViewItem extends LinearItem {

	private LinearLayout layoutParent;//父布局
    private View mView;//ControlViews
    protected LinearLayout content;//线形布局
	public void setContentView(View v){
		this.mView=v;
	}
	/**
	 * Inflates with the application context and a null root, so the resource's root layout
	 * attributes are not kept until the view is added to a parent.
	 */
	public void setContentView(int resid){
		LayoutInflater inflate =LayoutInflater.from(IpApplication.getInstance());
    	View view = inflate.inflate(resid, null);
    	setContentView(view);
	}
	public boolean isContent() {
		return content==null?false:true;
	}
	public LinearLayout getContent() {
		return content;
	}
	public void setContent(LinearLayout content) {
		this.content = content;
	}
	public View getContentView(){
		return this.getView();
	}
	public View getView() {
		return mView;
	}
	
	/**
	 * Any "$" or "%" anywhere marks the text dynamic, e.g. "$temp$" or "50%"; null text throws.
	 */
	public boolean isDynamicValue(String text){
		return text.contains("$")||text.contains("%");
	}
	public LinearLayout getLayoutParent() {
		return layoutParent;
	}
	public void setLayoutParent(LinearLayout layoutParent) {
		this.layoutParent = layoutParent;
	}

	/**
	 * 判断是否动态key
	 * @param key
	 * @return
	 */
	public boolean regiestDynamicValue(String key){
		// Registers this item under the key with the template only when the key is dynamic, and
		// reports whether it did.
		boolean b=isDynamicValue(key);
		if(b){
			linearTemplate.regiest(key, this);
		}
		return b;
	}
	public String getDictKey(String key){
		// Drops the first and last character, e.g. "$name$" becomes "name"; a key shorter than two
		// characters throws.
		return key.substring(1,key.length()-1);
	}
	/**
	 * 获取词典的值
	 * @param key
	 * @return
	 */
	public String getDictValue(String key){
		return getLinearTemplate().getDictData(key);
	}
	/***
	 * 解析值
	 * @param jsonArr
	 */
	public void parseValue(String jsonArr , TextView view){
    	try{
        	// Only the first object of the JSON array supplies text, colour and androidSize; if
        	// the string is not a JSON array, the whole string becomes the text and no colour or
        	// size is applied.
        	String text=jsonArr,color=null,androidSize=null;
    		try {
				JSONArray array =new JSONArray(jsonArr);
				text = array.optJSONObject(0).optString("text");
				color = array.optJSONObject(0).optString("color");
				androidSize = array.optJSONObject(0).optString("androidSize");
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		if(isDynamicValue(text)){//动态key
    			setDynamicValue(text, view);
    		}else{
    			view.setText(text);
    		}
    		if(color!=null&&color.length()>0){
    			setColorValue(color,view);//增加颜色的支持
    		}
    		// Size is applied only in "number-unit" form, e.g. "16-sp".
    		if(androidSize!=null&&!"".equals(androidSize)&&androidSize.contains("-")){//字体大小
    			setSizeValue(androidSize,view);
    		}
    	
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
	/***
	 * 解析值
	 * @param jsonArr
	 */
	public void parseValue(String jsonArr , TextView[] view){
    	// Pairs array entry i with view[i]. Any failure, including more entries than views, sets
    	// every view to "--" and overwrites entries already applied.
    	try{
        	JSONArray array =new JSONArray(jsonArr);
        	for(int i=0;i<array.length();i++){
        		JSONObject obj = array.optJSONObject(i);
        		String text = obj.optString("text");
        		String color = obj.optString("color");
        		String androidSize = obj.optString("androidSize");
        		if(isDynamicValue(text)){//动态key
        			setDynamicValue(text, view[i]);
        		}else{
        			view[i].setText(text);
        		}
        		if(color!=null&&color.length()>0){
        			setColorValue(color,view[i]);//增加颜色的支持
        		}
        		// optString yields "" for a missing key, so this always runs; setSizeValue then
        		// fails on the empty value and changes nothing.
        		if(androidSize!=null){
        			setSizeValue(androidSize,view[i]);//字体大小
        		}
        	}
    	}catch(Exception e){
    		e.printStackTrace();
    		for(int i=0;i<view.length;i++){
    			view[i].setText("--");
    		}
    	}
    }
	
	public void parseImageValue(String key , ImageView view){
		if(key!=null&&!key.equals("")){
    		if(isDynamicValue(key)){
    			setDynamicImageValue(key, view);
    		}else {
    			if(isDictValue(key)){
        			linearTemplate.loadImage(getDictValue(key), view);
        		}else{
        			linearTemplate.loadImage(key+"@6x.png", view);
        		}
    		}
		}
	}
	
	public void setDynamicValue(String key,TextView view){
		// Registers the full key with its markers, unlike setDynamicImageValue.
		getLinearTemplate().registTextView(key, view);
	}
	public void setDynamicImageValue(String key,ImageView v){
		//去掉首尾的标记字符
		key = key.substring(1, key.length()-1);
		getLinearTemplate().registImageView(key, v);
	}
	/**
	 * 设置词典值
	 * @param key
	 * @param view
	 */
	public void setDictValue(String key,TextView view){
		try{
    		// Looks up the key without its first and last characters in a DataDictionary built
    		// from the template's activity, then shows the result through the template's spannable
    		// formatting; errors leave the text unchanged.
    		String s = key.substring(1, key.length()-1);
    		String title = new DataDictionary(this.linearTemplate.getActivity()).getDataDictionaryUser(s);
    		view.setText(getLinearTemplate().getSpannableString(title));
    	}catch(Exception e){
    		e.printStackTrace();
    	}
	}
	/**
	 * 设置颜色
	 * @param key
	 * @param view
	 */
	public void setColorValue(String key,TextView view){
		try{
			// Expects "#RRGGBB": "#FF8000" gives r=255, g=128, b=0. The first character is skipped
			// unchecked, and a shorter or null value throws and is swallowed.
			int r = Integer.valueOf( key.substring( 1, 3 ), 16 );
			int g = Integer.valueOf( key.substring( 3, 5 ), 16 );
			int b = Integer.valueOf( key.substring( 5, 7 ), 16 );
			
			view.setTextColor(Color.rgb(r, g, b));
    	}catch(Exception e){
    		e.printStackTrace();
    	}
	}
	/**
	 * 设置背景颜色
	 * @param key
	 * @param mView
	 */
	public void setBgColor(String key,View mView){
		try{
			int r = Integer.valueOf( key.substring( 1, 3 ), 16 );
			int g = Integer.valueOf( key.substring( 3, 5 ), 16 );
			int b = Integer.valueOf( key.substring( 5, 7 ), 16 );
			
			mView.setBackgroundColor(Color.rgb(r, g, b));
    	}catch(Exception e){
    		e.printStackTrace();
    		// Any parse failure, including a null key, falls back to the new_city_item_traffic
    		// colour resource.
    		mView.setBackgroundColor(mView.getResources().getColor(R.color.new_city_item_traffic));
    	}
	}
	/**
	 * 注册刷新词典内容
	 */
	protected void registDictUpdate(){
		getLinearTemplate().registDictUpdate(this);
	}
	protected void registDynamicUpdate(){
		getLinearTemplate().regiestDynamicUpdate(this);
	}

	public void setSizeValue( String key, TextView view ) {
		// Splits "14-sp" into ["14","sp"]; a value without "-" fails on propertys[1] inside the
		// try and is ignored.
		String[] propertys=key.split("-");
		try{
			float font = Float.parseFloat(propertys[0]);
			// Units other than sp, dip or px leave the size unchanged.
			if(propertys[1].equals("sp")){
				view.setTextSize(TypedValue.COMPLEX_UNIT_SP, font);
			}else if(propertys[1].equals("dip")){
				view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, font);
			}else if(propertys[1].equals("px")){
				view.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
			}

		}catch(Exception e){

		}

	}

}
