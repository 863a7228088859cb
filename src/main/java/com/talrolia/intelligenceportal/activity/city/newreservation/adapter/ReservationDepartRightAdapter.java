/*
 * Binds departments to the right-hand list of the source-selection screen. Each row shows the
 * department name and up to two badge images, each visible only when its flag (isZj or isZk) is
 * "0". The row whose depId matches currentDepart gets light blue text, and the others get dark
 * text. setDepartList swaps the backing list, and getCount and getView read the new list from then
 * on. Neither the list change nor the selection redraws rows until they are next bound.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.newreservation.ReservationDepart;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

/**
 * Class Name:ReservationDepartRightAdapter<br>
 * Class Desc:预约挂号号源选择界面适配器<br>
 */
public class ReservationDepartRightAdapter extends BaseAdapter{
	private Context mContext;
	private List<ReservationDepart> departList;
	
	private ReservationDepart currentDepart;
	
	public ReservationDepartRightAdapter(Context context, List<ReservationDepart> imgData) {
		super();
		this.mContext = context;
		this.departList = imgData;

	}

	public List<ReservationDepart> getDepartList() {
		return departList;
	}

	/**
	 * Rows already on screen keep their old content until the list rebinds them.
	 */
	public void setDepartList(List<ReservationDepart> departList) {
		this.departList = departList;
	}

	@Override
	public int getCount() {
	    return departList.size();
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
	    	view = LayoutInflater.from(mContext).inflate(R.layout.reservation_deplistitem_right, null);
	    	holder.textName = (TextView)view.findViewById(R.id.textname);
	    	holder.imgPu = (ImageView) view.findViewById(R.id.imagepu);
	    	holder.imgZhuan = (ImageView) view.findViewById(R.id.imagezhuan);
	    	view.setTag(holder);
	    }else{
	    	holder = (ViewHolder)view.getTag();
	    }
	    ReservationDepart entity = departList.get(position);
	    // Only the exact string "0" shows the badge; any other value, including null, hides it.
	    if ("0".equals(entity.getIsZj())) {
	    	holder.imgZhuan.setVisibility(View.VISIBLE);
	    }else {
	    	holder.imgZhuan.setVisibility(View.GONE);
		}
	    // Controls imgPu independently of imgZhuan, so a department can show both badges, one or
	    // neither.
	    if ("0".equals(entity.getIsZk())) {
	    holder.imgPu.setVisibility(View.VISIBLE);
	    }else {
	    	holder.imgPu.setVisibility(View.GONE);
		}
	    holder.textName.setText(entity.getDepName());
	    // The selection is matched by depId, whereas the left-hand adapter matches by depType.
	    if (currentDepart != null && currentDepart.getDepId().equals(departList.get(position).getDepId())) {
	    	// The text colour is set on both branches, so a recycled row does not keep the colour
	    	// from another position.
	    	holder.textName.setTextColor(mContext.getResources().getColor(R.color.reservation_textlightblue));
	    }else {
	    	holder.textName.setTextColor(mContext.getResources().getColor(R.color.reservation_textdark));
		}
	    return view;
	}
	class ViewHolder{
	    ImageView imgZhuan;
	    ImageView imgPu;
	    TextView textName;
	}
}
