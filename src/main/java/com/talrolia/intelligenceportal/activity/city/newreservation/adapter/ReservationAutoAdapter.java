/*
 * Feeds a list of ReservationAutoItem records into a list view, one row per item. getView inflates
 * the row layout only when no recycled view is passed in. It keeps the looked-up child views in a
 * HoldView stored as the row's tag and reuses that holder on later calls. Each row shows an icon
 * chosen by whether the doctor name is blank, plus one line of text joining hospital, department
 * and doctor name.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.city.reservation.ReservationAutoItem;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

/**
 * Class Name:ReservationAutoAdapter<br>
 * Class Desc:预约挂号，自动查询适配器<br>
 *
 */
public class ReservationAutoAdapter extends BaseAdapter {
	  /** 集合类 **/
	  private final List<ReservationAutoItem> listItem;
	  /** 上下文对象 **/
	  private final Context mContext;
	  
	  /**
	   * The list is kept by reference, so changes the caller makes to it are seen by the next
	   * getCount and getView calls.
	   */
	  public ReservationAutoAdapter(Context mContext,List<ReservationAutoItem> listItem) {
		super();
		this.listItem = listItem;
		this.mContext = mContext;
	}
	  /* (non-Javadoc)
	   * @see android.widget.Adapter#getCount()
	   */
	  @Override
	  public int getCount() {
	    return listItem.size();
	  }
	  /* (non-Javadoc)
	   * @see android.widget.Adapter#getItem(int)
	   */
	  @Override
	  public Object getItem(int arg0) {
	    return null;
	  }
	  /* (non-Javadoc)
	   * @see android.widget.Adapter#getItemId(int)
	   */
	  @Override
	  public long getItemId(int arg0) {
	    return arg0;
	  }
	  /* (non-Javadoc)
	   * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	   */
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    HoldView holdview;
	    // View lookups run only for newly inflated rows; a recycled row must carry a HoldView tag
	    // set here, or the cast in the else branch fails.
	    if(convertView==null){
	      holdview = new HoldView();
	      convertView = LayoutInflater.from(mContext).inflate(R.layout.reservation_auto_item, null);
	      holdview.imgDoc = (ImageView) convertView.findViewById(R.id.imgDoc);
	      holdview.textHos = (TextView) convertView.findViewById(R.id.textHos);
	      holdview.textDep = (TextView) convertView.findViewById(R.id.textDep);
	      holdview.textDocName = (TextView) convertView.findViewById(R.id.textDocName);
	      convertView.setTag(holdview);
	    }else{
	      holdview = (HoldView)convertView.getTag();
	    }
	    ReservationAutoItem item = listItem.get(position);
	    
	    String docName = item.getDocName();
	    // A null, empty or whitespace-only name such as "  " counts as a common doctor; any other
	    // text selects the specialist icon.
	    if (docName == null || "".equals(docName.trim())) {//普通医生
	    	holdview.imgDoc.setBackgroundResource(R.drawable.res_doc_common);
	    }else {//专家
	    	holdview.imgDoc.setBackgroundResource(R.drawable.res_doc_special);
	    }
	    
	    // A null doctor name becomes empty but keeps its separator, so hospital "A", department
	    // "B" and no doctor give "A B ".
	    holdview.textHos.setText(item.getHosName()+" "+item.getDepName()+" "+(docName == null ? "" : docName));
	    
	    return convertView;
	  }
	  
	  class HoldView{
		  private ImageView imgDoc;//专家医生标记
		  private TextView textHos;//医院信息
		  private TextView textDep;//科室信息
		  private TextView textDocName;//专家姓名（可为空）
	  }

}
