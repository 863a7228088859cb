/*
 * Describes one grid cell as an id, a drawable resource id and a label, and builds the list of
 * four cells for the grid. Which cells go into that list depends on the role-authorization flag
 * read from the application singleton at call time.
 */
package com.talrolia.intelligenceportal_demo.entity;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.List;

public class GridViewItemEntity {
    private int _id;
    private int imgRes;//图标
    private String content;//文字内容

    public GridViewItemEntity(int _id, int imgRes, String content){
        this._id = _id;
        this.imgRes = imgRes;
        this.content = content;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Builds a new list on every call, and both branches add exactly four entries.
     */
    public static List<GridViewItemEntity> getList(){
        List<GridViewItemEntity> list = new ArrayList<GridViewItemEntity>();
        String isRoleAuth = IpApplication.getInstance().getIsRoleAuth();
        // The literal is compared first, so a null flag is not dereferenced; null or any value
        // other than "0" takes the else branch.
        if ("0".equals(isRoleAuth)){
            // In this branch ids differ from list positions: position 0 holds id 4 and positions 1
            // to 3 hold ids 0 to 2, so a cell is told apart by get_id(), not by its index.
            list.add(new GridViewItemEntity(4, R.drawable.new_city_grid_item_data, "数据专报"));
            list.add(new GridViewItemEntity(0, R.drawable.new_city_grid_item_traffic, "公交出行"));
            list.add(new GridViewItemEntity(1, R.drawable.new_city_grid_item_yuyue, "预约挂号"));
            list.add(new GridViewItemEntity(2, R.drawable.new_city_grid_item_show, "文化生活"));
        }else {
            // Here ids 0 to 3 match positions 0 to 3.
            list.add(new GridViewItemEntity(0, R.drawable.new_city_grid_item_traffic, "公交出行"));
            list.add(new GridViewItemEntity(1, R.drawable.new_city_grid_item_yuyue, "预约挂号"));
            list.add(new GridViewItemEntity(2, R.drawable.new_city_grid_item_show, "文化生活"));
            list.add(new GridViewItemEntity(3, R.drawable.new_city_grid_item_njzx, "南京资讯"));
        }
        return list;
    }
}
