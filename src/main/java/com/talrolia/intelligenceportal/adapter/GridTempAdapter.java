/*
 * Fills a grid of CityMainName entries, each cell showing the entry's name and an icon. Cells are
 * recycled through a ViewHolder stored in the view's tag. The icon is loaded from a remote URL
 * when the entry has a picture path, and from the entry's drawable id when it does not. The
 * backing list can be replaced through the setter.
 */
package com.talrolia.intelligenceportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal_demo.util.ImageUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

/**
 * desc: 我的模块适配器
 */
public class GridTempAdapter extends BaseAdapter {
    private List<CityMainName> gridModuleList;

    private Context mContext;

    public GridTempAdapter(Context context, List<CityMainName> list) {
        mContext = context;
        gridModuleList = list;
    }

    public List<CityMainName> getGridModuleList() {
        return gridModuleList;
    }

    public void setGridModuleList(List<CityMainName> gridModuleList) {
        this.gridModuleList = gridModuleList;
    }


    @Override
    public int getCount() {
        // The list must be non-null, or counting fails.
        return gridModuleList.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position itself, not the CityMainName; the entry is read through
        // getGridModuleList().
        return position;
    }

    class ViewHolder {
        TextView tv_name;
        ImageView img;
        CityMainName moudle;
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
        ViewHolder holder;
        System.out.println("--------hometemplate-------getView---" + postion);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_grid, null);
            holder.tv_name = (TextView) convertView.findViewById(com.hoge.hoosdk.R.id.tv_name);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            // The image tag is written only when the cell is first inflated, so a recycled cell
            // keeps the path of the entry it was created for.
            holder.img.setTag("" + gridModuleList.get(postion).getMoudlePicUrl());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.moudle = gridModuleList.get(postion);

        holder.tv_name.setText(holder.moudle.getName());

        String posturl = Constants.URLPRE_New + gridModuleList.get(postion).getMoudlePicUrl() + "@3x.png";
        if (holder.moudle.getMoudlePicUrl() != null && !"".equals(holder.moudle.getMoudlePicUrl())) {
            ImageUtils.loadImage(holder.img, posturl, R.drawable.all_icon_default);
        } else {
            // With no picture path, the local resource id is shown directly and no network load
            // happens.
            holder.img.setImageResource(holder.moudle.getPicId());
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
