/*
 * Binds a list of search results to list rows, each showing a name with the search keyword
 * highlighted and an icon fetched over the network. Rows are reused through a ViewHolder kept in
 * the row view's tag. The icon view's tag holds the URL requested for the row it currently shows,
 * so an image that arrives after the row has been reused for another entry is dropped. The keyword
 * used for highlighting comes from setKeyWord, so it should be set before the list is drawn.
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
import com.talrolia.intelligenceportal.model.city.TemplateInfo;
import com.talrolia.intelligenceportal.net.CacheManager;
import com.talrolia.intelligenceportal.utils.KeywordUtil;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

/**
 * 搜索结果列表适配器
 */
public class ModuleSearchResultAdapter extends BaseAdapter {
	private List<TemplateInfo> zjsyCityModuleEntityList;
	private Context mContext;
	private ModuleSearchManager manager;
	/**
	 * Starts empty, so the highlighter gets a non-null keyword until setKeyWord is called.
	 */
	private String keyWord = "";

	public ModuleSearchResultAdapter(Context context, List<TemplateInfo> entityList) {
		this.zjsyCityModuleEntityList = entityList;
		this.mContext = context;
		this.manager = ModuleSearchManager.getInstance();
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	@Override
	public int getCount() {
		// The row count is the size of the list given to the constructor, so that list must not be
		// null.
		return zjsyCityModuleEntityList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the entity; callers read entries from the list by
		// position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// A new row is inflated only when the ListView has no view to reuse; otherwise the holder
		// stored in the tag is read back.
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.modulesearch_resultitem, null);
			viewholder.imageIcon = (ImageView) convertView.findViewById(R.id.modulesearch_resulticon);
			viewholder.textName = (TextView) convertView.findViewById(R.id.modulesearch_resultname);
			viewholder.textDesc = (TextView) convertView.findViewById(R.id.modulesearch_resultdesc);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		try {
			TemplateInfo entity = zjsyCityModuleEntityList.get(index);
			// For example, a pic value of "m/x" gives the prefix followed by "m/x@all-4x.png".
			final String url = Constants.URLPRE_New + entity.getPic() + "@all-4x.png";
			// The tag is set before the request so the response listener can compare against it
			// later; the image is cleared so a reused row does not keep showing the old entry's
			// icon while loading.
			viewholder.imageIcon.setTag(url);
			viewholder.imageIcon.setImageDrawable(null);
			String key = entity.getKey();
			String iconTag = viewholder.imageIcon.getTag().toString();
			String name = entity.getName();
			viewholder.textName.setText(KeywordUtil.matcherSearchTitle(mContext.getResources().getColor(R.color.register_title), name, keyWord));
			viewholder.textDesc.setVisibility(View.GONE);
			
			// Each call builds a loader over the application's shared request queue and bitmap
			// cache; Volley may call onResponse at once with a null bitmap when the image is not
			// cached yet, which the null check skips.
			new ImageLoader(IpApplication.getHttpQueues(), CacheManager.getBitmapCacheInstance()).get(url
					,new ImageLoader.ImageListener() {

						@Override
						public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
							// 图标的 tag 仍是本次请求的地址时才显示，避免复用的行显示错图
							if (response != null
									&& response.getBitmap() != null) {
								if (viewholder.imageIcon.getTag() != null
										&& viewholder.imageIcon.getTag().equals(
												url)) {
									Bitmap bitmap = response.getBitmap();
									viewholder.imageIcon
											.setImageBitmap(bitmap);
								}
							}
						}

						// Errors are ignored, so the icon stays empty.
						@Override
						public void onErrorResponse(VolleyError error) {

						}
					});
		} catch (Exception e) {
			// A failure while binding is logged and the row is returned as far as it was filled.
			e.printStackTrace();
		}

		return convertView;
	}

	class ViewHolder {
		private ImageView imageIcon;
		private TextView textName;
		private TextView textDesc;
	}

}
