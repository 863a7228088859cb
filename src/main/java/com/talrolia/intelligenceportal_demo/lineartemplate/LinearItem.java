/*
 * A node in a tree of layout cells, each with a grid rectangle (x, y, w, h), display texts, an
 * orientation and child nodes. The parsing constructor turns text coordinates into ints, using -1
 * when a value cannot be parsed. addItem, removeItem and clearItem keep parent links in step with
 * the child list and recompute a container's rectangle as the bounding box of its children. join
 * groups two nodes under the receiver's parent or under a new root. The update hooks are empty
 * here and are registered with a LinearTemplate when one is set.
 */
package com.talrolia.intelligenceportal_demo.lineartemplate;

import java.util.ArrayList;
import java.util.List;

public class LinearItem {
	/**
	 * A value that begins and ends with this mark counts as a dict value in isDictValue.
	 */
	public final static String DATAFLAG_DICT = "$";
	public final static String DATAFLAG_DINAMIC = "%";//红点

	public final static String MODULE_A = "A";
	public final static String MODULE_B = "B";
	public final static String MODULE_C = "C";
	public final static String MODULE_D = "D";
	public final static String MODULE_E = "E";
	public final static String MODULE_F = "F";
	public final static String MODULE_G = "G";
	public final static String MODULE_MYGROUP = "MYGROUP";
	public final static String MODULE_MYITEM = "MYITEM";

	public final static String ORI_H = "H";
	public final static String ORI_V = "V";

	public final static int ORIENTATION_HORIZONTAL = 0;//水平布局
	public final static int ORIENTATION_VERTICAL = 1;//垂直布局

	public final static int TYPE_ITEM = 0;//item 类型
	public final static int TYPE_CONTAINER = 1;//容器模板

	protected String moudle;
	/**
	 * Coordinates are -1 when the text given to the constructor does not parse; a container's
	 * values are rewritten by updateRect.
	 */
	protected int x;
	protected int y;
	protected int w;
	protected int h;
	protected String secTitle;
	protected String imageUrl;
	protected String appType;
	protected String moudleKey;
	protected String title;
	
	public String key;
	public String value;

	public String titleColor;
	protected String desc;
	
	/**
	 * -1 matches neither orientation constant, so getOrientationStr returns "" until one is set.
	 */
	protected int orientation = -1;
	protected int type;
	/**
	 * Parent links for these children are kept by addItem, removeItem and clearItem; setItemList
	 * swaps the list without setting parents or recomputing the rectangle.
	 */
	protected List<LinearItem> itemList = new ArrayList<LinearItem>();
	protected LinearItem parent;
	protected LinearTemplate linearTemplate;// 全局LinearTemplate 引用，方便条目访问Global

	public LinearItem(){
		
	}
	
	/**
	 * key and titleColor are left unset here, and orientation is taken as an int rather than as H
	 * or V.
	 */
	public LinearItem(String moudle,String secTitle,String desc,String imageUrl,String appType,String moudleKey,
			String title,String value,String x,String y,String w,String h, int orientation){
		this();
		
		this.setMoudle(moudle);
		try{
			// Null, empty or non-numeric text all become -1, e.g. "3" gives 3 and "3.5" gives -1.
			this.x = Integer.valueOf(x);
		}catch(Exception e){
			this.x = -1;
		}
		try{
			this.y = Integer.valueOf(y);
		}catch(Exception e){
			this.y = -1;
		}
		try{
			this.w = Integer.valueOf(w);
		}catch(Exception e){
			this.w = -1;
		}
		try{
			this.h = Integer.valueOf(h);
		}catch(Exception e){
			this.h = -1;
		}
		
		this.secTitle = secTitle;
		this.desc = desc;
		this.imageUrl = imageUrl;
		this.appType = appType;
		this.orientation = orientation;
		this.moudleKey = moudleKey;
		this.title = title;
		this.value = value;
		
	}
	
	/**
	 * type, itemList, parent and linearTemplate are not copied, so the receiver keeps its own
	 * children and its place in the tree.
	 */
	public void loadFrom(LinearItem src){
		this.setMoudle(src.moudle);
		this.x = src.x;
		this.y = src.y;
		this.w = src.w;
		this.h = src.h;
		this.secTitle = src.secTitle;
		this.imageUrl = src.imageUrl;
		this.appType = src.appType;
		this.moudleKey = src.moudleKey;
		this.orientation = src.orientation;
		this.desc = src.desc;
		this.title = src.title;
		this.value = src.value;
		
		this.key = src.key;
		this.titleColor = src.titleColor;
	}
	
	public List<LinearItem> getItemList() {
		return itemList;
	}

	public void setItemList(List<LinearItem> itemList) {
		this.itemList = itemList;
	}

