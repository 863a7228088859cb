/*
 * Shows fund transaction records as list rows, one per NewFundEntity. getView passes each row to
 * fillView, which reuses a recycled row through the HoldView kept in its tag or inflates a new
 * one. It then writes the date, digest, amount and balance, and picks the amount color and the
 * background for that row.
 */
package com.talrolia.intelligenceportal.adapter.my.fund;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.my.fund.NewFundEntity;
import com.talrolia.intelligenceportal.utils.MyStringUtil;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

/**
 * 公积金明细Adapter
 */
public class NewFundDetailAdapter extends BaseAdapter{

    private final Context mContext;
    /**
     * Kept by reference as passed in; a null list gives zero rows.
     */
    private final List<NewFundEntity> fundList;

    public NewFundDetailAdapter(Context mContext, List<NewFundEntity> fundList) {
        this.mContext = mContext;
        this.fundList = fundList;
    }

    @Override
    public int getCount() {
        return fundList ==  null?0:fundList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = fillView(position,convertView);
        return convertView;
    }

    /**
     * The first call for a row inflates it and caches its views in a HoldView set as the tag, so
     * recycled rows read the holder back and skip the lookups.
     */
    private View fillView(int position, View convertView) {
        //初始化View持有者
        final HoldView tag;
        if (convertView == null) {
            tag = new HoldView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.new_my_fund_item, null);
            tag.liner_bg = (LinearLayout) convertView.findViewById(R.id.liner_bg);
            tag.text_dealdate = (TextView) convertView.findViewById(R.id.text_dealdate);
            tag.text_dealdigest = (TextView) convertView.findViewById(R.id.text_dealdigest);
            tag.text_dealmoney = (TextView) convertView.findViewById(R.id.text_dealmoney);
            tag.text_curbalance = (TextView) convertView.findViewById(R.id.text_curbalance);
            convertView.setTag(tag);
        } else {
            tag = (HoldView) convertView.getTag();
        }

        final NewFundEntity entity = fundList.get(position);
        tag.text_dealdate.setText(entity.getTransactionDate());//日期
        // contains is called on this value and on the amount below, so both getters must return
        // non-null text.
        final String strbeginsub = entity.getBizInfo();//摘要
        //包含"["时从"["处分行显示
        String subStr;
        // Breaks the text only at the first "[": "ABC[X][Y]" shows "ABC" on one line and "[X][Y]"
        // on the next.
        if (strbeginsub.contains("[")) {
            subStr = strbeginsub.substring(0, strbeginsub.indexOf("[")) + "\n" + strbeginsub.substring(strbeginsub.indexOf("["));
        } else {
            subStr = strbeginsub;
        }
        tag.text_dealdigest.setText(subStr);//摘要

        String strbegintrans = entity.getAmount();//交易金额
        // The test runs on the raw string, so a "-" anywhere gives mecolor; both branches set a
        // color, so a recycled row keeps none from its earlier item.
        if (strbegintrans.contains("-")) {
            tag.text_dealmoney.setTextColor(mContext.getResources().getColor(R.color.mecolor));
        } else {
            tag.text_dealmoney.setTextColor(mContext.getResources().getColor(R.color.fund_plus_color));
        }
        tag.text_curbalance.setTextColor(mContext.getResources().getColor(R.color.mecolor));
        // The displayed amount and balance go through MyStringUtil.getBigDecimal with 2, while the
        // color test above used the unformatted amount.
        tag.text_dealmoney.setText(MyStringUtil.getInstance().getBigDecimal(entity.getAmount(),2));//交易金额
        tag.text_curbalance.setText(MyStringUtil.getInstance().getBigDecimal(entity.getBalance(),2));//余额
        //设置隔行变色
        if(position%2==0){
            // Even rows (0, 2, ...) get list_pressed and odd rows get list_normal.
            tag.liner_bg.setBackgroundResource(R.drawable.list_pressed);
        }else {
            tag.liner_bg.setBackgroundResource(R.drawable.list_normal);
        }
        return convertView;
    }

    /**
     * 明细列表视图
     */
    class HoldView{
        private TextView text_dealdate,text_dealdigest,text_dealmoney,text_curbalance;
        private LinearLayout liner_bg;
    }

}
