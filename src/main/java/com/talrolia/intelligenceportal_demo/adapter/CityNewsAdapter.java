/*
 * Builds the rows of a short news list, capped at the first three items. Each row shows the
 * article title and formatted publish time, plus a left icon and a right thumbnail loaded from the
 * article's image address. Rows reuse recycled views through a ViewHolder kept in the view tag.
 */
package com.talrolia.intelligenceportal_demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.NewsInfo;
import com.talrolia.intelligenceportal_demo.util.ImageUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.List;

public class CityNewsAdapter extends BaseAdapter {
	
	List<NewsInfo> list = new ArrayList<NewsInfo>();
	private Context mContext;
	
	public CityNewsAdapter(Context context, List<NewsInfo> list) {
		super();
		mContext = context;
		try {
			this.list = list;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		// Caps the row count at three: five articles show three rows, two articles show two.
		return (list.size() <= 3) ? list.size() : 3;
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId carry no data here, so any click handling must look the article up
		// in the list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.news_item, null);

			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.img_right = (ImageView) convertView.findViewById(R.id.img_right);
			holder.img_left = (ImageView) convertView.findViewById(R.id.img_left);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Position is always below getCount, which never exceeds list.size(), so this lookup stays
		// in range.
		NewsInfo newsInfo = list.get(position);
		// 文章时间
		String published_format = newsInfo.getPublished_format();
		// 文章标题
		String title = newsInfo.getTitle();
		// 文章图片
		String thumb = newsInfo.getThumb();
		// 文章置顶
		String stick = newsInfo.getStick();
		// The thumbnail view is tagged with the address of the image it should show.
		holder.img_right.setTag(thumb);
		holder.tv_title.setText(title);
		holder.tv_time.setText(published_format);
		// The placeholder is set before the load starts, so a recycled row does not keep another
		// article's thumbnail.
		holder.img_right.setImageResource(R.drawable.city_webdefault);
		if ("1".equals(stick)) {
			holder.img_left.setImageResource(R.drawable.icon);
		} else {
			holder.img_left.setImageResource(R.drawable.icon);
		}
		ImageUtils.loadImageSrc(holder.img_right, thumb, R.drawable.city_webdefault);
		// CENTER_CROP fills the thumbnail frame and crops whatever overflows instead of letting
		// the image leave gaps.
		holder.img_right.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return convertView;
	}

	/**
	 * 用来存放控件
	 * 
	 */
	class ViewHolder {
		/**
		 * Cached child views of one news row.
		 */
		private ImageView img_right;
		private TextView tv_time;
		private TextView tv_title;
		private ImageView img_left;
	}
}
