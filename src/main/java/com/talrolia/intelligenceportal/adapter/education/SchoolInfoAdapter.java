/*
 * Shows SchoolInfo entries as rows with the school name, a line of trimmed address and phone, and
 * an optional run-by label. The label is hidden when the run-by name is null or empty and shown
 * otherwise. Setting it both ways matters because rows are recycled through the holder in the view
 * tag.
 */
package com.talrolia.intelligenceportal.adapter.education;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.education.SchoolInfo;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class SchoolInfoAdapter extends BaseAdapter {

    private Context mContext;
    private List<SchoolInfo> schoolInfoList;

    public SchoolInfoAdapter(Context mContext, List<SchoolInfo> schoolInfoList) {
        this.mContext = mContext;
        this.schoolInfoList = schoolInfoList;
    }

    @Override
    public int getCount() {
        return schoolInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the SchoolInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView;
        if (convertView == null) {
            holdView = new HoldView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_schoolinfo, null);
            holdView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holdView.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holdView.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        holdView.tv_name.setText(schoolInfoList.get(position).getSchoolName());

        // Address and phone must be non-null because trim is called on them. For example, " Road 1
        // " and "123 " become "Road 1  123".
        holdView.tv_phone.setText(schoolInfoList.get(position).getAddress().trim() + "  " + schoolInfoList.get(position).getPhone().trim());

        String  sRunBy = schoolInfoList.get(position).getSchoolRunByName();
        // Null and the empty string both hide the label. The VISIBLE call undoes a GONE left over
        // from the recycled view's previous row.
        if(sRunBy!=null &&!"".equals(sRunBy)){
            holdView.tv_type.setVisibility(View.VISIBLE);
            holdView.tv_type.setText(schoolInfoList.get(position).getSchoolRunByName());
        }else{
            holdView.tv_type.setVisibility(View.GONE);
        }


        return convertView;
    }

    class HoldView {
        private TextView tv_name;
        private TextView tv_phone;
        private TextView tv_type;

    }
}
