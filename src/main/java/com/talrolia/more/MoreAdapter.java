/*
 * Adapter that renders a vertical list of app sections, each showing its modules in a DragGrid
 * backed by its own NewMoreDragItemAdapter. Section 0 is the pinned section: in select mode,
 * tapping an item in another section appends it to section 0's list, up to moreAddNum items, and
 * tapping a pinned item removes it. Both grids are then refreshed through the adapters array, and
 * isChange is raised. Outside select mode, taps go to openMoudleNew, which routes to login,
 * real-info or SwitchFunctionManager depending on the login flag and the module's guard flags.
 * openModule and verifyHandlerCity work as a pair: openModule registers the handler and asks
 * ImportVerify to verify a key, and the handler starts the screen that matches the drawable id in
 * the message.
 */
package com.talrolia.more;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.all.AllActivity;
import com.talrolia.intelligenceportal.activity.city.IdQueryActivity;
import com.talrolia.intelligenceportal.activity.city.NJZXWebActivity;
import com.talrolia.intelligenceportal.activity.city.QuerySameNameActivity;
import com.talrolia.intelligenceportal.activity.city.citymedicine.MedicineMainActivity;
import com.talrolia.intelligenceportal.activity.city.docreport.DocReportMainActivity;
import com.talrolia.intelligenceportal.activity.city.docreport.DocReportTipActivity;
import com.talrolia.intelligenceportal.activity.city.flight.FlightMainActivity;
import com.talrolia.intelligenceportal.activity.city.newgynj.GynjTabActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationConfirmActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationWaitingActivity;
import com.talrolia.intelligenceportal.activity.education.EduHomeActivity;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.activity.realinfo.RealInfoActivity;
import com.talrolia.intelligenceportal.activity.tool.swipe.SwipeMainActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.ImportVerify;
import com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.plug.InstallPlugUtil;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal_demo.entity.NewMoreEntity;
import com.talrolia.intelligenceportal_demo.util.GridHeight;
import com.talrolia.intelligenceportal_jiangning.R;
import com.talrolia.more.view.DragGrid;

import java.util.List;

public class MoreAdapter extends BaseAdapter {

	
	private BaseActivity mActivity;
	private List<NewMoreEntity> listEntity;
	private Context mContext;
	private Handler mHandler;
	private HttpManger http;
	/**
	 * Set to true whenever a tap adds or removes a pinned item; callers read it through isChange()
	 * and clear it through setChange.
	 */
	private boolean isChange;
	/**
	 * Entity at index 0 when the adapter was built; isExist checks keys against its list, while
	 * the click handlers edit listEntity.get(0)'s list.
	 */
	private NewMoreEntity myMoreEntity;
	private InstallPlugUtil installPlugUtil;
	/**
	 * Edit mode: when true, taps add or remove pinned items instead of opening modules, and every
	 * section is shown fully expanded.
	 */
	private Boolean   isSelect ;
	private Vibrator mVibrator;
	/**
	 * Item adapters indexed by section position, filled as rows are bound; the click handlers
	 * refresh other sections through it, so adapters[0] must already exist when an item is added
	 * or removed.
	 */
	private NewMoreDragItemAdapter[] adapters;
	/**
	 * Per-section expanded state that survives row recycling; it is sized once in the constructor,
	 * like adapters, so the list must not grow past its initial size.
	 */
	private Boolean[] booleans;
	/**
	 * Maximum number of pinned items, read from an integer resource.
	 */
	public int moreAddNum ;
	/**
	 * Grid of the pinned section, captured when that row is bound, so other sections' handlers can
	 * re-enable it after it has collapsed to one empty column.
	 */
	private DragGrid mDragGrid;
	/**
	 * True while a MoveAnim animation runs; taps in non-pinned sections are ignored meanwhile.
	 */
	boolean isMove = false;
	
	@SuppressWarnings("static-access")
	public MoreAdapter(BaseActivity activity, Context context,
			List<NewMoreEntity> listEntity, Handler mHandler) {
		this.mContext = context;
		this.mActivity = activity;
		this.listEntity = listEntity;
		this.mHandler = mHandler;
		// Requires a non-empty list: get(0) throws on an empty list.
		this.myMoreEntity = listEntity.get(0);
		this.http = new HttpManger(context, mHandler);
		this.installPlugUtil = new InstallPlugUtil(context);
		this.isSelect = false;
		//这里是震动系统服务vibrator
		this.mVibrator = (Vibrator) mContext.getSystemService(mContext.VIBRATOR_SERVICE);
		// Both arrays are sized from the list given here, so positions beyond this count cannot be
		// stored later.
		adapters = new NewMoreDragItemAdapter[listEntity.size()];
		booleans = new Boolean[listEntity.size()];
		this.moreAddNum = mContext.getResources().getInteger(R.integer.moreAddNum);
		isChange = false;
		// Boolean elements start as null, and getView unboxes booleans[position], so each one is
		// set to false to avoid a NullPointerException.
		for (int i = 0; i < booleans.length; i++) {
			booleans[i] = false;
		}
		

	}


