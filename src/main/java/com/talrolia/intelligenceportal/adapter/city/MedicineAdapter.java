/*
 * Lists medicines with a name, a payment type and a self-pay percentage, in rows inflated from
 * medicine_search_item and recycled through a holder in the view tag; rows alternate between two
 * background colors.
 */
package com.talrolia.intelligenceportal.adapter.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.city.citymedic.MedicineEntity;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class MedicineAdapter extends BaseAdapter {
	private Context mContext;
	private List<MedicineEntity> list;
	public MedicineAdapter(Context context,List<MedicineEntity> list)
	{
		this.mContext=context;
		this.list=list;
	}
	@Override
	public int getCount() {
		return list==null ? 0:list.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	class HoldView{
		private TextView commodity_name;
		private TextView pay_category;
		private TextView self_pay;
	}
	/**
	 * A shared field overwritten on every getView call with the holder of the row being bound.
	 */
	HoldView holdView=null;
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view==null)
		{
			holdView=new HoldView();
			view= LayoutInflater.from(mContext).inflate(R.layout.medicine_search_item, null);
			holdView.commodity_name= (TextView) view.findViewById(R.id.commodity_name);
			holdView.pay_category= (TextView) view.findViewById(R.id.pay_category);
			holdView.self_pay= (TextView) view.findViewById(R.id.self_pay);
			view.setTag(holdView);
		}else {
			holdView= (HoldView) view.getTag();
		}

		holdView.commodity_name.setText(list.get(i).getMediName());
		holdView.pay_category.setText(list.get(i).getPayType());
		// getPayPropo must be a decimal string, since parseDouble throws on anything else. The
		// fraction is scaled and truncated, for example "0.25" becomes 25.0, then 25, then "25%".
		double pay_propo=Double.parseDouble(list.get(i).getPayPropo());
		int pay_propos=(int)(pay_propo*100);
		holdView.self_pay.setText(pay_propos+"%");
		// Set on every bind for both even and odd positions, so a recycled row takes the color of
		// its new position: position 0 gets medicine_single and position 1 gets medicine_double.
		if (i%2==0)
		{
			view.setBackgroundColor(mContext.getResources().getColor(R.color.medicine_single));
		}else {
			view.setBackgroundColor(mContext.getResources().getColor(R.color.medicine_double));
		}
		return view;
	}
}
