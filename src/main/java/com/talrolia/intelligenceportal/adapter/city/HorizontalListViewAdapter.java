/*
 * Feeds a horizontal list with one cell per TemplateInfo, showing its name and an icon downloaded
 * through Volley. getView inflates the cell layout once and keeps its views in a ViewHolder stored
 * on the cell's tag. Each bind resets the icon to a placeholder, tags the icon with the image URL
 * and asks the ImageLoader for it. The listener shows the bitmap only if the icon's tag still
 * matches. The holder keeps the last bitmap and URL, so rebinding the same URL reuses the bitmap
 * without a new request.
 */
package com.talrolia.intelligenceportal.adapter.city;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.model.city.TemplateInfo;
import com.talrolia.intelligenceportal.net.CacheManager;
import com.talrolia.intelligenceportal.net.image.BitmapCache;
import com.talrolia.intelligenceportal.view.city.MenuCell;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter{
    Context               context;
    List<TemplateInfo>    templateInfoList;
    
    RequestQueue requestQueue;
    ImageLoader imageLoader;

    /**
     * All adapters share the app's one Volley request queue; each makes an image loader over a new bitmap cache
     * typed with the package name plus ".png".
     */
    public HorizontalListViewAdapter(Context context, List<TemplateInfo> templateInfoList) {
        this.context = context;
        this.templateInfoList = templateInfoList;
        requestQueue = IpApplication.getHttpQueues();
        BitmapCache cache=CacheManager.newBitmapCache();
        cache.setImageType(IpApplication.getInstance().getPackageName()+".png");
        imageLoader = new ImageLoader(requestQueue,cache);
    }

    @Override
    public int getCount() {
        return templateInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the TemplateInfo; callers read entries through
        // getList().
        return position;
    }

    @Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			MenuCell menuCell = new MenuCell(context);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_grid, null);
			holder = new ViewHolder();
			holder.text = menuCell.getTextView();
			holder.icon = menuCell.getImageView();
			holder.text = (TextView) convertView.findViewById(R.id.textItem);
			holder.icon = (ImageView) convertView.findViewById(R.id.imgItem);
			holder.imgRedDot = (ImageView) convertView.findViewById(R.id.imgMenuRedDot);
			holder.grid_layout = (LinearLayout) convertView.findViewById(R.id.grid_layout);

			convertView.setBackgroundResource(R.drawable.selector_new_grid_item);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reset first so a recycled cell does not keep the previous template's icon while the new
		// one loads.
		holder.icon.setImageResource(R.drawable.city_webdefault);
		if (position < templateInfoList.size()) {
			holder.text.setText(templateInfoList.get(position).getName());
			// The server path gets the URLPRE_New prefix and the "@city-6x.png" suffix, and this
			// full string is both the request URL and the icon's tag.
			final String pic = Constants.URLPRE_New + templateInfoList.get(position).getPic()
					+ "@city-6x.png";
			// The tag records which URL this cell currently wants. A callback for a cell since
			// rebound to another item finds a different tag and changes nothing.
			holder.icon.setTag(pic);
			ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if (pic.equals(holder.icon.getTag())) {
						holder.icon.setImageResource(R.drawable.city_webdefault);
					}
				}

				@Override
				public void onResponse(final ImageLoader.ImageContainer container, boolean arg1) {
					// Volley can call this at once with a null bitmap when the image is not
					// cached, so only a non-null bitmap for the still-current URL is shown and
					// remembered.
					if (holder.icon.getTag().equals(container.getRequestUrl())) {
						if (container.getBitmap() != null) {
							holder.icon.setImageBitmap(container.getBitmap());
							holder.bitmap = container.getBitmap();
							holder.url = container.getRequestUrl();
							parent.postInvalidate();
						}
					}
				}

			};
			// A new URL clears the remembered bitmap and starts a request decoded to at most three
			// icon widths by one icon height. The same URL with a remembered bitmap reuses that
			// bitmap.
			if (pic != null && !"".equals(pic) && !pic.equals(holder.url)) {
				holder.bitmap = null;
			imageLoader.get(pic, listener, context.getResources().getDimensionPixelSize(R.dimen.gridiconwidth_city) * 3, context.getResources()
					.getDimensionPixelSize(R.dimen.gridiconheight_city));
			} else if (pic != null && !"".equals(pic) && holder.bitmap != null
					&& pic.equals(holder.url)) {
				holder.icon.setImageBitmap(holder.bitmap);
			} else {
				holder.icon.setImageResource(R.drawable.city_webdefault);
			}

			// Filled cells stay non-clickable so taps reach the list's item-click handling; cells
			// past the list end are made clickable, so they take taps themselves.
			convertView.setClickable(false);
		} else {
			holder.icon.setImageResource(R.drawable.city_main_empty);
			holder.text.setText("");
			convertView.setClickable(true);
		}
		return convertView;
	}

    /**
     * Held on each cell's tag; url and bitmap record the last image that actually arrived for that
     * cell.
     */
    static public class ViewHolder {
        ImageView icon;
        TextView text;
        ImageView imgRedDot;
        LinearLayout grid_layout;
        String url;
        Bitmap bitmap;
    }

    
	public List<TemplateInfo> getList() {
		return templateInfoList;
	}

	/**
	 * Replaces only the reference; call notifyDataSetChanged afterwards so the list redraws.
	 */
	public void setList(List<TemplateInfo> list) {
		this.templateInfoList = list;
	}

    @Override
    public long getItemId(int position) {
        return position;
    }

}
