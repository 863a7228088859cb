/*
 * Feeds an expandable list with MukeInfo groups, each holding a list of children whose names
 * become child rows. Group rows show the group name and an arrow whose image follows the expanded
 * state. That state is also written back into the MukeInfo, so it can be read from the model.
 * Group and child ids are plain positions, which fits hasStableIds returning false.
 */
package com.talrolia.intelligenceportal.adapter.education;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.education.MukeInfo;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class MukeGroupAdapter extends BaseExpandableListAdapter {

    /**
     * Each MukeInfo's getChildren must return a non-null list, since the count and child lookups
     * call size and get on it directly.
     */
    private List<MukeInfo> mukeInfoList;
    private Context context;

    public MukeGroupAdapter(Context context, List<MukeInfo> mukeInfoList) {
        this.mukeInfoList = mukeInfoList;
        this.context = context;
    }

    @Override
    // 获取指定分组中的数据数量
    public int getChildrenCount(int groupPosition) {
        return mukeInfoList.get(groupPosition).getChildren().size();
    }

    @Override
    // 获取指定分组的数据
    public Object getGroup(int groupPosition) {
        return mukeInfoList.get(groupPosition);
    }

    @Override
    // 获取分组的个数
    public int getGroupCount() {
        return mukeInfoList.size();
    }

    @Override
    // 获取指定组中的指定子元素数据
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the actual child element, unlike the position-only getItem of the other adapters
        // here.
        return mukeInfoList.get(groupPosition).getChildren().get(childPosition);
    }

    // 获取指定组中的指定子元素ID
    public long getChildId(int groupPosition, int childPosition) {
        // Unique only within one group: every non-empty group has a child with id 0.
        return childPosition;
    }

    // 子元素均可被选择
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    // 组对应的view
    public View getGroupView(final int groupPosition, final boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupHolder hold;
        if (convertView == null) {
            hold = new GroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_muke_group, null);
            hold.title = (TextView) convertView.findViewById(R.id.group_title);
            hold.iv = (ImageView) convertView.findViewById(R.id.group_ico);
            convertView.setTag(hold);
        } else {
            hold = (GroupHolder) convertView.getTag();
        }
        hold.title.setText(mukeInfoList.get(groupPosition).getName());
        // The expanded flag comes from the list each time this row is drawn, so the model's flag
        // is only as current as the last draw of this group row.
        if (isExpanded) {
            hold.iv.setImageResource(R.drawable.arrow_bottom);
            mukeInfoList.get(groupPosition).setIsExpanded(true);
        } else {
            hold.iv.setImageResource(R.drawable.arrow_right);
            mukeInfoList.get(groupPosition).setIsExpanded(false);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_muke_child, null);
            holder.name = (TextView) convertView.findViewById(R.id.child_name);
            holder.sign = (TextView) convertView.findViewById(R.id.child_sign);
            holder.lin_health_child = (LinearLayout) convertView.findViewById(R.id.lin_bg);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        String videoName = mukeInfoList.get(groupPosition).getChildren().get(childPosition).getName();
        // An empty name collapses the lin_bg container and so hides the child's content. The else
        // branch must set it back to VISIBLE because the recycled view may have been hidden for an
        // earlier child. A null name does not count as empty here and takes the visible branch.
        if ("".equals(videoName)) {
            holder.lin_health_child.setVisibility(View.GONE);
        } else {
            holder.lin_health_child.setVisibility(View.VISIBLE);
            holder.name.setText(videoName);
        }


        return convertView;
    }

    @Override
    // 分组是否具有稳定的ID
    public boolean hasStableIds() {
        // False matches the position-based ids above, which shift whenever groups or children are
        // inserted or removed.
        return false;
    }

    // 获取指定组的ID，这个组ID必须是唯一的
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    class ChildHolder {
        TextView name;
        TextView sign;
        LinearLayout lin_health_child;
    }

    class GroupHolder {
        TextView title;
        ImageView iv;
    }

}
