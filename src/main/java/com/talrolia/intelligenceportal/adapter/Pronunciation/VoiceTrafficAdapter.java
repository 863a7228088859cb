/*
 * Fills a list of road traffic rows, each showing an image, road name, direction and congestion
 * level. getView looks up a rounded image in PicCache by a key made of the update time and image
 * URL. If no image is cached, it records the key as in flight and asks HttpManger to fetch the
 * image. Rows are drawn from the caller's list, which the adapter holds by reference.
 */
package com.talrolia.intelligenceportal.adapter.Pronunciation;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.pronunciation.VoiceTrafficItemParse;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.PicCache;
import com.talrolia.intelligenceportal.utils.VoiceUtil;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class VoiceTrafficAdapter extends BaseAdapter {
	private double thresholdValue = 0.7;
	private LayoutInflater mLayoutInflater;
	private List<VoiceTrafficItemParse> objlist;
	private Context context;
	private HttpManger http;

	/**
	 * The list is kept as passed, so getCount and getView read its current contents on each call.
	 */
	public VoiceTrafficAdapter(Context context,
			List<VoiceTrafficItemParse> objlist,
			HttpManger http) {
		this.context = context;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.objlist = objlist;
		this.http = http;
	}

	@Override
	public int getCount() {
		return objlist.size();
	}

	@Override
	public Object getItem(int position) {
		return objlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means a fresh row is inflated and its views are looked up once;
		// recycled rows reuse the holder stored in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.v_traffic_road, null);
			viewHolder.mImg = (ImageView) convertView
					.findViewById(R.id.traffic_img);
			viewHolder.mTvTitle = (TextView) convertView
					.findViewById(R.id.tv_1);
			viewHolder.mTvPrompt = (TextView) convertView
					.findViewById(R.id.tv_2);
			viewHolder.mTv3 = (TextView) convertView
					.findViewById(R.id.tv_3);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final VoiceTrafficItemParse obj = objlist.get(position);

		// The default image is set first because a recycled row may still show the previous item's
		// bitmap.
		viewHolder.mImg.setImageResource(R.drawable.v_traffic_defaut);
		if (obj.getPic() != null && !obj.getPic().equals("")) {
			// Without an update time no cache key can be built, so the row keeps the default
			// image.
			if (obj.getUPDATETIME() != null) {
				// cache key is the update time followed by the full image URL
				String cacheKey = obj.getUPDATETIME()
						+ "http://traffic.example/njits_app" + obj.getPic();
				Bitmap bmp = PicCache
						.getTrafficBitmap(cacheKey);
				Bitmap rBitmap = VoiceUtil
						.getTrafficRoundedCornerBitmap(bmp);

				if (rBitmap != null) {
					viewHolder.mImg.setImageBitmap(rBitmap);
				} else if (!PicCache.isReqing(cacheKey)) {
					PicCache.addToReqVector(cacheKey);
					http.sendSearchImgRequest("http://traffic.example/njits_app"
							+ obj.getPic(), obj.getUPDATETIME());
				}
			}
		}

		viewHolder.mTvTitle.setText(obj.getROAD_NAME());
		String deg = "";

		// Levels A, B and C map to three labels; any other value leaves deg empty, giving just the
		// prefix.
		if (obj.getCONG_LEVEL().equals("A")) {
			deg = "拥堵";
		} else if (obj.getCONG_LEVEL().equals("B")) {
			deg = "缓行";
		} else if (obj.getCONG_LEVEL().equals("C")) {
			deg = "一般";
		}
		viewHolder.mTvPrompt.setText(obj
				.getDIRECTION());
		viewHolder.mTv3.setText("路况等级:" + deg);
		return convertView;
	}

	public final class ViewHolder {
		
		ImageView mImg;
		TextView mTvTitle;
		TextView mTvPrompt;
		TextView mTv3;
	}
}
