/*
 * Fills a grid of city module cells, rounding the count up to whole rows of three so that the last
 * row ends in empty filler cells. Each real cell first shows its item's name and local picture. It
 * then asks a Volley ImageLoader, backed by a bitmap cache, for the remote icon. The cell's
 * ViewHolder keeps the loaded bitmap and its URL, so a recycled cell showing the same item reuses
 * it without a new request. A list must be given through setmList or setList before the grid asks
 * for counts or views, and indexSelect picks the cell drawn with the selection background.
 */
package com.talrolia.intelligenceportal_demo.adapter;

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
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class MoreItemAdapter extends BaseAdapter {
    List<CityMainName> list;
    /**
     * Position drawn with the selection background; -1 matches no position, so no cell is
     * highlighted.
     */
    int indexSelect = -1;
    boolean showBorder = true;
    Context context;

    RequestQueue requestQueue;
    ImageLoader imageLoader;

    public MoreItemAdapter(Context context) {
        this.context = context;
        requestQueue = IpApplication.getHttpQueues();
        BitmapCache cache = CacheManager.newBitmapCache();
        cache.setImageType(IpApplication.getInstance().getPackageName() + ".png");
        // Every icon request in getView goes through this loader, which answers from the cache
        // when the URL is already there.
        imageLoader = new ImageLoader(requestQueue, cache);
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

    public void setmList(List<CityMainName> list) {
        this.list = list;
    }

    public int getCount() {
        // Rounds up to a multiple of three: 7 items give (7/3+1)*3 = 9 cells, 6 give 6, an empty
        // list gives 0. Positions at or past list.size() become filler cells in getView.
        return list.size() % 3 != 0 ? (list.size() / 3 + 1) * 3 : list.size();
    }

    /**
     * Returns the position itself rather than a list element, so filler positions that have no
     * element still get a value.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View root = null;
        final ViewHolder viewHolder;
        // A MoreCell is built only when there is nothing to recycle; its original text colors are
        // saved so later binds can restore them after the drag-add color.
        if (convertView == null) {
            MoreCell cell = new MoreCell(this.context);
            root = cell;

            viewHolder = new ViewHolder();
            viewHolder.text = cell.getTextView();
            viewHolder.icon = cell.getImageView();
            viewHolder.defaultTextColor = viewHolder.text.getTextColors();
            root.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            root = convertView;
        }

        // The background is set on every bind, so a recycled cell never keeps the highlight of the
        // position it showed before.
        if (indexSelect == position) {
            root.setBackgroundResource(R.drawable.city_main_select);
        } else {
            root.setBackgroundResource(R.drawable.transparent);
        }
        viewHolder.icon.setImageResource(R.drawable.city_webdefault);
        if (position < list.size()) {
            viewHolder.text.setText(list.get(position).getName());

            final String imageUrl = list.get(position).getMoudlePicUrl() + "@4x.png";
            viewHolder.moudle = list.get(position);
            // The icon's tag holds the URL this cell now wants; onResponse compares it with the
            // finished request, so a response arriving after the cell was rebound to another item
            // is ignored.
            viewHolder.icon.setTag(imageUrl);
            final ViewHolder holder = viewHolder;
            ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Falls back to the module's local picture; holder.moudle is null once the
                    // cell has been rebound as a filler.
                    if (holder.moudle != null) {
                        holder.icon.setImageResource(holder.moudle.getPicId());
                    }
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response,
                                       boolean isImmediate) {
                    if ((Constants.URLPRE + holder.icon.getTag()).equals(response.getRequestUrl())) {
                        if (response.getBitmap() != null) {
                            holder.icon.setImageBitmap(response.getBitmap());
                            holder.bitmap = response.getBitmap();
                            holder.url = response.getRequestUrl();
                            // Invalidates the grid from the callback so the new bitmap gets drawn.
                            parent.postInvalidate();
                        }
                    }
                }
            };
            // 判断是否图标加载完成
            if (imageUrl != null && !"".equals(imageUrl) && !(Constants.URLPRE + imageUrl).equals(viewHolder.url)) {
                // The stored URL differs from this item's, so it shows the local picture, drops
                // the old bitmap and requests the remote icon at three icon widths by one icon
                // height.
                viewHolder.icon.setImageResource(list.get(position).getPicId());
                viewHolder.bitmap = null;
                imageLoader.get(Constants.URLPRE + imageUrl, listener, context.getResources().
                                getDimensionPixelSize(R.dimen.gridiconwidth) * 3,
                        context.getResources().
                                getDimensionPixelSize(R.dimen.gridiconheight));
            } else if (imageUrl != null && !"".equals(imageUrl) && viewHolder.bitmap != null && (Constants.URLPRE + imageUrl).equals(viewHolder.url)) {
                // Same URL as the last successful load on this holder, so the kept bitmap is
                // reused with no new request.
                viewHolder.icon.setImageBitmap(viewHolder.bitmap);
            } else {
                viewHolder.icon.setImageResource(list.get(position).getPicId());
            }
            root.setClickable(false);
            // Items whose local picture is the drag-add drawable get the drag-add text color; the
            // others get the saved default, which undoes that color on a recycled cell.
            if (list.get(position).getPicId() == R.drawable.city_drag_add) {
                viewHolder.text.setTextColor(context.getResources().getColor(R.color.city_drag_add));
            } else {
                viewHolder.text.setTextColor(viewHolder.defaultTextColor);
            }
        } else {
            // Clearing the tag and moudle makes any pending response or error for the previous
            // item leave this filler cell alone.
            viewHolder.icon.setTag(null);
            viewHolder.moudle = null;
            viewHolder.icon.setImageResource(R.drawable.city_main_empty);
            viewHolder.text.setText("");
            root.setClickable(true);
        }
        int size = list.size();
        int lastNum = size % 3;
        int lists = size / 3;
        if (!showBorder) {
            RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        }
        return root;
    }

    /**
     * Per-cell state kept in the cell's tag: the views, the bound module, and the URL and bitmap
     * of the last icon loaded into it, which getView compares to skip repeat requests.
     */
    public static class ViewHolder {
        ImageView icon;
        TextView text;
        CityMainName moudle;
        String url;
        Bitmap bitmap;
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
     * Same effect as setmList; the grid only redraws after notifyDataSetChanged is called.
     */
    public void setList(List<CityMainName> list) {
        this.list = list;
    }


}
