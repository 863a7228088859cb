/*
 * Adapter for a draggable grid of menu modules, used in two modes: with isTop set it shows the
 * user's own modules, otherwise the full module list. getView chooses which edit icons to show
 * from isTop, isEdit, the module title and, for the full list, whether the module's key already
 * appears in mAllInfo's grid module list. Drag support comes through DragGridBaseAdapter:
 * setHideItem hides the cell being dragged and reorderItems moves an entry in moduleList and, when
 * it is non-empty, in mMyModule at the same indices. Both lists are the caller's own objects, so
 * reordering changes them directly.
 */
package com.talrolia.intelligenceportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.dragablegrid.DragGridBaseAdapter;
import com.talrolia.intelligenceportal.model.city.AllInfo;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal_demo.util.ImageUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * 功能：菜单模块区域适配器
 */
public class AllGridAdapter extends BaseAdapter implements
        DragGridBaseAdapter {
    List<CityMainName> moduleList = new ArrayList<CityMainName>();

    /**
     * Reordered in step with moduleList, so when non-empty it must hold one entry per module in
     * the same order.
     */
    List<String> mMyModule = new ArrayList<String>();
    //是否长按可编辑
    private boolean isEdit = false;
    //是否顶部
    private boolean isTop = false;

    /**
     * Holds the top region's modules; the full-list mode checks keys against it to mark a module
     * as already added.
     */
    private AllInfo mAllInfo = new AllInfo();

    private Context mContext;

    public AllGridAdapter(Context context, List<CityMainName> list) {
        // Defaults to the full-list mode (isTop false).
        this(context, list, false);
    }

    public AllGridAdapter(Context context, List<CityMainName> list, boolean istop) {
        this.isTop = istop;
        this.mContext = context;
        this.moduleList = list;
    }

    public void setMyModule(List<String> modules) {
        mMyModule = modules;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public AllInfo getmAllInfo() {
        return mAllInfo;
    }

    public void setmAllInfo(AllInfo allInfo) {
        this.mAllInfo = allInfo;
    }

    @Override
    public int getCount() {
        System.out.println("----getCount--" + moduleList.size());
        return moduleList.size();
    }

    /**
     * getItem returns null and getItemId 0 for every position, so callers cannot fetch modules
     * through these methods.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Guard that returns an empty placeholder view when there are no modules, before
        // moduleList is read.
        if (getCount() == 0) {
            return new LinearLayout(mContext);
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewHolder viewHolder;
        // Views are inflated only once per cell; recycled cells reuse the child views cached in
        // the ViewHolder tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lc_all_main_itema, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView
                    .findViewById(R.id.lc_all_item_icon);
            viewHolder.textTitle = (TextView) convertView
                    .findViewById(R.id.lc_all_item_text);
            viewHolder.imgAdd = (ImageView) convertView
                    .findViewById(R.id.lc_all_item_add);
            viewHolder.imgAdded = (ImageView) convertView
                    .findViewById(R.id.lc_all_item_added);
            viewHolder.imgRemove = (ImageView) convertView
                    .findViewById(R.id.lc_all_item_remove);
            viewHolder.layoutEdit = (RelativeLayout) convertView
                    .findViewById(R.id.lc_all_item_edit);
            viewHolder.layoutEditBg = (RelativeLayout) convertView
                    .findViewById(R.id.lc_all_item_editbg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //加载数据
        CityMainName data = moduleList.get(position);
        // The icon URL is URLPRE_New, then the module's picture path, then "@all-4x.png"; for a
        // path "m/icon" it ends in "m/icon@all-4x.png".
        String img_path = Constants.URLPRE_New + data.getMoudlePicUrl() + "@all-4x.png";
        String text_title = data.getName();
        String key = data.getKey();
        viewHolder.textTitle.setText(text_title);
        System.out.println("-----isEdit-----" + isEdit);
        if (isTop) {
            System.out.println("-----isTop---true");
            // A null or empty title marks a blank slot in the top region: it stays clickable and
            // its edit overlay is hidden while still taking space.
            if (text_title == null || text_title.equals("")) {
                convertView.setClickable(true);//点击事件响应
                viewHolder.layoutEditBg.setVisibility(View.GONE);
                viewHolder.layoutEdit.setVisibility(View.INVISIBLE);
            } else {
                // In edit mode a named top module ignores clicks and shows only the remove icon;
                // outside edit mode all three icons are hidden.
                if (isEdit) {
                    convertView.setClickable(false);//点击事件不响应
                    viewHolder.layoutEditBg.setVisibility(View.GONE);
                    viewHolder.layoutEdit.setVisibility(View.VISIBLE);
                    viewHolder.imgRemove.setVisibility(View.VISIBLE);//显示删除图标
                    viewHolder.imgAdded.setVisibility(View.INVISIBLE);//已置顶的显示的图标，暂时隐藏
                    viewHolder.imgAdd.setVisibility(View.INVISIBLE);//添加的图标，顶部不显示
                } else {
                    viewHolder.imgAdd.setVisibility(View.INVISIBLE);//添加的图标，顶部不显示
                    viewHolder.imgAdded.setVisibility(View.INVISIBLE);
                    viewHolder.imgRemove.setVisibility(View.INVISIBLE);//删除按钮隐藏，顶部
                }
            }
        } else {
            if (isEdit) {
                viewHolder.layoutEditBg.setVisibility(View.GONE);
                viewHolder.layoutEdit.setVisibility(View.VISIBLE);
                //判断底部区域是否在顶部region已存在，为了显示已添加的图标状态
                boolean mQual = false;
                List<CityMainName> mList = mAllInfo.getGridModuleList();
                if (mList != null) {
                    System.out.println("------moduleList-----" + mList.size());
                    for (int i = 0; i < mList.size(); i++) {
                        String mk = mList.get(i).getKey();
                        System.out.println("------moduleList---added--" + key + "|" + mk);
                        if (key.equals(mk)) {
                            mQual = true;
                            break;
                        }
                    }
                }
                if (mQual) {//已添加的显示已添加的图标，隐藏加号
                    viewHolder.imgAdded.setVisibility(View.VISIBLE);
                    viewHolder.imgRemove.setVisibility(View.INVISIBLE);
                    viewHolder.imgAdd.setVisibility(View.INVISIBLE);
                } else {//未添加的显示添加按钮
                    viewHolder.imgAdd.setVisibility(View.VISIBLE);
                    viewHolder.imgRemove.setVisibility(View.INVISIBLE);
                    viewHolder.imgAdded.setVisibility(View.INVISIBLE);
                }
            } else {//删除按钮隐藏，添加按钮隐藏
                viewHolder.imgAdd.setVisibility(View.INVISIBLE);
                viewHolder.layoutEditBg.setVisibility(View.GONE);//添加按钮背景隐藏，底部
                viewHolder.layoutEdit.setVisibility(View.INVISIBLE);
                viewHolder.imgRemove.setVisibility(View.INVISIBLE);
            }
        }

        //加载图标图片
        ImageUtils.loadImage(viewHolder.imageView, img_path, R.drawable.city_webdefault);

        // The cell being dragged is drawn invisible; every other cell is set visible again, which
        // matters because recycled views may carry the invisible state.
        if (mHidePosition == position) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public void reorderItems(int oldPosition, int newPosition) {
        System.out.println("--drag----reorderItems----" + oldPosition + "|" + newPosition);
        CityMainName temp = moduleList.get(oldPosition);
        if (oldPosition < newPosition) {
            for (int i = oldPosition; i < newPosition; i++) {
                Collections.swap(moduleList, i, i + 1);
            }
        } else if (oldPosition > newPosition) {
            for (int i = oldPosition; i > newPosition; i--) {
                Collections.swap(moduleList, i, i - 1);
            }
        }
        moduleList.set(newPosition, temp);

        // mMyModule is reordered with the same indices, so it must be at least as long as the
        // largest of the two positions or get and swap will throw.
        if (mMyModule != null && mMyModule.size() > 0) {
            String moudle = mMyModule.get(oldPosition);
            if (oldPosition < newPosition) {
                for (int i = oldPosition; i < newPosition; i++) {
                    Collections.swap(mMyModule, i, i + 1);
                }
            } else if (oldPosition > newPosition) {
                for (int i = oldPosition; i > newPosition; i--) {
                    Collections.swap(mMyModule, i, i - 1);
                }
            }
            mMyModule.set(newPosition, moudle);
        }
    }

    /**
     * INVALID_POSITION means no cell is hidden.
     */
    private int mHidePosition = AdapterView.INVALID_POSITION;

    @Override
    public void setHideItem(int hidePosition) {
        System.out.println("--drag----setHideItem----" + hidePosition);
        this.mHidePosition = hidePosition;
        notifyDataSetChanged();
    }

    class ViewHolder {
        private ImageView imageView;
        private TextView textTitle;
        private ImageView imgAdd;
        private ImageView imgAdded;
        private ImageView imgRemove;
        private RelativeLayout layoutEdit;
        private RelativeLayout layoutEditBg;
    }
}
