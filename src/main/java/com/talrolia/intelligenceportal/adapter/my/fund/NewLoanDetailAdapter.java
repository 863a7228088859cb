/*
 * Shows loan detail records as list rows, one per NewLoanDetailEntity. getView passes each row to
 * fillView, which reuses a recycled row through the HoldView in its tag or inflates
 * new_my_loan_item. It then fills the date, business info, two amount fields as given and a
 * formatted balance, and sets the background for that row.
 */
package com.talrolia.intelligenceportal.adapter.my.fund;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.my.fund.NewLoanDetailEntity;
import com.talrolia.intelligenceportal.utils.MyStringUtil;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

/**
 * 贷款明细Adapter
 */
public class NewLoanDetailAdapter extends BaseAdapter{

    private final Context mContext;
    /**
     * Stored by reference as passed in; getCount calls size on it, so it must be non-null.
     */
    private final List<NewLoanDetailEntity> loanDetailList;

    public NewLoanDetailAdapter(Context mContext, List<NewLoanDetailEntity> loanDetailList) {
        this.mContext = mContext;
        this.loanDetailList = loanDetailList;
    }

    @Override
    public int getCount() {
        return loanDetailList.size();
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
        convertView = fillView(position, convertView);
        return convertView;
    }

    /**
     * Only the first call for a row does the six findViewById lookups; the HoldView set as the tag
     * lets recycled rows skip them.
     */
    private View fillView(int position, View convertView) {
        //初始化View持有者
        final HoldView tag;
        if (convertView == null) {
            tag = new HoldView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.new_my_loan_item, null);
            tag.liner_bg = (LinearLayout) convertView.findViewById(R.id.liner_bg);
            tag.text_dealdate = (TextView) convertView.findViewById(R.id.text_dealdate);
            tag.text_dealdigest = (TextView) convertView.findViewById(R.id.text_dealdigest);
            tag.text_dealmoney = (TextView) convertView.findViewById(R.id.text_dealmoney);
            tag.text_curbalance = (TextView) convertView.findViewById(R.id.text_curbalance);
            tag.text_paybackmoney = (TextView) convertView.findViewById(R.id.text_paybackmoney);
            convertView.setTag(tag);
        } else {
            tag = (HoldView) convertView.getTag();
        }
        // The list view passes a position below getCount, so get stays in range.
        final NewLoanDetailEntity entity = loanDetailList.get(position);
        tag.text_dealdate.setText(entity.getBusinessDate());//业务日期
        tag.text_dealdigest.setText(entity.getBusinessInfo());//业务信息
        tag.text_dealmoney.setText(entity.getBusinessPer());
        tag.text_paybackmoney.setText(entity.getLenderMoney());

        // Only the balance is formatted, through MyStringUtil.getBigDecimal with 2; the two
        // amounts above are shown as the entity returns them.
        String curBalance = MyStringUtil.getInstance().getBigDecimal(entity.getCurBalance(), 2);
        // Set on every bind, so a recycled row shows mecolor whatever it held before.
        tag.text_curbalance.setTextColor(mContext.getResources().getColor(R.color.mecolor));
        tag.text_curbalance.setText(curBalance);//余额

        //设置隔行变色
        if(position%2==0){
            // Even rows (0, 2, ...) get list_pressed and odd rows get list_normal; this is set
            // each time because the row may be recycled.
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
        private TextView text_dealdate,text_dealdigest,text_dealmoney,text_paybackmoney,text_curbalance;
        private LinearLayout liner_bg;
    }

}
