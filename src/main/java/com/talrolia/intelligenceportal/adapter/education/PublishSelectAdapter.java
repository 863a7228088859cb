/*
 * Single-choice list of PublishSelectInfo titles, each row with a checkbox image. The selection is
 * kept twice, in each item's selected flag and in mSelectedPos. A click updates both, repaints the
 * previously checked visible row directly instead of rebinding the list, and reports the chosen
 * index through the ImpPostion callback. setPostion must be called before any row is clicked.
 */
package com.talrolia.intelligenceportal.adapter.education;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.education.PublishSelectInfo;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;

public class PublishSelectAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<PublishSelectInfo> publishdate;
    private ImpPostion impPostion;
    private int sposition;
    /**
     * Index of the checked item; after the constructor it equals cposition.
     */
    private int mSelectedPos = -1;
    private ListView listView;
    /**
     * Index checked at construction. It must lie within the list, so an empty list cannot be
     * passed.
     */
    private int cposition;

    public PublishSelectAdapter(Context mContext,
                                ArrayList<PublishSelectInfo> publishdate, ListView listView, int cposition) {
        this.mContext = mContext;
        this.publishdate = publishdate;
        this.cposition = cposition;
        // Clears every flag first, so that afterward only cposition is selected, whatever flags
        // the caller's items carried. The flags are written into the caller's own objects.
        for (int i = 0; i < publishdate.size(); i++) {
            publishdate.get(i).setSelected(false);
        }
        publishdate.get(cposition).setSelected(true);
        // Scans for the selected item. Since only cposition is set, mSelectedPos ends as
        // cposition.
        for (int i = 0; i < publishdate.size(); i++) {
            if (publishdate.get(i).isSelected()) {
                mSelectedPos = i;
            }
        }
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return publishdate.size();
    }

    @Override
    public Object getItem(int position) {
        return publishdate.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HoldView holder = null;
        final int position1 = position;
        if (convertView == null) {
            holder = new HoldView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_publishdate, null);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.img_checkbox = (ImageView) convertView.findViewById(R.id.img_checkbox);
            holder.rel_item = (RelativeLayout) convertView.findViewById(R.id.rel_item);
            convertView.setTag(holder);
        } else {
            holder = (HoldView) convertView.getTag();
        }
        holder.tv_date.setText(publishdate.get(position).getTitle());

        // Reading the flag from the model keeps recycled rows showing the right checkbox state.
        holder.img_checkbox.setSelected(publishdate.get(position).isSelected());
        final HoldView finalHolder = holder;
        holder.rel_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the row that is already checked skips the swap, but the position is
                // still reported below.
                if (position1 != mSelectedPos) {
                    // ListView添加了头部，下标错位了需要使用 ListView自身的下标
                    int visibleFirstPosi = listView
                            .getFirstVisiblePosition()
                            - listView.getHeaderViewsCount();
                    int visibleLastPosi = listView
                            .getLastVisiblePosition()
                            - listView.getHeaderViewsCount();
                    // 取消以前的可见的已选项
                    if (mSelectedPos >= visibleFirstPosi && mSelectedPos <= visibleLastPosi) {
                        HoldView otherHolder = (HoldView) listView
                                .getChildAt(
                                        mSelectedPos - visibleFirstPosi)
                                .getTag();
                        otherHolder.img_checkbox.setSelected(false);
                    }

                    publishdate.get(mSelectedPos).setSelected(false);

                    // 设置新的已选中项
                    finalHolder.img_checkbox.setSelected(true);
                    publishdate.get(position1).setSelected(true);

                    mSelectedPos = position1;
                }
                sposition = mSelectedPos;
                // Fires on every click, including a click on the row that was already selected.
                impPostion.setposition(sposition);
            }
        });

        return convertView;
    }

    class HoldView {
        private TextView tv_date;
        private ImageView img_checkbox;
        private RelativeLayout rel_item;
    }

    public void setPostion(ImpPostion impPostion) {
        this.impPostion = impPostion;
    }

    /**
     * Receives the selected data index each time a row is clicked.
     */
    public interface ImpPostion {
        public void setposition(int position);
    }

}
