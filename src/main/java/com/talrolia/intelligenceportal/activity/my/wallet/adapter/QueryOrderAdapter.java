/*
 * Fills each row of an order-query list from one EpayTradeItem: merchant name, accept sequence
 * number, accept time, transaction amount and cancel flag. Rows are inflated once and then
 * recycled. Their five TextViews are kept in a HoldView stored as the row's tag, so a reused row
 * skips the findViewById lookups.
 */
package com.talrolia.intelligenceportal.activity.my.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.my.wallet.EpayTradeItem;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class QueryOrderAdapter extends BaseAdapter {
    private final List<EpayTradeItem> listItem;
    private final Context mContext;

    /**
     * Keeps the caller's list itself, so getCount and getView always read its current contents.
     */
    public QueryOrderAdapter(Context context, List<EpayTradeItem> listItem) {
        this.mContext=context;
        this.listItem=listItem;
    }

    @Override
    public int getCount() {
        return listItem.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * One holder per inflated row, created together with that row.
     */
    class HoldView{
        private TextView textName;
        private TextView textTime;
        private TextView textMoney;
        private TextView textStatus;
        private TextView textOrderNum;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView;
        // A new row stores its holder in the tag. A recycled row must carry the tag set here, or
        // the cast in the else branch fails.
        if(convertView==null){
            holdView=new HoldView();
            convertView=LayoutInflater.from(mContext).inflate(R.layout.wallet_queryorder_item,null);
            holdView.textName= (TextView) convertView.findViewById(R.id.textName);
            holdView.textTime= (TextView) convertView.findViewById(R.id.textTime);
            holdView.textMoney= (TextView) convertView.findViewById(R.id.textMoney);
            holdView.textStatus= (TextView) convertView.findViewById(R.id.textStatus);
            holdView.textOrderNum= (TextView) convertView.findViewById(R.id.textOrderNum);
            convertView.setTag(holdView);
        }else{
            holdView= (HoldView) convertView.getTag();
        }
        // Every field is set on each call, so a recycled row never keeps text from its previous
        // position.
        EpayTradeItem data = listItem.get(position);
        holdView.textName.setText(data.getMerchantName());
        holdView.textOrderNum.setText(data.getAcceptSeqNo());
        holdView.textTime.setText(data.getAcceptTime());
        holdView.textMoney.setText(data.getTxnAmount());
        // The cancel flag goes into the status view exactly as the item returns it, with no
        // mapping.
        holdView.textStatus.setText(data.getCancelFlag());
        return convertView;
    }
}