	public List<NewMoreEntity> getListEntity() {
		return listEntity;
	}

	public void setListEntity(List<NewMoreEntity> listEntity) {
		this.listEntity = listEntity;
	}

	
	public boolean isChange() {
		return isChange;
	}

	public void setChange(boolean isChange) {
		this.isChange = isChange;
	}
	
	
	public Boolean getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(Boolean isSelect) {
		this.isSelect = isSelect;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows instead of throwing.
		return listEntity == null ? 0 : listEntity.size();
	}

	@Override
	public Object getItem(int position) {
		return listEntity.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HoldView holdView = null;
		// Row views are recycled: the child views are looked up once and cached in a HoldView
		// stored as the tag.
		if (null == convertView) {
			holdView = new HoldView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_more_adapter, null);
			holdView.textTitle = (TextView) convertView
					.findViewById(R.id.textTitle);
			holdView.text_mark = (TextView) convertView.findViewById(R.id.tv_mark);
			holdView.newGridView = (GridView) convertView
					.findViewById(R.id.newGridView);
			holdView.lin_more = (LinearLayout) convertView.findViewById(R.id.lin_more);
			holdView.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
			holdView.view = convertView.findViewById(R.id.view);
			// Only the drag grid is used for items; the plain GridView stays hidden.
			holdView.newGridView.setVisibility(View.GONE);
			holdView.newDragGridView = (DragGrid) convertView
					.findViewById(R.id.newDragGridView);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		
		// Recycled rows may carry the pinned section's one-column, disabled state, so the defaults
		// are restored before every bind.
		holdView.newDragGridView.setNumColumns(4);
		holdView.newDragGridView.setEnabled(true);

		final NewMoreEntity newMoreEntity = listEntity.get(position);
		final List<CityMainName> listMore = newMoreEntity.getListMore();
		// In both branches the mark text ends up hidden; the divider is INVISIBLE for the first
		// section, which keeps its space, and VISIBLE for the rest.
		if (IpApplication.getInstance().getLoginUserFlag() !=3) {
			holdView.textTitle.setText(newMoreEntity.getTitle());
			holdView.text_mark.setVisibility(View.GONE);
			if (position ==0) {
				holdView.view.setVisibility(View.INVISIBLE);
			} else {
				holdView.view.setVisibility(View.VISIBLE);
			}
			
		} else {
			holdView.text_mark.setVisibility(View.VISIBLE);
			if (position == 0) {
				holdView.textTitle.setText(newMoreEntity.getTitle());
				holdView.text_mark.setText("（最多添加7个）");
				holdView.text_mark.setVisibility(View.GONE);
				holdView.view.setVisibility(View.INVISIBLE);
			} else {
				holdView.textTitle.setText(newMoreEntity.getTitle());
				holdView.text_mark.setVisibility(View.GONE);
				holdView.view.setVisibility(View.VISIBLE);
			}
		}
		
		// The expand toggle appears only for sections with more than 8 items outside edit mode;
		// for example, 9 items shows it and 8 hides it. The arrow follows booleans[position].
		if (newMoreEntity.getListMore().size() > 8 && !isSelect) {
			holdView.lin_more.setVisibility(View.VISIBLE);
			if (booleans[position]) {
				holdView.img_arrow.setImageResource(R.drawable.all_up_arrow);
			} else {
				holdView.img_arrow.setImageResource(R.drawable.all_down_arrow);
			}
		} else {
			holdView.lin_more.setVisibility(View.GONE);
		}
		
		// A new item adapter is made on each bind and stored by position, replacing any older one,
		// so cross-section refreshes reach the grid currently on screen.
		final NewMoreDragItemAdapter adapterCity = new NewMoreDragItemAdapter(
				mActivity, mContext, newMoreEntity, myMoreEntity,this);
		adapters[position] = adapterCity;
		adapterCity.setSelect(isSelect);
		// Edit mode forces every section open so all items can be picked; otherwise the saved
		// expanded state applies.
		if (isSelect) {
			adapterCity.setMore(true);
		} else {
			adapterCity.setMore(booleans[position]);
		}

		// The pinned section is found by its fixed title rather than by position. Its grid
		// collapses to one disabled column for users whose flag is not 3, or when it holds no
		// items.
		if ("常用应用".equals(newMoreEntity.getTitle())) {
			holdView.textTitle.setVisibility(View.VISIBLE);
			if (IpApplication.getInstance().getLoginUserFlag() != 3) {
				holdView.newDragGridView.setNumColumns(1);
				holdView.newDragGridView.setEnabled(false);
			} else {
				if (listEntity.get(0).getListMore().size() == 0) {
					holdView.newDragGridView.setNumColumns(1);
					holdView.newDragGridView.setEnabled(false);
				} else {
					holdView.newDragGridView.setNumColumns(4);
					holdView.newDragGridView.setEnabled(true);
				}
			}
			mDragGrid = holdView.newDragGridView;
			holdView.newDragGridView.setCanMove(true);
			holdView.newDragGridView.setDragable(true);
			holdView.newDragGridView.setAdapter(adapterCity);
			// Grid height is set from the item count and 4 columns.
			GridHeight.setGridViewHeightSpace(mContext, holdView.newDragGridView,
					adapterCity, listMore.size(), 4);
			holdView.newDragGridView.setVisibility(View.VISIBLE);
		} else {
			holdView.textTitle.setVisibility(View.VISIBLE);
			holdView.newDragGridView.setAdapter(adapterCity);
			holdView.newDragGridView.setCanMove(false);
			holdView.newDragGridView.setDragable(true);
			holdView.newDragGridView.setEnabled(true);
			GridHeight.setGridViewHeightSpace(mContext, holdView.newDragGridView,
					adapterCity, listMore.size(), 4);
			holdView.newDragGridView.setVisibility(View.VISIBLE);
		}
		// Pinned-section taps: ignored unless the login flag is 3; in edit mode they remove the
		// item, and otherwise they open the module.
		if ("常用应用".equals(newMoreEntity.getTitle())) {
			final HoldView holdView2 = holdView;
			holdView.newDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					if (IpApplication.getInstance().getLoginUserFlag() != 3) {
						return;
					}
					listMore.get(position).getPicId();
					if (isSelect) {
						isChange = true;
						// The key is read before the removal, because after remove() the position
						// refers to a different item or is out of range.
						String key  =listMore.get(position).getKey();
						listEntity.get(0).getListMore().remove(listMore.get(position));
						// Emptying the pinned list collapses its grid to one disabled column; the
						// other sections' handler undoes this before the next add.
						if (listEntity.get(0).getListMore().size() == 0) {
							holdView2.newDragGridView.setNumColumns(1);
							holdView2.newDragGridView.setEnabled(false);
						}
						
						adapters[0].notifyDataSetChanged();
						//当前摆列项
						if (getIndex(key) != -1) {
							if (null!=adapters[getIndex(key)]) {
								adapters[getIndex(key)]
										.notifyDataSetChanged();
							}
						} 
					}else {
						openMoudleNew(listMore.get(position).getKey());
					}
				}
			});
			
		} else {
			// Non-pinned taps: in edit mode they add the item to the pinned list if it is new and
			// there is room; otherwise they open the module.
			final HoldView holdView2 = holdView;
			holdView.newDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int position, long arg3) {
					if (isMove) {
						return;
					}
					listMore.get(position).getPicId();
					if (isSelect) {
						// A collapsed, empty pinned grid is switched back to 4 enabled columns
						// before its first item is added.
						if (listEntity.get(0).getListMore().size() == 0) {
							mDragGrid.setNumColumns(4);
							mDragGrid.setEnabled(true);
						}
						// Duplicate keys are skipped silently; a full list shows a toast instead.
						// For example, with moreAddNum 7 and 7 pinned items, the tap only shows
						// the toast.
						if (!isExist(listMore.get(position).getKey())) {
							if (listEntity.get(0).getListMore().size() >= moreAddNum) {
								ToastUtils.makeText(mContext, "最多添加"+moreAddNum+"个应用", Toast.LENGTH_SHORT).show();
							} else {
								isChange = true;
								listEntity.get(0).getListMore().add(listMore.get(position));
								adapters[0].notifyDataSetChanged();
								// The tapped section's own grid is refreshed as well as the pinned
								// one.
								NewMoreDragItemAdapter addapter = (NewMoreDragItemAdapter) holdView2.newDragGridView.getAdapter();
								addapter.notifyDataSetChanged();
							}
						}
					}else {
						openMoudleNew(listMore.get(position).getKey());
					}
					
					 
				}
			});
		}
		
	
		final HoldView holdView3 = holdView;
		// Toggles one section between collapsed and expanded; booleans[position] records the
		// choice so it survives rebinding, and the arrow icon follows it.
		holdView.lin_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (adapterCity.isMore()) {
					adapterCity.setMore(false);	
					booleans[position] = false;
					holdView3.img_arrow.setImageResource(R.drawable.all_down_arrow);
					adapterCity.notifyDataSetChanged();
				} else {
					adapterCity.setMore(true);
					booleans[position] = true;
					holdView3.img_arrow.setImageResource(R.drawable.all_up_arrow);
					adapterCity.notifyDataSetChanged();
				}
				
			}
		});
		
		// Posted so MoreViewCache updates after getView returns; every bind posts one update.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				MoreViewCache.getInstance().updateView();
			}
		});
		return convertView;
	}
	
	
	/**
	 * Builds a short toast from the custom toast layout, with the message placed in its text view.
	 */
	private Toast makeText(Context context, CharSequence message) {
		Toast toast = new Toast(context);
		View v = LayoutInflater.from(context).inflate(R.layout.layout_toast,
				null);
		TextView tv = (TextView) v.findViewById(com.soltedor.mystat.R.id.message);
		tv.setText(message);
		toast.setView(v);
		toast.setDuration(Toast.LENGTH_SHORT);
		return toast;
	}

	/**
	 * Linear scan of the pinned entity's list by key; key must be non-null because equals is
	 * called on it.
	 */
	private boolean isExist(String key) {
		List<CityMainName> listCityMainName = myMoreEntity.getListMore();
		int ocSize = listCityMainName.size();

		for (int k = 0; k < ocSize; k++) {
			if (key.equals(listCityMainName.get(k).getKey())) {
				return true;
			}
		}

		return false;
	}
	
	
	/**
	 * Skips index 0, the pinned section, and returns the first later section that holds the key;
	 * for example, a key present in sections 2 and 3 gives 2.
	 */
	private int getIndex(String key) {
		int index = -1;
		int size = listEntity.size();
		for (int i = 1; i < size; i++) {
			List<CityMainName> listCityMainName = listEntity.get(i).getListMore();
			int ocSize = listCityMainName.size();
			for (int k = 0; k < ocSize; k++) {
				if (key.equals(listCityMainName.get(k).getKey())) {
					index = i;
					return index;
				}
			}
		}
		return index;
	}

	/**
	 * Moves startView into a full-window overlay at its current window position, then plays a 300
	 * ms translation between the given coordinates. isMove stays true until the animation ends and
	 * the moved view is removed from the overlay.
	 */
	private void MoveAnim(View startView,int[] startLocation, int[] endLocation, GridView gridView) {
		int[] mStartLocation = new int[2];
		
		startView.getLocationInWindow(mStartLocation);
		
		final ViewGroup moveViewGroup = getMoveViewGroup();
		final View mMoveView = getMoveView(moveViewGroup, startView, mStartLocation);
		TranslateAnimation tran = new TranslateAnimation(startLocation[0],
				endLocation[0], startLocation[1], endLocation[1]);
		tran.setDuration(300);
		AnimationSet set = new AnimationSet(true);
		set.setFillAfter(false);
		set.addAnimation(tran);
		mMoveView.startAnimation(set);
		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				isMove = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				moveViewGroup.removeView(mMoveView);
				isMove = false;
			}
		});
		
	}
	
	
	/**
	 * The view is added to the group and placed with margins equal to its window coordinates.
	 * addView throws if the view still has a parent, so callers must pass a detached view.
	 */
	private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
		int x = initLocation[0];
		int y = initLocation[1];
		viewGroup.addView(view);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
	}
	
	/**
	 * Adds a match-parent LinearLayout to the activity's decor view and returns it, so moved views
	 * can be drawn above all content.
	 */
	private ViewGroup getMoveViewGroup() {
		ViewGroup moveViewGroup = (ViewGroup) mActivity.getWindow().getDecorView();
		LinearLayout moveLinearLayout = new LinearLayout(mContext);
		moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		moveViewGroup.addView(moveLinearLayout);
		return moveLinearLayout;
	}
	
	/**
	 * Snapshots a view into a new ImageView: the old drawing cache is destroyed so the copy
	 * reflects the current state, and the bitmap is copied before caching is turned off.
	 */
	private ImageView getView(View v) {
		v.destroyDrawingCache();
		v.setDrawingCacheEnabled(true);
		Bitmap bm = Bitmap.createBitmap(v.getDrawingCache());
		v.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(mContext);
		iv.setImageBitmap(bm);
		return iv;
	}

	/**
	 * Returns true when it has already redirected the user, so openModule stops. Users with flag 3
	 * are never redirected. A module that needs both guard and edu sends flag -1 users to login,
	 * clearing other activities and finishing this one; all other users go to real-info.
	 */
	private boolean showGuidePage(Object object) {
		if (IpApplication.getInstance().getLoginUserFlag() == 3) {
			return false;
		}
		CityModuleEntity module;
		// object must be a NewMoreDragItemAdapter.ViewHolderNew; any other type throws
		// ClassCastException.
		NewMoreDragItemAdapter.ViewHolderNew hn = (NewMoreDragItemAdapter.ViewHolderNew) object;
		final String key = hn.getMoudle().getKey();
		module = IpApplication.getInstance().getModule(key);

		if (module != null && module.isNeedGuard() && module.isNeedEdu()) {
			if (IpApplication.getInstance().getLoginUserFlag() == -1) {
				Intent intent = new Intent(mActivity, LoginActivity.class);
				mActivity.startActivity(intent);
				IpApplication.getInstance().killOtherActivities(
						LoginActivity.getInstance());
				mActivity.finish();
			} else {
				Intent intent = new Intent(mActivity, RealInfoActivity.class);
				mActivity.startActivity(intent);
			}

			return true;
		} else
			return false;
	}
	
	
	/**
	 * Redirect applies when the flag is not 3, and either the module is unknown, or it needs guard
	 * and either needs edu or the flag is outside {0, 1, -1}. For example, flag 0 with guard set
	 * and edu unset skips the redirect and goes straight to switchFunctionWithVerify.
	 */
	private void openMoudleNew(String key) {

		CityModuleEntity module = IpApplication.getInstance().getModule(key);

		if (IpApplication.getInstance().getLoginUserFlag() != 3
				&& (module == null || module.isNeedGuard())
				&& (module == null || !module.isNeedGuard() || module
						.isNeedEdu()
						|| (IpApplication.getInstance().getLoginUserFlag() != 0
								&& IpApplication.getInstance()
										.getLoginUserFlag() != 1 && IpApplication
								.getInstance().getLoginUserFlag() != -1))) {

			// Inside the redirect, a flag of -1 goes to login. A known module goes to real-info.
			// An unknown key still falls through to switchFunctionWithVerify.
			if (IpApplication.getInstance().getLoginUserFlag() == -1) {
				Intent intent = new Intent(mActivity, LoginActivity.class);
				mActivity.startActivity(intent);
				IpApplication.getInstance().killOtherActivities(
						LoginActivity.getInstance());
				mActivity.finish();
			} else {
				if (module != null) {
					Intent intent = new Intent(mActivity,
							RealInfoActivity.class);
					mActivity.startActivity(intent);
				} else {
					SwitchFunctionManager.getInstance().switchFunctionWithVerify(
							mActivity, key, 1001);
				}
			}

		} else {
			SwitchFunctionManager.getInstance().switchFunctionWithVerify(
					mActivity, key, 1001);
		}

	}
	
	/**
	 * After the guide check, the handler is registered before the verify call, so the result
	 * reaches verifyHandlerCity. Each case maps a drawable id to a verify key, and the handler
	 * switches on the same drawable ids.
	 */
	private void openModule(int picId, Object object) {
		if (showGuidePage(object))
			return;

		IpApplication.getInstance().setVerifyHandler(verifyHandlerCity);

		switch (picId) {
		case R.drawable.same_name_icon:
			ImportVerify.getInstance(mContext).isShowVerify(false, "jn_cstmcx",
					picId);
			break;

		case R.drawable.all_jnjy_icon:// 江宁教育
			ImportVerify.getInstance(mContext).isShowVerify(false,
					"jn_bm_edu", picId);
			break;
		case R.drawable.hsljy_icon:
			ImportVerify.getInstance(mContext).isShowVerify(false, "jn_mzj",
					picId);
			break;
		case R.drawable.mukevideo_icon:// 慕课视频
			ImportVerify.getInstance(mContext).isShowVerify(false,
					"jn_bm_mksp", picId);
			break;
		case R.drawable.all_whjn_icon:
			// This entry opens directly and does not go through verification.
			InstallPlugUtil.openWHJN(mContext);
			break;
		case R.drawable.schoolvideo_icon:// 校园视频
			ImportVerify.getInstance(mContext).isShowVerify(false,
					"jn_bm_xysp", picId);
			break;
		case R.drawable.city_main_plantsearch:// 航班查询
			ImportVerify.getInstance(mContext).isShowVerify(false, "cshbcx",
					picId);
			break;
		case R.drawable.city_main_trainsearch:// 火车查询
			ImportVerify.getInstance(mContext).isShowVerify(false, "cshc",
					picId);
			break;
		case R.drawable.city_main_emergency:// 急救热线
			ImportVerify.getInstance(mContext).isShowVerify(false, "cs120",
					picId);
			break;
		case R.drawable.city_main_telephone:

			ImportVerify.getInstance(mContext).isShowVerify(false, "csbmrx",
					picId);
			break;
		case R.drawable.city_main_bicycle:

			ImportVerify.getInstance(mContext).isShowVerify(false, "cszxc",
					picId);
			break;
		case R.drawable.city_main_societyensure:

			ImportVerify.getInstance(mContext).isShowVerify(false,
					"jn_cs_ybyp", picId);
			break;
		case R.drawable.city_main_docreport:

			ImportVerify.getInstance(mContext).isShowVerify(false, "csxjbg",
					picId);
			break;
		case R.drawable.city_main_3dnavigation:// 3D导航
			ImportVerify.getInstance(mContext).isShowVerify(false,
					"cs3ddh", picId);
			
			break;
		case R.drawable.city_bmtsweb: // 南京资讯

			ImportVerify.getInstance(mContext).isShowVerify(false,
					"csbmtsweb", picId);
			break;
		case R.drawable.city_main_gzq://工作圈
			ImportVerify.getInstance(mContext).isShowVerify(false,
					"cs_gzq", picId);
			break;
		case R.drawable.city_shua://刷
			ImportVerify.getInstance(mContext).isShowVerify(false,
					"gjsha", picId);
			break;
		case R.drawable.city_scanner:
			ImportVerify.getInstance(mContext).isShowVerify(false,
					"gjshao", picId);

			break;
		case R.drawable.school_search:// 校区查询
			ImportVerify.getInstance(mContext).isShowVerify(false,
					"csxqcx", picId);
			break;
		case R.drawable.bian_tip:
			ImportVerify.getInstance(mContext).isShowVerify(false, "csbmts",
					picId);
			break;
		case R.drawable.city_main_hotconcern:
			ImportVerify.getInstance(mContext).isShowVerify(false, "csrdgz",
					picId);
			break;
		case R.drawable.blood_record_btn:
			ImportVerify.getInstance(mContext).isShowVerify(false, "csxxue",
					picId);
			break;
		case R.drawable.city_main_fxzh:
			ImportVerify.getInstance(mContext).isShowVerify(false,
					"cs_flood", picId);

			break;
		case R.drawable.city_main_road:
			ImportVerify.getInstance(mContext).isShowVerify(false,
					"jn_cssslk", picId);
			break;
			
		case R.drawable.city_main_identitycard:
			ImportVerify.getInstance(mContext).isShowVerify(false,
					"jn_cssfzcx", picId);
			break;
		case R.drawable.reservation://预约挂号
			// Only flag 3 users reach verification for this entry; everyone else is sent to
			// real-info instead.
			if (IpApplication.getInstance().getLoginUserFlag()!=3) {
				Intent intent = new Intent(mContext, RealInfoActivity.class);
				mContext.startActivity(intent);
				return;
			}
			
			ImportVerify.getInstance(mContext).isShowVerify(false,
					"jn_yyghnew", picId);
			break;
		case R.drawable.city_cgjk:
			ImportVerify.getInstance(mContext).isShowVerify(false,
					"yogcgjk", picId);
			break;

		case R.drawable.city_qact:
			ImportVerify.getInstance(mContext).isShowVerify(false,
					"yogcgdh", picId);
			break;
		case R.drawable.city_hospital:
			ImportVerify.getInstance(mContext).isShowVerify(false,
					"cs_etyy", picId);
			break;
		case R.drawable.city_trafficsearch://交通查询
			ImportVerify.getInstance(mContext).isShowVerify(false,
					"cs_gjcx", picId);
			break;
		case R.drawable.lzaq_icon://量子安全
			ImportVerify.getInstance(mContext).isShowVerify(false,
					"jn_quantum", picId);
			break;
		case R.drawable.city_gynj:
			ImportVerify.getInstance(mContext).isShowVerify(false,
					"csgynj", picId);
			break;
		case R.drawable.city_webdefault:
			// Dynamic modules use the key carried by the tapped holder; the holder is kept in
			// objVerify so the handler can read its URL and other fields.
			if (object != null) {
				objVerify = object;	
				NewMoreDragItemAdapter.ViewHolderNew hn = (NewMoreDragItemAdapter.ViewHolderNew) object;
				final String key = hn.getMoudle().getKey();
				ImportVerify.getInstance(mContext).isShowVerify(false,
						key, picId);
				
			}
			
		default:
			break;
		}
	}
	
	/**
	 * Written only by the dynamic-module case in openModule and read by the handler's matching
	 * case.
	 */
	private Object  objVerify;
	/**
	 * A Handler made without a Looper binds to the thread that constructs the adapter; msg.what is
	 * expected to be one of the drawable ids used in openModule.
	 */
	private  Handler verifyHandlerCity = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Set for every verify result, before the screen is chosen.
			IpApplication.getInstance().setVERIFY_BLNSHOWGRID(true);

			switch (msg.what) {
			case R.drawable.same_name_icon:
				mActivity.startActivity(new Intent(mContext, QuerySameNameActivity.class ));
				break;
			case R.drawable.all_jnjy_icon:
				Intent eduIntent = new Intent(mContext, EduHomeActivity.class);
				eduIntent.putExtra("title", "江宁教育");
				mContext.startActivity(eduIntent);
				break;
			case R.drawable.city_hospital:
				InstallPlugUtil.openChildHospital(mContext);
				break;
			case R.drawable.reservation://预约挂号
				if (IpApplication.getInstance().getLoginUserFlag() == 3) {
					// A flag 3 user sees the confirm screen with the configured alert text only
					// when is_yygh_ok is "1" and alert content exists; in every other case the
					// user sees the waiting screen.
					if (IpApplication.configMap.containsKey("is_yygh_ok") && "1".equals(IpApplication.configMap.get("is_yygh_ok").getValue())) {
						if (IpApplication.configMap.containsKey("yygh_alert_content")) {
							String str = IpApplication.configMap.get("yygh_alert_content").getValue();
							Intent intent = new Intent(mContext, ReservationConfirmActivity.class);
							intent.putExtra("alertmsg", str);
							mActivity.startActivity(intent);
						} else {
							mActivity.startActivity(new Intent(mContext, ReservationWaitingActivity.class ));
						}
					} else {
						mActivity.startActivity(new Intent(mContext, ReservationWaitingActivity.class ));
					}
					
				} else {
					Intent intent = new Intent(mContext, RealInfoActivity.class);
					mContext.startActivity(intent);
				
				}
				break;
			case R.drawable.city_cgjk:
				// If the plug check passes, the plug is opened with the same arguments; otherwise
				// the user is sent to real-info.
				if (installPlugUtil.hasPlugVersion(installPlugUtil,
						mContext,
						mActivity
								.getSupportFragmentManager(),
						"SiteMonitor",
						"sm",
						"com.cstor.test.MainActivity",
						InstallPlugUtil.SITE_MONITOR_PACKAGE)) {
					installPlugUtil
							.setPlug(
									installPlugUtil,
									mContext,
									mActivity
											.getSupportFragmentManager(),
									"SiteMonitor",
									"sm",
									"com.cstor.test.MainActivity",
									InstallPlugUtil.SITE_MONITOR_PACKAGE);
				} else {
					Intent realInfoIntent = new Intent(mContext, RealInfoActivity.class);
					mContext.startActivity(realInfoIntent);
				}
				break;

			case R.drawable.city_qact:
				installPlugUtil.setPlug(installPlugUtil, mContext,
						mActivity.getSupportFragmentManager(),
						"YOG3DNavi_Android_Plugin", "ypd",
						"com.th.YOG3DNavi_Plugin",
						"com.th.YOG3DNavi_Plugin");
				break;
			case R.drawable.city_main_3dnavigation:
				installPlugUtil.setPlug(installPlugUtil, mContext,
						mActivity.getSupportFragmentManager(),
						"Portal3dNav_Apkplug", "pd",
						"com.softwareexpo3d",
						"com.softwareexpo3d");

				break;
			case R.drawable.city_main_docreport:
				// The first visit stores "0" and shows the tip. "0" keeps showing the tip, and any
				// other stored value opens the main report screen.
				String isNext = (String) SettingSharedPreferUtil
						.getParam(mContext, "String", "isNext");
				if (TextUtils.isEmpty(isNext)) {
					SettingSharedPreferUtil.setParam(mContext,
							"isNext", "0");
					mActivity
							.startActivity(new Intent(mContext,DocReportTipActivity.class));
				} else {
					if ("0".equals(isNext)) {
						mActivity
								.startActivity(new Intent(mContext,DocReportTipActivity.class));
					} else {
						mActivity
								.startActivity(new Intent(mContext,DocReportMainActivity.class));
					}
				}
				break;
			case R.drawable.city_bmtsweb: // 南京资讯
				Intent intent = new Intent(mContext, NJZXWebActivity.class);
				// Falls back to an empty URL when the config has no bmts_url entry.
				String url = "";
				if (IpApplication.configMap.containsKey("bmts_url")) {
					url = IpApplication.configMap.get("bmts_url").getValue();
				}
				intent.putExtra("url", url);
				intent.putExtra("title", "南京资讯");
				mActivity.startActivity(intent);
				break;
			case R.drawable.city_gynj:
				mActivity.startActivity(new Intent(mContext,
						GynjTabActivity.class));
				break;
			case R.drawable.city_shua:// 刷
				Intent intent2 = new Intent(mContext, SwipeMainActivity.class);
				mActivity.startActivity(intent2);
				break;
			case R.drawable.city_scanner:
				// Only sets the static flag; no screen is started here.
				ConstRegister.isShowGrid = true;
				break;
				
			case R.drawable.city_main_gzq:// 工作圈
				InstallPlugUtil.openGZQ(mContext);
				break;
			case R.drawable.city_main_plantsearch:
				mActivity.startActivity(new Intent(mContext, FlightMainActivity.class));
				break;
			case R.drawable.city_main_road:
				Intent intent2_2 = new Intent();
				// ComponentName(Context, String) takes the package from the context, so the named
				// class must belong to this app's package.
				intent2_2.setComponent(new ComponentName(mActivity, 
				"com.tuhui.fangxun.MainActivity"));
				intent2_2.putExtra("userId", IpApplication.getInstance().getUserId_2());
				intent2_2.putExtra("token",  IpApplication.getInstance().getSPData("verifyToken"));
				mActivity.startActivity(intent2_2);
				break;
			case R.drawable.city_main_fxzh:// 防汛
				Intent in = new Intent();
				in.setComponent(new ComponentName(mContext, 
				"com.tuhui.fangxun.FangxunLoginActivity"));
				in.putExtra("userId", IpApplication.getInstance().getUserId_2());
				in.putExtra("token",  IpApplication.getInstance().getSPData("verifyToken"));
				mContext.startActivity(in);
				break;
			case R.drawable.city_main_identitycard:
				mActivity.startActivity(new Intent(mContext, IdQueryActivity.class));
				break;

			case R.drawable.city_main_societyensure:
				Intent intent6 = new Intent(mContext,
						MedicineMainActivity.class);
				mActivity.startActivity(intent6);
				break;
				
			case R.drawable.city_trafficsearch://交通查询
				Intent intent18 = new Intent();
				intent18.setComponent(new ComponentName(mContext, 
						"com.morantech.traffic.app.activity.TrafficSearchActivity"));
				intent18.putExtra("userId", IpApplication.getInstance().getUserId_2());
				intent18.putExtra("userName", IpApplication.getInstance().getUserName());
				intent18.putExtra("serialNo",  IpApplication.getInstance().getTelPhone());
				intent18.putExtra("token",  IpApplication.getInstance().getSPData("verifyToken"));
				mActivity.startActivity(intent18);
				break;
			case R.drawable.city_webdefault://动态模块入口
				// Does nothing unless openModule stored a holder for a dynamic module first.
				if (objVerify != null) {
					NewMoreDragItemAdapter.ViewHolderNew hn = (NewMoreDragItemAdapter.ViewHolderNew) objVerify;
					CityMainName cityMainName = hn.getMoudle();
					String key =  cityMainName.getKey();
					String remark = cityMainName.getMoudleUrl();
					String chineseName =cityMainName.getName();
					String znmhFlag = cityMainName.getZnmhFlag();
					String publickey = cityMainName.getPublicKey();
					String needAuth = cityMainName.getNeedAuth();
					Intent intent2_1 = new Intent(mContext, MoudleWebActivity.class);
					intent2_1.putExtra("url", remark);
					intent2_1.putExtra("title", chineseName);
					intent2_1.putExtra("key",key);
					intent2_1.putExtra("znmhFlag", znmhFlag);
					intent2_1.putExtra("publickey", publickey);
					intent2_1.putExtra("needAuth", needAuth);
					mActivity.startActivity(intent2_1);
				}
				break;
			default:
				break;

			}
		}
	};
	
	/**
	 * Cached child views of one row, stored as the row view's tag.
	 */
	class HoldView {
		private TextView textTitle,text_mark;
		private DragGrid newDragGridView;
		private GridView newGridView;
		private LinearLayout lin_more;
		private ImageView img_arrow;
		private View view;
	}
	
	/**
	 * Enters edit mode once; later calls do nothing while it is active. The passed adapter gets
	 * the new flag and rebinds, which shows every section expanded and hides the toggles.
	 */
	public void setOnItemLongClick(MoreAdapter adapter) {
		if (!this.isSelect) {
			AllActivity.getEdit();
			this.isSelect = true;
			adapter.setIsSelect(isSelect);
			adapter.notifyDataSetChanged();
		}
		
	}
	
}
