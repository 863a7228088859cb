/*
 * Fills a list with scan history rows, each showing one ScanRecord's description and creation time
 * taken from the list given to the constructor. getView inflates the row layout only when no
 * recycled view is passed in, keeps its two text views in a HoldView stored as the view's tag, and
 * reads that tag back on later calls so the views are looked up once per inflated row.
 */
package com.talrolia.intelligenceportal.adapter.personalcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.personalcenter.ScanRecord;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

/**
 * 个人中心-扫码历史记录适配器
 */
public class ScanRecordAdapter extends BaseAdapter{

    /**
     * The row count follows this list's current size, since getCount reads it on each call.
     */
    private final List<ScanRecord> listRecord;
    private final Context mContext;
    
    public ScanRecordAdapter(Context context, List<ScanRecord> list){
        this.mContext = context;
        this.listRecord = list;
    }
    
    @Override
    public int getCount() {
        return listRecord.size();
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
        
        // A recycled view already carries the HoldView made when it was first inflated, so the tag
        // is read back after the if in both cases.
        HoldView holdView = null;
        if(convertView == null){
            holdView = new HoldView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.person_scan_record_item, null);
            holdView.textContent = (TextView) convertView.findViewById(R.id.textContent);
            holdView.textTime = (TextView) convertView.findViewById(R.id.textTime);
            convertView.setTag(holdView);
        }
        holdView = (HoldView) convertView.getTag();
        // position is always below getCount, so get never runs past the end of the list.
        ScanRecord entity = listRecord.get(position);
        holdView.textContent.setText(entity.getUseDesc());
        holdView.textTime.setText(entity.getCreateTime());
        return convertView;
    }
    
    class HoldView{
        /** 内容 */
        private TextView textContent;
        /** 时间 */
        private TextView textTime;
    }
    
}
