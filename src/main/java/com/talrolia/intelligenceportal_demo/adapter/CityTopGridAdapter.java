/*
 * Shows module entries in a grid, each cell with a name and a remote icon, and decides what a tap
 * on a cell opens. The click handler checks the user's login flag from IpApplication together with
 * the module's guard and education flags. Depending on these, a tap opens the function through
 * SwitchFunctionManager, sends the user to the login screen, or opens the real-info screen. The
 * branches are tested in order and the first match wins. The Context passed in must be a
 * BaseActivity, because the handler casts it that way and may finish it.
 */
package com.talrolia.intelligenceportal_demo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.realinfo.RealInfoActivity;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.model.city.TemplateInfo;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal_demo.util.ImageUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.List;

public class CityTopGridAdapter extends BaseAdapter {

	List<TemplateInfo> moduleList = new ArrayList<TemplateInfo>();
	private Context mContext;

	/**
	 * The context is later cast to BaseActivity and Activity in the click handler, so it must be
	 * an activity instance.
	 */
	public CityTopGridAdapter(Context context, List<TemplateInfo> list) {
		super();
		mContext = context;
		try {
			this.moduleList = list;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		// One cell per entry; unlike CityGridAdapter, no padding cells are added.
		return moduleList.size();
	}

	@Override
	public Object getItem(int position) {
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.lc_newindex_city_top_grid_item, null);

			holder = new ViewHolder();
			holder.textName = (TextView) convertView
					.findViewById(R.id.grid_item_name);
			holder.imgIcon = (ImageView) convertView
					.findViewById(R.id.grid_item_icon);
			holder.rel_item = (RelativeLayout) convertView
					.findViewById(R.id.rel_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TemplateInfo module = moduleList.get(position);

		String name = module.getName();
		// Same address scheme as in CityGridAdapter: prefix, picture path, "@all-4x.png".
		String url = Constants.URLPRE_New + module.getPic() + "@all-4x.png";
		// The placeholder goes in the background, apart from the image source that loadImageSrc is
		// given.
		holder.imgIcon.setBackgroundResource(R.drawable.city_webdefault);
		holder.textName.setText(name);
		if (url != null && !url.equals("")) {
			ImageUtils.loadImageSrc(holder.imgIcon, url, R.drawable.city_webdefault);
		}
		// A new listener is attached on every bind, capturing this position's module, so a
		// recycled cell never acts on the module it showed before.
		holder.rel_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String key = module.getKey();
				// getModule may return null for an unknown key, which is why each later branch
				// checks cityModule before reading its flags.
				CityModuleEntity cityModule = IpApplication.getInstance().getModule(key);
				
				// Login flag 3 opens the function straight away, whatever the module's settings.
				if (IpApplication.getInstance().getLoginUserFlag() == 3) {
					SwitchFunctionManager.getInstance().switchFunctionWithVerify(
							(BaseActivity) mContext, key, view.getId());
				} else if (cityModule != null && !cityModule.isNeedGuard()) {
					// A known module that needs no guard opens for any login flag.
					SwitchFunctionManager.getInstance().switchFunctionWithVerify(
							(BaseActivity) mContext, key, view.getId());
				} else if (cityModule != null && cityModule.isNeedGuard()
						&& !cityModule.isNeedEdu()
						&& (IpApplication.getInstance().getLoginUserFlag() == 0
								|| IpApplication.getInstance().getLoginUserFlag() == 1 || IpApplication
								.getInstance().getLoginUserFlag() == -1)) {

					// A guarded module that does not need education opens for login flags 0, 1 or
					// -1.
					SwitchFunctionManager.getInstance().switchFunctionWithVerify(
							(BaseActivity) mContext, key, view.getId());

				} else if (IpApplication.getInstance().getLoginUserFlag() == -1
						&& cityModule != null) {
					// Not logged in: go to the login screen
					Intent intent = new Intent(mContext, LoginActivity.class);
					// Reached for flag -1 with a guarded module that needs education: the login
					// screen starts, other activities are killed with the login instance passed
					// in, and the hosting activity finishes.
					mContext.startActivity(intent);
					IpApplication.getInstance().killOtherActivities(
							LoginActivity.getInstance());
					((Activity) mContext).finish();
				} else if (cityModule != null) {

					// Any other flag with a guarded module lands here, for example flag 2 on a
					// guarded module that does not need education, which opens RealInfoActivity.
					Intent intent = new Intent(mContext,
							RealInfoActivity.class);
					mContext.startActivity(intent);
				} else {
					// A key with no module entry is still handed to SwitchFunctionManager.
					SwitchFunctionManager.getInstance().switchFunctionWithVerify(
							(BaseActivity) mContext, key, view.getId());
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		private TextView textName;
		private ImageView imgIcon;
		private RelativeLayout rel_item;
	}
}
