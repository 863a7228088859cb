/*
 * Lists recently used modules. The constructor turns a list of keys into module entities looked up
 * through the application's module map, and getView shows each module's name and an icon loaded
 * through Volley's ImageLoader. Rows reuse views through a ViewHolder, which also keeps the
 * pending image request so a recycled row can cancel it.
 */
package com.talrolia.intelligenceportal.activity.searchservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.net.CacheManager;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.List;

public class ModuleSearchRecentuseAdapter extends BaseAdapter{
	/**
	 * Filled once in the constructor. getCount and getView read only this list.
	 */
	List<CityModuleEntity> mRecentModuleList;

	private Context mContext;
	class ViewHolder {
		private ImageView imageIcon;
		private TextView textName;
		/**
		 * The icon load still in flight for this row, cancelled before a recycled row starts a new
		 * one.
		 */
		private ImageLoader.ImageContainer imageRequest;
	}
	public ModuleSearchRecentuseAdapter(Context c,List<String> searchKeys){
		mContext=c;
		mRecentModuleList=new ArrayList<CityModuleEntity>();
		for(int i=0;i<searchKeys.size();i++){
			String searchKey=searchKeys.get(i);
			// Null or empty keys are skipped, as are keys missing from moduleMap, so the list can
			// be shorter than searchKeys. A repeated key adds its module again.
			if(searchKey!=null&&!searchKey.equals("")){
				if(IpApplication.moduleMap.containsKey(searchKey)){
					CityModuleEntity moduleEntity=IpApplication.getInstance().getModule(searchKey);
					mRecentModuleList.add(moduleEntity);
				}
			}
		}

	}
	@Override
	public int getCount() {
		return mRecentModuleList.size();
	}

	@Override
	public Object getItem(int location) {
		// Rows are built straight from mRecentModuleList by position, so the item and id lookups
		// return fixed values.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.modulesearch_recentuseitem, null);
			holder = new ViewHolder();

			holder.imageIcon = (ImageView) convertView.findViewById(R.id.modulesearch_listicon);
			holder.textName = (TextView) convertView.findViewById(R.id.modulesearch_listtext);

			convertView.setTag(holder);
		}
		
		final CityModuleEntity viewentity=mRecentModuleList.get(position);
		holder.textName.setText(viewentity.getVALUE());
		
		final ImageView imageIcon = holder.imageIcon;
		// Clearing first keeps a recycled row from showing the previous module's icon while the
		// new one loads.
		imageIcon.setImageBitmap(null);
		// A new loader is built for each row, but it shares the application request queue and
		// bitmap cache.
		ImageLoader mImageLoader = new ImageLoader(IpApplication.getHttpQueues(),
				CacheManager.getBitmapCacheInstance());
		
		final String imageUrl = Constants.URLPRE+viewentity.getMOUDLEPIC()+"@4x.png";
		System.out.println("----imageUrl------"+imageUrl);
		// Cancelling the earlier request stops a late response for the row's old position from
		// overwriting this icon.
		if (holder.imageRequest != null) {
			holder.imageRequest.cancelRequest();
		}
		holder.imageRequest = mImageLoader.get(imageUrl, new ImageLoader.ImageListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("-----onResponse--"+null+"");
				imageIcon.setImageBitmap(null);
			};

			@Override
			public void onResponse(ImageLoader.ImageContainer response,
					boolean isImmediate) {
				System.out.println("-----onResponse--"+imageUrl+"");
				// ImageLoader can call back immediately with a null bitmap when the image is not
				// cached. The row then stays blank until the loaded bitmap arrives.
				if(response!=null&&response.getBitmap()!=null){
					Bitmap pic = response.getBitmap();
					imageIcon.setImageBitmap(pic);
				}
			}
		});
		return convertView;
	}

}
