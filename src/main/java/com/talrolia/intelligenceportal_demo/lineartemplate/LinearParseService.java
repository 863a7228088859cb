/*
 * Builds a tree of LinearViewItem views inside a given LinearLayout, either from a JSON string of
 * grouped rows (parseMy) or from an XML layout description streamed through the SAX callbacks
 * (parseCity). Both entry points clear the target layout, start a fresh LinearTemplate and
 * LinearItemFactory, and return that template. While building, two fields act as a cursor: parent
 * is the item that new children attach to, and layoutParent is the Android container their views
 * are added to. Each nested level moves both down, and its end moves them back up. Parse errors
 * are only printed, so a failed parse returns the template with whatever views were added before
 * the error.
 */
package com.talrolia.intelligenceportal_demo.lineartemplate;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal_demo.lineartemplate.templates.LinearItemMyLine;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LinearParseService extends DefaultHandler{
	private Context mContext;
	private LinearTemplate linearTemplate = new LinearTemplate();
	private LinearLayout layoutParent;
	private LinearItemFactory linearFactory = new LinearItemFactory();
	/**
	 * One factory per service instance; parseCity gets a new SAXParser from it on every call and
	 * passes this object in as the event handler.
	 */
	SAXParserFactory factory = SAXParserFactory.newInstance();
	 SAXParser parser;

	List itemList = new ArrayList();
	
	
	public LinearTemplate getLinearTemplate() {
		return linearTemplate;
	}
	public void setLinearTemplate(LinearTemplate linearTemplate) {
		this.linearTemplate = linearTemplate;
	}
	 /**
	  * Reads the stream line by line and joins the lines with their terminators dropped, so "a\nb"
	  * yields "ab" and an empty stream gives "". A read error is printed and the text read so far
	  * is returned; the stream is closed in every case.
	  */
	 public static String convertStreamToString(InputStream is) {
	        String s = "";
	        String line = null;
	        try {
	            BufferedReader reader = 
	                new BufferedReader(
	                        new InputStreamReader(is));
	            while ((line = reader.readLine()) != null) {
	                s += line;
	            }

	        } catch (Exception e) {
	             e.printStackTrace();
	        } finally {
	            try {
	                if (is != null) {
	                    is.close();
	                }
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	        return s;
	    }
	 /**
	  * Cursor into the item tree, shared by parseMy and the SAX callbacks: the item whose children
	  * are being built.
	  */
	 private LinearViewItem parent;
	 /**
	  * Expects {"moduleList":[[row,...],...]}: each inner array becomes one MYGROUP item in the
	  * given layout, and each object in it becomes a MYITEM row inside that group's content. For
	  * example [[a,b],[c]] gives two groups, the first holding a and b. If moduleList is absent,
	  * optJSONArray yields null, and the resulting exception is caught, leaving the layout empty.
	  */
	 public LinearTemplate parseMy(Activity m, LinearLayout layout, String jsonStr){
		 mContext = m;
		 layoutParent = layout;
		 
		 // Clearing first makes repeated calls replace the earlier views instead of appending to
		 // them.
		 layoutParent.removeAllViews();
		linearFactory = new LinearItemFactory();
			linearTemplate = new LinearTemplate();
			linearTemplate.setActivity((BaseActivity)m);
			// Dictionary data is turned on only for login user flag 3.
			if(IpApplication.getInstance().getLoginUserFlag()==3){
				linearTemplate.setDictDataEnabled(true);
			}else{
				linearTemplate.setDictDataEnabled(false);
			}
			linearTemplate.setObjPath("body.personInfo.");
			try {
				JSONObject json = new JSONObject(jsonStr);
				JSONArray moduleList = json.optJSONArray("moduleList");
				// Root of the tree; it has no view of its own and only records the original layout
				// so it can be restored after each group.
				parent = new LinearViewItem(); 
				parent.setLayoutParent(layoutParent);
				for(int i = 0;i<moduleList.length();i++){
					JSONArray groupList = moduleList.optJSONArray(i);
					
					LinearItem item = new LinearItem();
					item.setMoudle("MYGROUP");
					LinearViewItem itemview = linearFactory.newItem(item, linearTemplate);
					System.out.println("----newcontent-------");
					layoutParent.addView(itemview.getView(), new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
					// Rows of this group go into the group's content container, not into the outer
					// layout.
					layoutParent = itemview.getContent();
					
					
					
					parent.addItem(itemview);
					parent = itemview;
					for(int l =0;l<groupList.length();l++){
						JSONObject temp = groupList.getJSONObject(l);
						
						// optString returns an empty string for a missing key, so absent fields
						// reach the item as "" rather than null.
						String moudleKey = temp.optString("moudleKey");
						String value =   temp.optString("value");
						String appType =  temp.optString("appType");
						String secTitle =  temp.optString("secTitle");
						String imageUrl =  temp.optString("imageUrl");
						
						
						LinearItem item1 = new LinearItem();
						item1.setMoudle("MYITEM");
					
						item1.setMoudleKey(moudleKey);
						item1.setValue(value);
						item1.setAppType(appType);
						item1.setImageUrl(imageUrl);
						item1.setSecTitle(secTitle);
						LinearViewItem itemview1 =  linearFactory.newItem(item1, linearTemplate);
						
						// The cast requires the factory to build a LinearItemMyLine for MYITEM;
						// only the first row of each group is flagged as the first line.
						if(l==0){
							((LinearItemMyLine)itemview1).setIsFirstLine(true);
						}else{
							((LinearItemMyLine)itemview1).setIsFirstLine(false);
						}
						
						itemview1.setLayoutParent(layoutParent);
						layoutParent.addView(itemview1.getView(), new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
						parent.addItem(itemview1);
					}
					
					// Climbs back to the root and restores its layout, so the next group is added
					// beside this one in the original layout.
					if(parent!=null){
						System.out.println("--xx--moudleend:-----"+parent.getMoudle()+parent.getOrientationStr());
						parent = (LinearViewItem) parent.getParent();
						layoutParent = parent.getLayoutParent();
					
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
		 
		 return linearTemplate;
	 }
	/**
	 * Expects a Linears root element with nested Linear elements; startElement and endElement
	 * build the tree as SAX reports them.
	 */
	public LinearTemplate parseCity(Activity m, LinearLayout layout, String xmlStr) {

		mContext = m;
		layoutParent = layout;
		layoutParent.removeAllViews();
		
		linearFactory = new LinearItemFactory();
		linearTemplate = new LinearTemplate();
		itemList = new ArrayList();
		linearTemplate.setActivity((BaseActivity)m);
		linearTemplate.setObjPath("body.");
		linearTemplate.setDefaultValue("");
		
			try {  
				 // getBytes uses the platform default charset, which the parser must then decode.
				 ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(xmlStr.getBytes());
				 parser = factory.newSAXParser();
				parser.parse(tInputStringStream, this);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}catch (Exception e){
				e.printStackTrace();
			}
			return linearTemplate;
	}
	@Override
	public void endDocument() throws SAXException {

		System.out.println("---endDocument--");
		super.endDocument();
		System.out.println("--------"+this.itemList.size());
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		System.out.println("-----endElement----"+qName);
		// Closing a Linear undoes the descent made in startElement: parent returns to the
		// enclosing item, and layoutParent returns to the container its later siblings belong in.
		if(qName.equals("Linear")){
			if(parent!=null){
				System.out.println("--xx--moudleend:-----"+parent.getMoudle()+parent.getOrientationStr());
				parent = (LinearViewItem) parent.getParent();
				// For <Linear A (content)><Linear B/></Linear>, ending B moves parent back to A.
				// Since A is a container, layoutParent becomes A's content, so a following sibling
				// of B lands there too.
				if(parent.isContent()){
					layoutParent = parent.getContent();
				}else{
					layoutParent = parent.getLayoutParent();
				}
				
			}
			
			
		}
		
		super.endElement(uri, localName, qName);
	}
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		System.out.println("-----startElement----"+qName);
		// The root element only sets up the tree's root and adds no view; its orientation is
		// forced to V.
		if(qName.equals("Linears")){
			parent = new LinearViewItem(); 
			parent.setOrientationStr("V");//如果根节点不是V,则默认为V
			parent.setLayoutParent(layoutParent);
			
		}else if(qName.equals("Linear")){
			//初始化item属性
			String moudle = attributes.getValue("moudle");
			String orientation = attributes.getValue("orientation");
			System.out.println("-----"+moudle+"----"+orientation+"--");
			String title = attributes.getValue("title");
			String x = attributes.getValue("x");
			String y = attributes.getValue("y");
			String secTitle = attributes.getValue("secTitle");
			String desc = attributes.getValue("desc");
			String imageUrl = attributes.getValue("imageUrl");
			String appType = attributes.getValue("appType");
			String moudleKey = attributes.getValue("moudleKey");
			String key = attributes.getValue("key");
			String value = attributes.getValue("value");
			String titleColor = attributes.getValue("titleColor");
			
			LinearItem item = new LinearItem();
			item.setMoudle(moudle);
			item.setOrientationStr(orientation);
			item.setTitle(title);
			item.setSecTitle(secTitle);
			item.setDesc(desc);
			item.setImageUrl(imageUrl);
			item.setMoudleKey(moudleKey);
			item.setAppType(appType);
			item.setKey(key);
			item.setValue(value);
			item.setTitleColor(titleColor);
			
			
			LinearViewItem itemview = linearFactory.newItem(item, linearTemplate);
			// Only items with a non-empty moudleKey are registered with the template for later
			// module updates.
			if(moudleKey!=null&&!moudleKey.equals("")){
				//添加回调接口
				linearTemplate.regiestModuleUpdate(itemview);
			}
			itemview.setLayoutParent(layoutParent);
			// The view is added to the current container before any descent, so a container item
			// sits in its parent's layout and only its children go inside it.
			layoutParent.addView(itemview.getView(), new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
			
			if(itemview.isContent()){
				System.out.println("----isContent-------");
				System.out.println("--xx--moudlestart:-----"+itemview.getMoudle()+itemview.getOrientationStr());
				layoutParent = itemview.getContent();
			}
			
			// Relies on parent having been set by an enclosing Linears element; the new item then
			// becomes parent, so its nested Linear elements attach to it.
			parent.addItem(itemview);
			parent = itemview;
			
			// This branch only logs position and size; it sets nothing.
			if(title==null){
				if(orientation==null||orientation.equals("")){
					
					System.out.println("-----moudle:"+moudle+"x:"+x+"y:"+y+"w:"+item.getW()+"h:"+item.getH());
				}else{
					if(orientation.equals("h")){
						
					}else if(orientation.equals("v")){
						
					}
				}
			}
		}
		super.startElement(uri, localName, qName, attributes);
	}
	
	
	

}
