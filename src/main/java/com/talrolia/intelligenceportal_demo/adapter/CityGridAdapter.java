/*
 * Builds a grid of menu cells from a list of TemplateInfo and pads the grid so its last row of
 * four is always full. getView reuses cell views by keeping a ViewHolder in each view's tag.
 * Positions inside the list get a name and a remote icon. Positions past the list's end become
 * blank cells with the default icon.
 */
package com.talrolia.intelligenceportal_demo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.model.city.TemplateInfo;
import com.talrolia.intelligenceportal.net.CacheManager;
import com.talrolia.intelligenceportal.net.image.BitmapCache;
import com.talrolia.intelligenceportal.utils.ImageUtils;
import com.talrolia.intelligenceportal.view.city.MenuCell;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class CityGridAdapter extends BaseAdapter {

	/**
	 * Backing data read directly by getCount and getView, so it must be non-null before the grid
	 * asks for cells.
	 */
	List<TemplateInfo> list;

	Context context;

	ImageLoader imageLoader;

	RequestQueue requestQueue;

	/**
	 * Adapters share the app's one Volley request queue; each builds its own bitmap cache.
	 */
	public CityGridAdapter(Context ctx, List<TemplateInfo> list) {

		context = ctx;

		this.list = list;

		requestQueue = IpApplication.getHttpQueues();

		BitmapCache bitmapCache = CacheManager.newBitmapCache();

		bitmapCache.setImageType(IpApplication.getInstance().getPackageName()
				+ ".png");

		imageLoader = new ImageLoader(requestQueue, bitmapCache);

	}

	@Override
	public int getCount() {
		int count;
		// Rounds the size up to a multiple of four: 10 items gives (10/4+1)*4 = 12 cells, and an
		// empty list gives 0.
		if (list.size() % 4 == 0) {
			count = list.size();
		} else {
			count = (list.size() / 4 + 1) * 4;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the TemplateInfo at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A fresh view gets its holder stored as its tag; a recycled view reuses that holder, so
		// the view lookups run once per view.
		if (convertView == null) {
			MenuCell cell = new MenuCell(context);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.new_city_grid_item, null);

			holder = new ViewHolder();

			holder.text = cell.getTextView();
			holder.icon = cell.getImageView();
			holder.text = (TextView) convertView.findViewById(R.id.textItem);
			holder.icon = (ImageView) convertView.findViewById(R.id.imgItem);
			holder.imgRedDot = (ImageView) convertView.findViewById(R.id.imgMenuRedDot);
			convertView.setBackgroundResource(R.drawable.selector_new_grid_item);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Resets the icon first so a recycled view does not keep the previous cell's picture while
		// the new image loads.
		holder.icon.setImageResource(R.drawable.city_webdefault);

		// Any position at or beyond list.size() is one of the padding cells added by getCount.
		if (position < list.size()) {
			// Real cells stay non-clickable so the grid's item click handling receives their taps.
			convertView.setClickable(false);
			holder.text.setText(list.get(position).getName());

			// The image URL is the shared prefix, then the item's pic value, then a fixed
			// "@all-4x.png" suffix.
			String url = Constants.URLPRE_New + list.get(position).getPic() + "@all-4x.png";
			ImageUtils.loadImage(holder.icon, url, R.drawable.city_webdefault, context);
		} else {
			// Padding cells that fill up the last row
			holder.icon.setImageResource(R.drawable.city_webdefault);
			holder.text.setText("");
			// Making a padding cell clickable lets the cell take its own taps, so they are not
			// reported as item clicks.
			convertView.setClickable(true);
		}

		return convertView;
	}

	public static class ViewHolder {
		TextView text;

		ImageView icon;
		ImageView imgRedDot;
		Bitmap bitmap;

		String url;
	}

	public List<TemplateInfo> getList() {
		return list;
	}

	public void setList(List<TemplateInfo> list) {
		this.list = list;
	}

}
