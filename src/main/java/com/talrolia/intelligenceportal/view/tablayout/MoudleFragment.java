/*
 * Shows a list of template entries handed in through the fragment arguments and routes a tapped
 * entry to a screen. onCreateView inflates the layout, then initView reads the
 * "citytemplateInfoList" and "title" arguments, binds the list to the inner adapter and installs a
 * click handler. The handler looks up the entry's key in the application's module registry.
 * Depending on the login user flag and the module's guard and edu flags, it opens the all-modules
 * screen, hands the key to SwitchFunctionManager, sends the user to login, or opens
 * RealInfoActivity. The adapter and the handler read the same list instance, so a row position
 * maps to the same entry in both.
 */
package com.talrolia.intelligenceportal.view.tablayout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.all.AllActivity;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.realinfo.RealInfoActivity;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.model.city.TemplateInfo;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.utils.ImageUtils;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal.view.MyListView;
import com.talrolia.intelligenceportal_jiangning.R;
import com.talrolia.more.MoreViewCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板碎片
 */
public class MoudleFragment extends BaseFragment {

	private MyListView lv_moudle;
	private MoudleAdapter moudleAdapter;
	private List<TemplateInfo> citytemplateInfoList;
	private String title = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_moudle, container, false);
		initView(v);
		return v;
	}

	private void initView(View v) {
		lv_moudle = (MyListView) v.findViewById(R.id.lv_moudle);
		citytemplateInfoList = new ArrayList<TemplateInfo>();
		// Replaces the empty list created just above with the serialized argument. getArguments()
		// is dereferenced here, so the fragment must be given an arguments bundle before its view
		// is created.
		citytemplateInfoList = (List<TemplateInfo>) getArguments()
				.getSerializable("citytemplateInfoList");
		title = getArguments().getString("title", "");
		moudleAdapter = new MoudleAdapter(getActivity(),
				citytemplateInfoList);
		lv_moudle.setAdapter(moudleAdapter);
		lv_moudle.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				String keyString = citytemplateInfoList.get(position).getKey();
				CityModuleEntity cityModuleEntity = IpApplication
						.getInstance().getModule(keyString);
				// The "jn_more" entry opens AllActivity with this fragment's title and skips every
				// login and guard check below.
				if ("jn_more".equals(keyString)) {
					Intent moreIntent = new Intent(getActivity(),
							AllActivity.class);
					moreIntent.putExtra("title", title);
					startActivity(moreIntent);
				} else {
					// Opens the function directly when the flag is 3, when the module exists and
					// needs no guard, or when it needs guard but not edu and the flag is 0, 1 or
					// -1. For example, flag 2 with a guarded, edu-free module fails all three
					// tests and falls to the else branch.
					if (IpApplication.getInstance().getLoginUserFlag() == 3
							|| (cityModuleEntity != null && !cityModuleEntity
									.isNeedGuard())
							|| ((cityModuleEntity != null
									&& cityModuleEntity.isNeedGuard() && !cityModuleEntity
										.isNeedEdu())
									&& (IpApplication.getInstance()
											.getLoginUserFlag() == 0
											|| IpApplication.getInstance()
													.getLoginUserFlag() == 1 || IpApplication
											.getInstance().getLoginUserFlag() == -1))) {
						SwitchFunctionManager.getInstance()
								.switchFunctionWithVerify(
										(BaseActivity) getActivity(),
										keyString, parent.getId());
					} else {
						// A -1 flag that reached here starts LoginActivity, clears the other
						// activities kept by the application, and finishes the host activity.
						if (IpApplication.getInstance().getLoginUserFlag() == -1) {
							Intent mLoginActivity = new Intent(getActivity(),
									LoginActivity.class);
							startActivity(mLoginActivity);
							IpApplication.getInstance().killOtherActivities(
									LoginActivity.getInstance());
							getActivity().finish();
						} else
							if (cityModuleEntity != null) {
							Intent intent = new Intent(getActivity(),
									RealInfoActivity.class);
							startActivity(intent);
						} else {
							SwitchFunctionManager.getInstance()
									.switchFunctionWithVerify(
											(BaseActivity) getActivity(),
											keyString, parent.getId());
						}
					}
				}
			}
		});

	}

	/**
	 * Renders each TemplateInfo as a row with a title, an optional subtitle and an image. getItem
	 * returns the position rather than the entry.
	 */
	class MoudleAdapter extends BaseAdapter {
		private List<TemplateInfo> citytemplateInfoList;
		private Context mContext;
		private ImageLoader imageLoader;

		MoudleAdapter(Context context,
				List<TemplateInfo> citytemplateInfoList) {
			mContext = context;
			this.citytemplateInfoList = citytemplateInfoList;
			imageLoader = MoreViewCache.getInstance().getImageLoader(context);
		}

		@Override
		public int getCount() {
			return citytemplateInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HoldView hv;
			// A new row view is inflated only when there is no recycled one, and its holder is
			// cached on the view tag for later reuse.
			if (convertView == null) {
				hv = new HoldView();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_citymoudle, null);
				hv.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				hv.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				hv.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
				convertView.setTag(hv);
			} else {
				hv = (HoldView) convertView.getTag();
			}
			// Visibility is set in both branches because a recycled row may still carry the state
			// of the previous entry.
			if ("".equals(citytemplateInfoList.get(position).getSubTitle())) {
				hv.tv_content.setVisibility(View.GONE);
			} else {
				hv.tv_content.setVisibility(View.VISIBLE);
				hv.tv_content.setText(citytemplateInfoList.get(position).getSubTitle());
			}
			hv.tv_title.setText(citytemplateInfoList.get(position).getName());
			// The "jn_more" row shows a bundled drawable with no URL. Other rows build the URL
			// from the prefix, the entry's pic value and "@all-4x.png", with city_webdefault as
			// the fallback image.
			if("jn_more".equals(citytemplateInfoList.get(position).getKey())){
				ImageUtils.loadImage(hv.img_pic, "", R.drawable.img_jn_more, getActivity());
			}else{
				String url = Constants.URLPRE_New
						+ citytemplateInfoList.get(position).getPic()
						+ "@all-4x.png";
				ImageUtils.loadImage(hv.img_pic, url, R.drawable.city_webdefault, getActivity());
			}
			return convertView;
		}

		private void showDefaultAd(ImageView bigImageView) {
			bigImageView.setImageResource(R.drawable.city_webdefault);
		}

		/**
		 * Caches the row's views so getView can skip repeated findViewById calls.
		 */
		class HoldView {
			private Bitmap bitmap;
			private TextView tv_title;
			private TextView tv_content;
			private ImageView img_pic;
			private String url;
		}
	}

}
