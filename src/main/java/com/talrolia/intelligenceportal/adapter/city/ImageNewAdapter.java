/*
 * Fills a four-column grid of city modules, padded to whole rows, whose icons come from the
 * network, with each entry's local drawable as the fallback. Each bind shows the local icon and
 * tags the image view with the module's picture path plus "@4x.png". It then requests
 * Constants.URLPRE plus that path through an ImageLoader on the app's shared queue. The holder
 * remembers the last bitmap and full URL, so rebinding the same module skips the request.
 * Selection, a label color for the drag-add entry and the dividers are set per position, and
 * turning showBorder off re-anchors the dividers with new layout params.
 */
package com.talrolia.intelligenceportal.adapter.city;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal.net.CacheManager;
import com.talrolia.intelligenceportal.net.image.BitmapCache;
import com.talrolia.intelligenceportal.view.city.MenuCell;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class ImageNewAdapter extends BaseAdapter {
    Context              context;
    List<CityMainName>   list;
    int                  indexSelect = -1;
    /**
     * Read on every bind; false makes getView give both dividers fresh parent-aligned layout
     * params.
     */
    boolean showBorder = true;

	RequestQueue requestQueue;
    ImageLoader imageLoader;

    
    
    /**
     * Adapters share the app's one Volley request queue; each makes an image loader over a new bitmap cache
     * typed with the package name plus ".png".
     */
    public ImageNewAdapter(Context context, List<CityMainName> list) {
        this.context = context;
        this.list = list;
        requestQueue = IpApplication.getHttpQueues();
        BitmapCache cache=CacheManager.newBitmapCache();
        cache.setImageType(IpApplication.getInstance().getPackageName()+".png");
        imageLoader = new ImageLoader(requestQueue,cache);
    }

   
    
    public int getIndexSelect() {
        return indexSelect;
    }

    public void setIndexSelect(int indexSelect) {
        this.indexSelect = indexSelect;
    }

    public boolean isShowBorder() {
		return showBorder;
	}



	public void setShowBorder(boolean showBorder) {
		this.showBorder = showBorder;
	}



	@Override
    public int getCount() {
    	int count = 0;
        // Same rounding as the other grids: 5 items give 8 cells, 12 items give 12.
        if(list.size() % 4 != 0)
        	count = (list.size() / 4 + 1) * 4;
        else
        	count =list.size();
        
        return count;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			MenuCell menuCell = new MenuCell(context);
			convertView = menuCell;
			holder = new ViewHolder();
			holder.text = menuCell.getTextView();
			// Captured once from the freshly built cell, so the drag-add recoloring below can be
			// undone when the cell is reused.
			holder.defaultTextColor = holder.text.getTextColors();
			holder.icon = menuCell.getImageView();
			holder.imgBottom = menuCell.getImgBottom();
			holder.imgRight = menuCell.getImgRight();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (indexSelect == position){
			convertView.setBackgroundResource(R.drawable.city_main_select);
		}else{
			convertView.setBackgroundResource(R.drawable.transparent);
		}
		// Cleared before binding so a recycled cell drops the previous module's icon.
		holder.icon.setImageResource(R.drawable.city_webdefault);
		if (position < list.size()) {
			holder.text.setText(list.get(position).getName());
			// The tag holds this path without the URLPRE prefix, while holder.url holds the full
			// request URL, so the comparisons below add the prefix.
			final String pic=list.get(position).getMoudlePicUrl()+"@4x.png";
			// Stored so the error callback can fall back to this module's local icon.
			holder.moudle = list.get(position);
			holder.icon.setTag(pic);
			ImageLoader.ImageListener listener=new ImageLoader.ImageListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// A recycled cell that now shows another item is left as it is.
					if(pic.equals(holder.icon.getTag())){
						holder.icon.setImageResource(holder.moudle.getPicId());
					}
				}

				@Override
				public void onResponse(final ImageLoader.ImageContainer container, boolean arg1) {
					// Adding the prefix to the tag rebuilds the request URL, and a mismatch means
					// the cell now shows another module. Volley may report a cache miss here at
					// once with a null bitmap, which is skipped.
					if((Constants.URLPRE+holder.icon.getTag()).equals(container.getRequestUrl())){
						if(container.getBitmap()!=null){
							holder.icon.setImageBitmap(container.getBitmap());
							holder.bitmap=container.getBitmap();
							holder.url=container.getRequestUrl();
							parent.postInvalidate();
						}
					}
				}

			};
		    // For a path p, if holder.url equals URLPRE+p and a bitmap is remembered, the second
		    // branch shows that bitmap again. Any other URL shows the local icon and requests an
		    // image at most three icon widths by one icon height.
		    if(pic!=null&&!"".equals(pic)&&!(Constants.URLPRE+pic).equals(holder.url)){
		    	holder.icon.setImageResource(list.get(position).getPicId());
		    	holder.bitmap=null;
		    	imageLoader.get(Constants.URLPRE + pic, listener, context.getResources()
		                .getDimensionPixelSize(R.dimen.gridiconwidth)*3, context.getResources()
		                .getDimensionPixelSize(R.dimen.gridiconheight));
		    }else if(pic!=null&&!"".equals(pic)&&holder.bitmap!=null&&(Constants.URLPRE+pic).equals(holder.url)){
		    	holder.icon.setImageBitmap(holder.bitmap);
		    }else{
		    	// Same URL but no bitmap remembered, so the local drawable stands in.
		    	holder.icon.setImageResource(list.get(position).getPicId());
		    }
		    
			holder.imgRight.setVisibility(View.VISIBLE);
			// Filled cells leave taps to the grid's item-click handling; padding cells below are
			// made clickable, so they absorb taps themselves.
			convertView.setClickable(false);
			// The drag-add entry is recognised by its local drawable and gets its own label color;
			// every other filled cell gets the captured default back.
			if(list.get(position).getPicId()==R.drawable.city_drag_add){
				holder.text.setTextColor(context.getResources().getColor(R.color.city_drag_add));
			}else{
				holder.text.setTextColor(holder.defaultTextColor);
			}
		}else{
			holder.icon.setImageResource(R.drawable.city_main_empty);
			holder.imgRight.setVisibility(View.GONE);
			holder.text.setText("");
			convertView.setClickable(true);
		}
			holder.imgBottom.setImageResource(R.drawable.city_city_h);
			holder.imgRight.setImageResource(R.drawable.city_city_v);
		// Applied after the branch above, so it decides the right divider for every cell: hidden
		// only in the fourth column.
		if(position%4 == 3){
			holder.imgRight.setVisibility(View.GONE);
		}else{
			holder.imgRight.setVisibility(View.VISIBLE);
		}
		// cells in the last row get no bottom divider
		if( position >= (((list.size()%4 == 0) ? (list.size() / 4) : (list.size() / 4 + 1)) - 1)*4){
			// With 12 items there are 3 rows, so the threshold is (3-1)*4 = 8 and positions 8 to
			// 11 drop the bottom divider.
			holder.imgBottom.setVisibility(View.GONE);
		}else{
			holder.imgBottom.setVisibility(View.VISIBLE);
		}
		if(!showBorder){
			RelativeLayout.LayoutParams flags_param = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);// 定义布局参数
			// -1 equals RelativeLayout.TRUE, which switches the parent-alignment rule on.
			flags_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);// 指定布局位于父布局右侧
			
			RelativeLayout.LayoutParams img_param = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);// 定义布局参数
			img_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);// 指定布局位于父布局底部
			
			// New params are built on each bind, so any earlier size or rules on both dividers are
			// replaced.
			holder.imgRight.setLayoutParams(flags_param);
			holder.imgBottom.setLayoutParams(img_param);
		}
		return convertView;
	}

    /**
     * Kept on each cell's tag; url and bitmap are the last image that arrived for the cell, and
     * moudle is the entry it was last bound to.
     */
    public static class ViewHolder {
        ImageView icon;
        TextView text;
        ImageView imgBottom;
        ImageView imgRight;
        String url;
        Bitmap bitmap;
        CityMainName moudle;
        ColorStateList defaultTextColor;
		public CityMainName getMoudle() {
			return moudle;
		}
		public void setMoudle(CityMainName moudle) {
			this.moudle = moudle;
		}
        
    }

    
	public List<CityMainName> getList() {
		return list;
	}

	/**
	 * Replaces only the reference; callers call notifyDataSetChanged so the grid redraws.
	 */
	public void setList(List<CityMainName> list) {
		this.list = list;
	}



	@Override
	public long getItemId(int position) {
		return position;
	}
}