	public LinearTemplate getLinearTemplate() {
		return linearTemplate;
	}

	/**
	 * Registers this item for both dict and dynamic updates; a null template throws
	 * NullPointerException.
	 */
	public void setLinearTemplate(LinearTemplate linearTemplate) {
		this.linearTemplate = linearTemplate;
		linearTemplate.registDictUpdate(this);
		linearTemplate.regiestDynamicUpdate(this);
	}

	/**
	 * These hooks do nothing in this class; subclasses can override them.
	 */
	public void updateDictData(){
		
	}
	
	public void updateDynamicData(Object obj){
		
	}
	
	public void updateUnreadDot(){
		
	}
	
	public String getMoudle() {
		return moudle;
	}

	public void setMoudle(String moudle) {
		this.moudle = moudle;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getW() {
		return w;
	}

	public void setW(int w) {
		this.w = w;
	}

	public int getH() {
		return h;
	}

	public void setH(int h) {
		this.h = h;
	}

	public String getSecTitle() {
		return secTitle;
	}

	public void setSecTitle(String secTitle) {
		this.secTitle = secTitle;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getMoudleKey() {
		return moudleKey;
	}

	public void setMoudleKey(String moudleKey) {
		this.moudleKey = moudleKey;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Needs more than two characters, so "$" and "$$" are false and "$ab$" is true; a null
	 * argument throws.
	 */
	public boolean isDictValue(String str){
		if(str.length()<=2)
			return false;
		return str.startsWith(DATAFLAG_DICT)&&str.endsWith(DATAFLAG_DICT);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public LinearItem getParent() {
		return this.parent;
	}

	public void setParent(LinearItem parent) {
		this.parent = parent;
	}

	/**
	 * Rejects any item that already has a parent, including one already in this list, and
	 * recomputes the rectangle after each add.
	 */
	public void addItem(LinearItem item){
		if(item.getParent() != null){
			throw new IllegalArgumentException("item already has a parent!");
		}
		item.setParent(this);
		this.itemList.add(item);
		this.updateRect();
	}
	
	public void removeItem(LinearItem item){
		// The parent link is cleared even if the item was not in this list.
		item.setParent(null);
		this.itemList.remove(item);
		this.updateRect();
	}
	
	public boolean hasItem(LinearItem item){
		return this.itemList.contains(item);
	}
	
	public void clearItem(){
		// The rectangle is recomputed after each removal. The last call finds the list empty and
		// returns early, so the rectangle ends as that of the last child removed.
		while(itemList.size()>0){
			itemList.get(0).setParent(null);
			itemList.remove(0);
			this.updateRect();
		}
	}
	/*
	 * update x,y,w, and h
	 */
	public void updateRect(){
		// With no children, x, y, w and h are left as they were.
		if(itemList.size()==0)
			return;
		// -1 means "not yet set", so a child whose coordinate is -1 is overridden by the next
		// child. Example: children (0,0,2,1) and (2,0,1,1) give x 0, y 0, w 3, h 1.
		int minX = -1;
		int minY = -1;
		
		int maxX = -1;
		int maxY = -1;
		
		for(int i=0;i<itemList.size();i++){
			LinearItem item = itemList.get(i);
			if(item.x < minX||minX==-1)
				minX = item.x;
			if(item.y < minY||minY==-1)
				minY = item.y;
			if((item.x+item.w) > maxX||maxX==-1)
				maxX = (item.x+item.w);
			if((item.y+item.h) > maxY||maxY==-1)
				maxY = (item.y+item.h);
		}
		x = minX;
		y = minY;
		w = maxX - minX;
		h = maxY - minY;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public String getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(String titleColor) {
		this.titleColor = titleColor;
	}

	public String getOrientationStr() {
		
		if(orientation==ORIENTATION_HORIZONTAL){
			return ORI_H;
		}else if(orientation==ORIENTATION_VERTICAL){
			return ORI_V;
		}else{
			return "";
		}
	}

	public void setOrientationStr(String orientationStr) {
		// Null or unrecognised strings leave the orientation unchanged.
		if(orientationStr==null){
			return;
		}
		if(orientationStr.equals(ORI_H)){
			orientation = ORIENTATION_HORIZONTAL;
		}else if(orientationStr.equals(ORI_V)){
			orientation = ORIENTATION_VERTICAL;
		}
	}

	/**
	 * With a parent, target joins that parent (throwing if target already has one) and the parent
	 * is returned. Without one, a new root holds both nodes and its rectangle is their bounding
	 * box.
	 */
	public LinearItem join(LinearItem target){
		if(getParent()!=null){
			getParent().addItem(target);
			return getParent();
		}else{
			LinearItem root = new LinearItem();
			root.addItem(this);
			root.addItem(target);
			return root;
		}

	}
	
}
