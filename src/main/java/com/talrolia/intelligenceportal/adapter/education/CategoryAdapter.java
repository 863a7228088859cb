/*
 * Binds a list of CategoryInfo items to adapter rows that show the category name and a background
 * image loaded asynchronously through the Universal Image Loader singleton. Rows are recycled
 * through a holder kept in the view tag, so getView inflates only when no convert view is given
 * and otherwise rebinds the existing widgets.
 */
package com.talrolia.intelligenceportal.adapter.education;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talrolia.intelligenceportal.model.education.CategoryInfo;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, so changes to the caller's list appear after notifyDataSetChanged; it
     * must not be null because getCount reads its size.
     */
    private List<CategoryInfo> categoryInfoList;

    public CategoryAdapter(Context mContext, List<CategoryInfo> categoryInfoList) {
        this.mContext = mContext;
        this.categoryInfoList = categoryInfoList;

    }

    @Override
    public int getCount() {
        return categoryInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the CategoryInfo, so callers read the element
        // from their own list.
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
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_category, null);
            holdView.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            holdView.img_bg = (ImageView) convertView.findViewById(R.id.img_bg);
            // getInstance returns the shared singleton, so every holder refers to the same loader.
            holdView.imageLoader = ImageLoader.getInstance();
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        // Runs on every bind and makes sure the loader is initialised before displayImage, which
        // requires an initialised loader.
        holdView.imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        holdView.tv_name.setText(categoryInfoList.get(position).getName());

        // Options are rebuilt on each bind: one placeholder covers loading, failure and an empty
        // URI, images are cached in memory but not on disk, and RGB_565 uses two bytes per pixel
        // instead of four.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.kx_default) // 设置图片下载期间显示的图片
                .showImageOnFail(R.drawable.kx_default) // 设置图片加载或解码过程中发生错误显示的图片
                .showImageForEmptyUri(R.drawable.kx_default) // 设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build(); // 创建配置过得DisplayImageOption对象
        // Loads this position's image into the recycled ImageView, with the placeholder shown
        // until it arrives.
        holdView.imageLoader.displayImage(
                categoryInfoList.get(position).getImage(), holdView.img_bg,
                options);

        return convertView;
    }

    class HoldView {
        private TextView tv_name;
        private ImageView img_bg;
        private ImageLoader imageLoader;
    }
}
