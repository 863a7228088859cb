/*
 * Fills a four-column grid of city menu cells from CityMainName entries, each with a local
 * drawable icon and a name. getCount pads the cell count up to whole rows, and getView draws the
 * padding cells as empty placeholders. Cells are MenuCell views reused through a ViewHolder tag.
 * The selected position gets a highlight background, and the right and bottom dividers are shown
 * or hidden by column and row, with their images chosen by the constructor's index.
 */
package com.talrolia.intelligenceportal.adapter.city;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal.view.city.MenuCell;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

public class ImageAdapter extends BaseAdapter {
    Context              context;
    List<CityMainName>   list;
    /**
     * -1 means no cell is highlighted, since positions start at 0.
     */
    int                  indexSelect = -1;
    private int index;

    public ImageAdapter(Context context, List<CityMainName> list, int i) {
        this.context = context;
        this.list = list;
        this.index = i;
    }

   
    
    public int getIndexSelect() {
        return indexSelect;
    }

    public void setIndexSelect(int indexSelect) {
        this.indexSelect = indexSelect;
    }

    @Override
    public int getCount() {
    	int count = 0;
        // Rounds up to a multiple of four: 6 items give (6/4+1)*4 = 8 cells, 8 items give 8, and
        // an empty list gives 0.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			MenuCell menuCell = new MenuCell(context);
			convertView = menuCell;
			holder = new ViewHolder();
			holder.text = menuCell.getTextView();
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
			convertView.setBackgroundResource(R.drawable.city_main_select_1);
		}
		if (position < list.size()) {
			holder.text.setText(list.get(position).getName());
			holder.icon.setImageResource(list.get(position).getPicId());
			holder.imgRight.setVisibility(View.VISIBLE);
		}else{
			holder.text.setText("");
			holder.icon.setImageResource(R.drawable.city_main_empty);
			holder.imgRight.setVisibility(View.GONE);
		}
		// An index of 1 selects one pair of divider images; any other value selects the other
		// pair.
		if(index==1 ){
			holder.imgBottom.setImageResource(R.drawable.city_qingao_h);
			holder.imgRight.setImageResource(R.drawable.city_qingao_v);
		}else{
			holder.imgBottom.setImageResource(R.drawable.city_city_h);
			holder.imgRight.setImageResource(R.drawable.city_city_v);
		}
		// Runs after the content branch, so this alone decides the right divider for every cell,
		// padding cells included: hidden in the fourth column (position%4 == 3), shown elsewhere.
		if(position%4 == 3){
			holder.imgRight.setVisibility(View.GONE);
		}else{
			holder.imgRight.setVisibility(View.VISIBLE);
		}
		// cells in the last row get no bottom divider
		if( position >= (((list.size()%4 == 0) ? (list.size() / 4) : (list.size() / 4 + 1)) - 1)*4){
			// With 6 items there are 2 rows, so the threshold is (2-1)*4 = 4 and positions 4 to 7
			// lose the bottom divider.
			holder.imgBottom.setVisibility(View.GONE);
		}else{
			holder.imgBottom.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

    static class ViewHolder {
        ImageView icon;
        TextView text;
        ImageView imgBottom;
        ImageView imgRight;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
