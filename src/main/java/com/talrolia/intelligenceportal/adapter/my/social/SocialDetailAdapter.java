/*
 * Fills list rows from SocialDetailEntity records, writing pay date, company pay, individual pay
 * and company name into four text views of my_social_item. fillView reuses a recycled row through
 * the HoldView in its tag or inflates a new one, then sets the texts and an alternating
 * background.
 */
package com.talrolia.intelligenceportal.adapter.my.social;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.my.newsocial.SocialDetailEntity;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

/**
 * Description :社保缴费详情适配列表
 */
public class SocialDetailAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference as passed in; getCount calls size on it, so it must be non-null.
     */
    private List<SocialDetailEntity> listDeatil;

    public SocialDetailAdapter(Context mContext,List<SocialDetailEntity> listDeatil){
        this.mContext = mContext;
        this.listDeatil = listDeatil;

    }

    @Override
    public int getCount() {
        return listDeatil.size();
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

    private View fillView(int position,View convertView) {
        final HoldView tag;
        // Views are looked up once per inflated row and cached in a HoldView set as the tag;
        // recycled rows read the holder back.
        if (convertView == null) {
            tag = new HoldView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_social_item, null);
            tag.liner_bg = (LinearLayout)convertView.findViewById(R.id.liner_bg);
            tag.text_dealdate = (TextView) convertView.findViewById(R.id.text_dealdate);
            tag.text_unitpay = (TextView) convertView.findViewById(R.id.text_unitpay);
            tag.text_personpay = (TextView) convertView.findViewById(R.id.text_personpay);
            tag.text_unitname = (TextView) convertView.findViewById(R.id.text_unitname);
            convertView.setTag(tag);
        } else {
            tag = (HoldView) convertView.getTag();
        }
        SocialDetailEntity model = listDeatil.get(position);
        // All four values are shown exactly as the entity returns them, with none of the
        // formatting the fund adapter applies to its amounts.
        tag.text_dealdate.setText(model.getPayDate());
        tag.text_unitpay.setText(model.getCompanyPay());
        tag.text_personpay.setText(model.getIndividualPay());
        tag.text_unitname.setText(model.getCompanyName());

        if(position%2==0){
            // Even rows (0, 2, ...) get list_pressed and odd rows get list_normal, as in the fund
            // and loan adapters and the reverse of NewSocialBuildAdapter and
            // NewSocialDetailAdapter.
            tag.liner_bg.setBackgroundResource(R.drawable.list_pressed);
        }else {
            tag.liner_bg.setBackgroundResource(R.drawable.list_normal);
        }
        return convertView;
    }


    class HoldView{
        private TextView text_dealdate,text_unitpay,text_personpay,text_unitname;
        private LinearLayout liner_bg;
    }

}
