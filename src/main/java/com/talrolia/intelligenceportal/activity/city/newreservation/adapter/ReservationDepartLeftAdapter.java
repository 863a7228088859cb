/*
 * Binds department types to the left-hand list of the source-selection screen, showing each type
 * name. One row is highlighted with a white background: the row whose depType equals that of
 * currentDepart. A change made through setCurrentDepart takes effect only when rows are next
 * bound.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.newreservation.ReservationDepart;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

/**
 * Class Name:ReservationDepartLeftAdapter<br>
 * Class Desc:预约挂号号源选择界面适配器<br>
 */
public class ReservationDepartLeftAdapter extends BaseAdapter{
	
	/**
	 * Only its depType is compared when deciding which row to highlight.
	 */
	private ReservationDepart currentDepart;
	
	private Context mContext;
	private List<ReservationDepart> departInfoList;
	
	public ReservationDepartLeftAdapter(Context context, List<ReservationDepart> objects) {
		super();
		this.departInfoList = objects;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return departInfoList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	public ReservationDepart getCurrentDepart() {
		return currentDepart;
	}

	public void setCurrentDepart(ReservationDepart currentDepart) {
		this.currentDepart = currentDepart;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
	    if(view==null){
	      holder = new ViewHolder();
	      view = LayoutInflater.from(mContext).inflate(R.layout.reservation_hoslistitem_left, null);
	      holder.textName = (TextView)view.findViewById(R.id.nametext);
	      view.setTag(holder);
	    }else{
	      holder = (ViewHolder)view.getTag();
	    }
		holder.textName.setText(departInfoList.get(position).getDepTypeName());
		// A null currentDepart or a null depType leaves every row unhighlighted.
		if (currentDepart != null && currentDepart.getDepType() != null && 
				currentDepart.getDepType().equals(departInfoList.get(position).getDepType())) {
		    // Both branches set the background, so a recycled row never keeps a highlight from
		    // another position.
		    view.setBackgroundResource(R.drawable.reservation_white);
		}else {
			view.setBackgroundResource(R.drawable.selector_reservation_leftitem);
		}
		return view;
	}
	class ViewHolder{
	    TextView textName;
	}
    
}
