/*
 * Shows rows of summary text and a cover image for a list of ScientificBean items, loading each
 * cover through Universal Image Loader with one placeholder drawable used while loading, on
 * failure and for an empty address. Tapping a row opens SportsWebViewActivity with that item's
 * source label and url. Row views are recycled through a HoldView tag that holds the text view,
 * the round-corner image view, the clickable container and the shared ImageLoader singleton.
 */
package com.talrolia.intelligenceportal.adapter.scientific;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talrolia.intelligenceportal.activity.sports.SportsWebViewActivity;
import com.talrolia.intelligenceportal.model.scientific.ScientificBean;
import com.talrolia.intelligenceportal.utils.XCRoundRectImageView;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

/**
 * @Description 科业生产适配器
 */
public class ScientificAdapter extends BaseAdapter{
	private List<ScientificBean> detail;
	private Context mContext;
	
	public ScientificAdapter(Context context,List<ScientificBean> list){
		this.mContext = context;
		this.detail = list;
	}
	
	@Override
	public int getCount() {
		return detail.size();
	}

	@Override
	public Object getItem(int position) {
		// Callers get the position back, boxed as an Integer, rather than the bean at that
		// position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		HoldView holdview = null;
		if(convertView == null){
			holdview = new HoldView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_scientific, null);
			holdview.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holdview.img_scientific = (XCRoundRectImageView) convertView.findViewById(R.id.img_scientific);
			holdview.rel_item = (RelativeLayout) convertView.findViewById(R.id.rel_item);
			// getInstance returns the same loader for every row, so each HoldView points to one
			// shared object.
			holdview.imageLoader = ImageLoader.getInstance();
			convertView.setTag(holdview);
		}
		holdview = (HoldView) convertView.getTag();
        
		// The singleton must be initialised with a configuration before displayImage below is
		// called, so this runs before any cover is requested.
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(mContext);
		holdview.imageLoader.init(config);
		
		holdview.tv_content.setText(detail.get(position).getSummary());

		// RGB_565 uses two bytes per pixel instead of four for ARGB_8888, so each cached cover
		// takes half the memory; covers are cached in memory only and never written to disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.kx_default)
				.showImageOnFail(R.drawable.kx_default)
				.showImageForEmptyUri(R.drawable.kx_default).cacheInMemory(true)
				.cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565)
				.build();	
		
		holdview.imageLoader.displayImage(detail.get(position).getCover(),holdview.img_scientific, options);
		// A new listener replaces the old one on each bind and captures this call's final
		// position, so a recycled row opens the item it now shows rather than the one it showed
		// before.
		holdview.rel_item.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				if (detail == null)
					return;
					
				Intent intent = new Intent(mContext,SportsWebViewActivity.class);
				// The item's source label is sent under the key "title" and its link under "url".
				intent.putExtra("title", detail.get(position).getSourceLabel());
				intent.putExtra("url", detail.get(position).getUrl());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class HoldView{
		private TextView tv_content;
		private XCRoundRectImageView img_scientific;
		private ImageLoader imageLoader;
		private RelativeLayout rel_item;
	}
}
