/*
 * Lists VideoInfo items with a title, a prefixed upload date and a thumbnail from the Universal
 * Image Loader, and highlights one selected row by text color. selectItem starts at 0, so the
 * first row is highlighted until setSelectItem picks another and rebinds the list. Rows reuse a
 * holder kept in the view tag. Every bind resets the text, colors and image, so nothing from the
 * recycled row's earlier position remains.
 */
package com.talrolia.intelligenceportal.adapter.education;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talrolia.intelligenceportal.model.education.VideoInfo;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class VideoAdapter extends BaseAdapter {

    private Context mContext;
    private List<VideoInfo> videoInfoList;
    /**
     * Index of the highlighted row. Out-of-range values leave every row in the default color.
     */
    private int selectItem = 0;

    public VideoAdapter(Context mContext, List<VideoInfo> videoInfoList) {
        this.mContext = mContext;
        this.videoInfoList = videoInfoList;

    }

    @Override
    public int getCount() {
        return videoInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
        // Triggers a rebind so that both the previously and the newly selected rows repaint.
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_video, null);
            holdView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holdView.tv_CreateDate = (TextView) convertView.findViewById(R.id.tv_CreateDate);
            holdView.img_video = (ImageView) convertView.findViewById(R.id.img_video);
            holdView.imageLoader = ImageLoader.getInstance();

            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }

        // Runs on every bind and makes sure the singleton loader is initialised before
        // displayImage, which requires it.
        holdView.imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        holdView.tv_title.setText(videoInfoList.get(position).getTitle());
        // The label prefix reads as upload time; the date is appended exactly as the model returns
        // it.
        holdView.tv_CreateDate.setText("上传时间: " + videoInfoList.get(position).getCreateDate());


        // Title and date share the selection color. Both branches set it so that recycled rows do
        // not keep a stale highlight.
        if (selectItem == position) {
            holdView.tv_title.setTextColor(Color.parseColor("#4d7bfe"));
            holdView.tv_CreateDate.setTextColor(Color.parseColor("#4d7bfe"));
        } else {
            holdView.tv_title.setTextColor(Color.parseColor("#333333"));
            holdView.tv_CreateDate.setTextColor(Color.parseColor("#333333"));

        }

        // One placeholder is used while loading, on failure and for an empty path. Thumbnails are
        // cached in memory only and decoded as RGB_565, two bytes per pixel.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.kx_default) // 设置图片下载期间显示的图片
                .showImageOnFail(R.drawable.kx_default) // 设置图片加载或解码过程中发生错误显示的图片
                .showImageForEmptyUri(R.drawable.kx_default) // 设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build(); // 创建配置过得DisplayImageOption对象
        // getPicPath supplies the thumbnail URI, and the placeholder shows until the image loads.
        holdView.imageLoader.displayImage(
                videoInfoList.get(position).getPicPath(), holdView.img_video,
                options);

        return convertView;
    }

    class HoldView {
        private TextView tv_title;
        private TextView tv_CreateDate;
        private ImageView img_video;
        private ImageLoader imageLoader;

    }
}
