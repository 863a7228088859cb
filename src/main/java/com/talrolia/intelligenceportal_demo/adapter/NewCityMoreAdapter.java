/*
 * Renders a list of groups, each with an optional title, a divider and a nested grid of module
 * items filled by MoreItemAdapter. A grid tap gives the item's picture id and its view tag to
 * openModule. openModule may first send the user to login or real-name pages, then registers
 * verifyHandlerCity with the application and calls ImportVerify with a visit key and that same
 * drawable id. verifyHandlerCity switches on msg.what against those drawable ids to open each
 * module, and most cases record the visit through logUse. The objVerify field carries the tapped
 * web item's holder from openModule over to the handler.
 */
package com.talrolia.intelligenceportal_demo.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.city.IdQueryActivity;
import com.talrolia.intelligenceportal.activity.city.NJZXWebActivity;
import com.talrolia.intelligenceportal.activity.city.QuerySameNameActivity;
import com.talrolia.intelligenceportal.activity.city.SiteMonitorHelpActivity;
import com.talrolia.intelligenceportal.activity.city.citymedicine.MedicineMainActivity;
import com.talrolia.intelligenceportal.activity.city.docreport.DocReportMainActivity;
import com.talrolia.intelligenceportal.activity.city.docreport.DocReportTipActivity;
import com.talrolia.intelligenceportal.activity.city.flight.FlightMainActivity;
import com.talrolia.intelligenceportal.activity.city.newgynj.GynjTabActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationConfirmActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationWaitingActivity;
import com.talrolia.intelligenceportal.activity.healthrecord.HealthRecordActivity;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.activity.realinfo.RealInfoActivity;
import com.talrolia.intelligenceportal.activity.sports.SportsActivity;
import com.talrolia.intelligenceportal.activity.tool.swipe.SwipeMainActivity;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.ImportVerify;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil;
import com.talrolia.intelligenceportal.utils.plug.InstallPlugUtil;
import com.talrolia.intelligenceportal_demo.entity.NewMoreEntity;
import com.talrolia.intelligenceportal_demo.util.GridHeight;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.List;

/**
 * Each list row is one NewMoreEntity: a title plus its list of CityMainName items shown three to a
 * grid row.
 */
public class NewCityMoreAdapter extends BaseAdapter {
	public Context mContext;
	public BaseActivity mActivity;
	public List<NewMoreEntity> listEntity;
	private boolean isNeedTitle;
	/**
	 * Built in the constructor with mHandler, and rebuilt by logUse if it is null, so usage
	 * requests report back to the caller's handler.
	 */
	private HttpManger http;
	private Handler mHandler;
	/**
	 * Used by the handler to launch plugin modules and to check whether a plugin version is
	 * present.
	 */
	private InstallPlugUtil installPlugUtil;//插件接口

	public NewCityMoreAdapter(BaseActivity mActivity, Context mContext,
							  List<NewMoreEntity> listEntity, Handler mHandler,
							  boolean isNeedTitle) {
		super();
		this.mContext = mContext;
		this.mActivity = mActivity;
		this.listEntity = listEntity;
		this.mHandler = mHandler;
		http = new HttpManger(mContext, mHandler);
		installPlugUtil = new InstallPlugUtil(mContext);
		this.isNeedTitle = isNeedTitle;
	}

	@Override
	public int getCount() {
		return listEntity.size();
	}

	/**
	 * Returns the index itself, boxed as an Integer, not the NewMoreEntity at that index.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		// A recycled row reuses its HoldView from the tag, so the nested grid and its
		// MoreItemAdapter are created once per row view and then rebound.
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.new_city_more_group, null);
			holdView = new HoldView(convertView);
			holdView.textTitle = (TextView) convertView.findViewById(R.id.textTitle);
			holdView.linearLine = (LinearLayout) convertView.findViewById(R.id.linearLine);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		// Read before the size check below, so position must be a valid index; the adapter only
		// asks for positions below getCount().
		final List<CityMainName> listMore = listEntity.get(position).getListMore();
		if (listEntity.size() == 0) {
			holdView.textTitle.setVisibility(View.GONE);
			holdView.linearLine.setVisibility(View.GONE);
		} else {
			if (isNeedTitle) {
				holdView.textTitle.setText(listEntity.get(position).getTitle());
				holdView.textTitle.setVisibility(View.VISIBLE);
				holdView.linearLine.setVisibility(View.VISIBLE);
			} else {
				holdView.textTitle.setVisibility(View.GONE);
				holdView.linearLine.setVisibility(View.VISIBLE);
			}
		}
		// The shared item adapter gets the new list and is set on the grid again, so a recycled
		// row shows the current group rather than the one it last held.
		holdView.adapterCity.setmList(listMore);
		holdView.newGridView.setAdapter(holdView.adapterCity);
		// Passes the item count and a column count of 3 to GridHeight for the nested grid, which
		// sits inside this outer list.
		GridHeight.setGridViewHeight(holdView.newGridView,
				holdView.adapterCity, listMore.size(), 3);
		// A new listener is set on every bind so that it captures this row's listMore; a listener
		// kept from an earlier bind would index into another group's items.
		holdView.newGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int pos, long id) {
				// When OnClickUtil.isMostPosts() reports true, the tap is dropped before any
				// module logic runs.
				if (OnClickUtil.isMostPosts()) {
					return;
				}
				
				switch (adapterView.getId()) {
					case R.id.newGridView:
						// The clicked item's picture id serves as the module selector; the grid
						// item's tag is passed along and is later cast to
						// MoreItemAdapter.ViewHolder.
						int resourcesId = listMore.get(pos).getPicId();
						openModule(resourcesId, view.getTag());
						break;
					default:
						break;
				}
			}
		});
		return convertView;
	}

	/**
	 * 更多items的Holdview类
	 */
	class HoldView {
		/**
		 * Looked up in getView after construction; the grid and its adapter are set up in the
		 * constructor.
		 */
		private TextView textTitle;
		private LinearLayout linearLine;
		private GridView newGridView;
		private MoreItemAdapter adapterCity;

		public HoldView(View v) {
			newGridView = (GridView) v.findViewById(R.id.newGridView);
			adapterCity = new MoreItemAdapter(mContext);
			v.setTag(this);
		}
	}
	
	/**
	 * Set only by openModule's city_webdefault branch when a holder is present; the handler's
	 * city_webdefault case reads the module fields from it.
	 */
	private Object objVerify;//待验证的模块项，验证通过后在handler中打开
	/**
	 * msg.what must be one of the drawable ids that openModule passes to ImportVerify. Ids with no
	 * case here fall through to default and do nothing.
	 */
	private Handler verifyHandlerCity = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs before the switch, so the flag is set for every message, including ids that
			// match no case.
			IpApplication.getInstance().setVERIFY_BLNSHOWGRID(true);
			switch (msg.what) {
			case R.drawable.bian_tip://便民提示
				logUse("csbmts");
				break;
			case R.drawable.city_bmtsweb://南京资讯
				Intent webIntent = new Intent(mContext, NJZXWebActivity.class);
				String url = "";
				if (IpApplication.configMap.containsKey("bmts_url")) {
					url = IpApplication.configMap.get("bmts_url").getValue();
				}
				webIntent.putExtra("url", url);
				webIntent.putExtra("title", "南京资讯");
				mActivity.startActivity(webIntent);
				logUse("csbmtsweb");
				break;
			case R.drawable.city_cgjk://主干道监控
				// When hasPlugVersion returns true, the SiteMonitor plugin is launched. Otherwise
				// a help page opens with module id "50" and a title.
				if(installPlugUtil.hasPlugVersion(installPlugUtil, mContext, mActivity.getSupportFragmentManager(),
						"SiteMonitor", "sm", "com.cstor.test.MainActivity", InstallPlugUtil.SITE_MONITOR_PACKAGE)){
						installPlugUtil.setPlug(installPlugUtil, mContext, mActivity.getSupportFragmentManager(),
					"SiteMonitor", "sm", "com.cstor.test.MainActivity", InstallPlugUtil.SITE_MONITOR_PACKAGE);
				}else{
					Intent intent=new Intent(mContext, SiteMonitorHelpActivity.class);
					intent.putExtra("moduleid", "50");
					intent.putExtra("title", "主干道监控");
					mActivity.startActivity(intent);
				}
				break;
			case R.drawable.city_gynj:
				mActivity.startActivity(new Intent(mContext,GynjTabActivity.class));
				logUse("csgynj");
				break;
			case R.drawable.city_hospital://儿童约医
				InstallPlugUtil.openChildHospital(mContext);
				logUse("cs_etyy");
				break;
			case R.drawable.city_main_3dnavigation:// 3D导航
				installPlugUtil.setPlug(installPlugUtil, mContext, mActivity.getSupportFragmentManager(),
						"Portal3dNav_Apkplug", "pd", "com.softwareexpo3d", "com.softwareexpo3d");
				logUse("cs3ddh");
				break;
			case R.drawable.city_main_docreport://线上报告
				// Reads the saved "isNext" preference. Empty: it is saved as "0" and the tip page
				// opens. "0": the tip page opens again. Any other value: the report main page
				// opens directly. Because the first visit writes "0", the tip keeps showing until
				// other code stores a different value.
				String isNext = (String)SettingSharedPreferUtil.getParam(mContext, "String", "isNext");
				if(TextUtils.isEmpty(isNext)){
					SettingSharedPreferUtil.setParam(mContext, "isNext", "0");
					mActivity.startActivity(new Intent(mContext, DocReportTipActivity.class));
				}else if("0".equals(isNext)){
					mActivity.startActivity(new Intent(mContext, DocReportTipActivity.class));
				}else{
					mActivity.startActivity(new Intent(mContext, DocReportMainActivity.class));
				}
				break;
			case R.drawable.city_main_fxzh://防洪抗旱
				Intent intentFangxun = new Intent();
				// Opens an activity by class name inside this package and passes the user id and
				// the stored "verifyToken".
				intentFangxun.setComponent(new ComponentName(mContext, "com.tuhui.fangxun.FangxunLoginActivity"));
				intentFangxun.putExtra("userId", IpApplication.getInstance().getUserId_2());
				intentFangxun.putExtra("token", IpApplication.getInstance().getSPData("verifyToken"));
				mContext.startActivity(intentFangxun);
				logUse("cs_flood");
				break;
			case R.drawable.city_main_gzq:// 工作圈
				InstallPlugUtil.openGZQ(mContext);
				logUse("cs_gzq");
				break;
			case R.drawable.city_main_hotconcern:// 热点关注
				logUse("csrdgz");
				break;
			case R.drawable.city_main_identitycard://身份证查询
				mActivity.startActivity(new Intent(mContext, IdQueryActivity.class));
				logUse("jn_cssfzcx");
				break;
			case R.drawable.city_main_road://实时路况
				Intent intentFang = new Intent();
				intentFang.setComponent(new ComponentName(mActivity,"com.tuhui.fangxun.MainActivity"));
				intentFang.putExtra("userId",IpApplication.getInstance().getUserId_2());
				intentFang.putExtra("token",IpApplication.getInstance().getSPData("verifyToken"));
				mActivity.startActivity(intentFang);
				logUse("jn_cssslk");
				break;
			case R.drawable.city_main_plantsearch://航班查询
				mActivity.startActivity(new Intent(mContext, FlightMainActivity.class));
				logUse("cshbcx");
				break;
			case R.drawable.city_main_societyensure://医保药品
				mActivity.startActivity(new Intent(mContext, MedicineMainActivity.class));
				logUse("jn_cs_ybyp");
				break;
			case R.drawable.city_main_telephone://便民热线
				logUse("csbmrx");
				break;
			case R.drawable.city_main_trainsearch:// 火车查询
				logUse("cshc");
				break;
			case R.drawable.city_qact:
				installPlugUtil.setPlug(installPlugUtil, mContext, mActivity.getSupportFragmentManager(),
						"YOG3DNavi_Android_Plugin", "ypd", "com.th.YOG3DNavi_Plugin", "com.th.YOG3DNavi_Plugin");
				logUse("yogcgdh");
				break;
			case R.drawable.city_shua://刷公交卡
				Intent intentUser = new Intent(mContext, SwipeMainActivity.class);
				mActivity.startActivity(intentUser);
				logUse("gjsha");
				break;
			case R.drawable.city_trafficsearch://公交查询
				Intent intentBus = new Intent();
				// The bus search activity is started by class name and receives user id, user
				// name, phone number and the stored verify token.
				intentBus.setComponent(new ComponentName(mContext, "com.morantech.traffic.app.activity.TrafficSearchActivity"));
				intentBus.putExtra("userId", IpApplication.getInstance().getUserId_2());
				intentBus.putExtra("userName", IpApplication.getInstance().getUserName());
				intentBus.putExtra("serialNo", IpApplication.getInstance().getTelPhone());
				intentBus.putExtra("token", IpApplication.getInstance().getSPData("verifyToken"));
				mActivity.startActivity(intentBus);
				logUse("cs_gjcx");
				break;
			case R.drawable.city_webdefault:
				// Needs the holder saved by openModule; if none was saved, no page opens and
				// nothing is logged.
				if (objVerify != null) {
					MoreItemAdapter.ViewHolder viewHolder = (MoreItemAdapter.ViewHolder) objVerify;
					final CityMainName cityMainNames = viewHolder.getMoudle();
					final String mKey = cityMainNames.getKey();
					final String moudleUrl = cityMainNames.getMoudleUrl();
					final String name = cityMainNames.getName();
					final String znmhFlag = cityMainNames.getZnmhFlag();
					final String publickey = cityMainNames.getPublicKey();

					// Opens the module's URL in MoudleWebActivity with its title, key, znmhFlag
					// and public key, then logs the visit using the module's own key.
					Intent moudleIntent = new Intent(mContext, MoudleWebActivity.class);
					moudleIntent.putExtra("url", moudleUrl);
					moudleIntent.putExtra("title", name);
					moudleIntent.putExtra("key", mKey);
					moudleIntent.putExtra("znmhFlag", znmhFlag);
					moudleIntent.putExtra("publickey",publickey);
					mActivity.startActivity(moudleIntent);
					logUse(mKey);
				}
				break;
			case R.drawable.reservation://预约挂号
				// Only when the login flag equals 3 can booking go on. Then, if config
				// "is_yygh_ok" is "1" and "yygh_alert_content" exists, the confirm page opens with
				// that alert text. If either config check fails, the waiting page opens. Any other
				// flag opens the real-name info page. This case logs nothing.
				if (IpApplication.getInstance().getLoginUserFlag() == 3) {
					if (IpApplication.configMap.containsKey("is_yygh_ok")
							&& "1".equals(IpApplication.configMap.get("is_yygh_ok").getValue())) {
						if (IpApplication.configMap.containsKey("yygh_alert_content")) {
							String alertmsg = IpApplication.configMap.get("yygh_alert_content") .getValue();
							Intent rr = new Intent(mContext,ReservationConfirmActivity.class);
							rr.putExtra("alertmsg", alertmsg);
							mActivity.startActivity(rr);
						} else {
							mActivity.startActivity(new Intent(mContext,ReservationWaitingActivity.class));
						}
					} else {
						mActivity.startActivity(new Intent(mContext,ReservationWaitingActivity.class));
					}

				} else {
					Intent guardIndent = new Intent(mContext,RealInfoActivity.class);
					mActivity.startActivity(guardIndent);
				}
				break;
			case R.drawable.same_name_icon://同名查询
				mActivity.startActivity(new Intent(mContext, QuerySameNameActivity.class));
				logUse("jn_cstmcx");
				break;
			case R.drawable.school_search:// 校区查询
				logUse("csxqcx");
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 打开二级模块
	 * @param resourcesId
	 * @param objVerify
	 */
	private void openModule(int resourcesId, Object objVerify) {
		// The guide check runs first; when it returns true it has already started another
		// activity, and no verification is requested.
		ImportVerify importVerify = ImportVerify.getInstance(mContext);
		if (showGuidePage(objVerify)) {
			return;
		}

		// Registered before the switch, so the handler is in place before any isShowVerify call
		// made below.
		IpApplication.getInstance().setVerifyHandler(verifyHandlerCity);
		switch (resourcesId) {
			case R.drawable.school_search://校区查询
				importVerify.isShowVerify(false, "csxqcx", R.drawable.school_search);
				break;
			case R.drawable.same_name_icon://同名查询
				importVerify.isShowVerify(false, "jn_cstmcx", R.drawable.same_name_icon);
				break;
			case R.drawable.city_main_identitycard://身份证查询
				importVerify.isShowVerify(false, "jn_cssfzcx", R.drawable.city_main_identitycard);
				break;
			case R.drawable.city_main_telephone://便民热线
				importVerify.isShowVerify(false, "csbmrx", R.drawable.city_main_telephone);
				break;
			// Only this branch stores the tapped item's holder in objVerify; its verify key comes
			// from the item's CityMainName rather than a fixed string.
			case R.drawable.city_webdefault:
				if (objVerify != null) {
					this.objVerify = objVerify;
					MoreItemAdapter.ViewHolder viewHolder = (MoreItemAdapter.ViewHolder) objVerify;
					final CityMainName cityMainNames = viewHolder.getMoudle();
					importVerify.isShowVerify(false, cityMainNames.getKey(), R.drawable.city_webdefault);
				}
				break;
			case R.drawable.city_main_emergency:
				importVerify.isShowVerify(false, "cs120", R.drawable.city_main_emergency);
				break;
			case R.drawable.city_main_societyensure://医保药品
				importVerify.isShowVerify(false, "jn_cs_ybyp", R.drawable.city_main_societyensure);
				break;
			case R.drawable.city_main_road://实时路况
				importVerify.isShowVerify(false, "jn_cssslk", R.drawable.city_main_road);
				break;
			case R.drawable.city_main_fxzh://防洪抗旱
				importVerify.isShowVerify(false, "cs_flood", R.drawable.city_main_fxzh);
				break;
			case R.drawable.city_main_plantsearch://航班查询
				importVerify.isShowVerify(false, "cshbcx", R.drawable.city_main_plantsearch);
				break;
			case R.drawable.city_main_trainsearch://火车查询
				importVerify.isShowVerify(false, "cshc", R.drawable.city_main_trainsearch);
				break;
			case R.drawable.city_main_3dnavigation:
				importVerify.isShowVerify(false, "cs3ddh", R.drawable.city_main_3dnavigation);
				break;
			case R.drawable.city_trafficsearch:// 公交查询
				importVerify.isShowVerify(false, "cs_gjcx", R.drawable.city_trafficsearch);
				break;
			case R.drawable.city_main_bicycle://自行车
				importVerify.isShowVerify(false, "cszxc",R.drawable.city_main_bicycle);
				break;
			case R.drawable.city_main_hotconcern:// 热点关注
				importVerify.isShowVerify(false, "csrdgz", R.drawable.city_main_hotconcern);
				break;
			case R.drawable.bian_tip://便民提示
				importVerify.isShowVerify(false, "csbmts",R.drawable.bian_tip);
				break;
			case R.drawable.city_main_docreport://线上报告
				importVerify.isShowVerify(false, "csxjbg",R.drawable.city_main_docreport);
				break;
			case R.drawable.blood_record_btn:
				importVerify.isShowVerify(false, "csxxue",R.drawable.blood_record_btn);
				break;
			case R.drawable.city_bmtsweb://南京资讯
				importVerify.isShowVerify(false, "csbmtsweb",R.drawable.city_bmtsweb);
				break;
			case R.drawable.city_cgjk:// 主干道监控
				importVerify.isShowVerify(false, "yogcgjk", R.drawable.city_cgjk);
				break;
			// This branch and app_service open their activities directly, with no verification
			// call and no usage log.
			case R.drawable.city_main_empty:
				Intent intentHealthRecord = new Intent(mActivity, HealthRecordActivity.class);
				mActivity.startActivity(intentHealthRecord);
				break;
			case R.drawable.city_shua:// 刷公交卡
				importVerify.isShowVerify(false, "gjsha", R.drawable.city_shua);
				break;
			case R.drawable.city_qact:
				importVerify.isShowVerify(false, "yogcgdh", R.drawable.city_qact);
				break;
			case R.drawable.city_scanner:
				importVerify.isShowVerify(false, "gjshao", R.drawable.city_scanner);
				break;
			case R.drawable.city_gynj:
				importVerify.isShowVerify(false, "csgynj", R.drawable.city_gynj);
				break;
			case R.drawable.reservation://预约挂号
				// Same flag test as in the handler: with flag 3 the key "jn_yyghnew" is verified;
				// otherwise the real-name info page opens without verification.
				if (IpApplication.getInstance().getLoginUserFlag() == 3) {
					importVerify.isShowVerify(false, "jn_yyghnew",R.drawable.reservation);
				} else {
					Intent guardIndent = new Intent(mContext,RealInfoActivity.class);
					mActivity.startActivity(guardIndent);
				}
				break;
			case R.drawable.city_hospital://儿童约医
				importVerify.isShowVerify(false, "cs_etyy", R.drawable.city_hospital);
				break;
			case R.drawable.city_main_gzq:// 工作圈
				importVerify.isShowVerify(false, "cs_gzq", R.drawable.city_main_gzq);
				break;
			case R.drawable.app_service:
				Intent intentSports = new Intent(mActivity, SportsActivity.class);
				mActivity.startActivity(intentSports);
				break;
		default:
			break;
		}
	}

	/**
	 * 判断是否需要政务云引导页
	 * @param obj
	 * @return
	 */
	private boolean showGuidePage(Object obj) {

		// A login flag of 3 skips the guide check completely. For any other flag, obj is cast to
		// MoreItemAdapter.ViewHolder with no null check, so the tag must be set.
		if (IpApplication.getInstance().getLoginUserFlag() == 3) {
			return false;
		}
		MoreItemAdapter.ViewHolder viewHolder = (MoreItemAdapter.ViewHolder) obj;
		final CityMainName cityMainNames = viewHolder.getMoudle();

		final String mKey = cityMainNames.getKey();
		// The item's key is looked up in the application's module table; a key with no entry
		// returns false, and openModule then goes on normally.
		CityModuleEntity module = IpApplication.getInstance().getModule(mKey);
		if (module != null) {
			boolean isNeedVerify = module.isNeedGuard();
			// The guide applies only when the module requires both isNeedGuard and isNeedEdu; if
			// either one is false, it returns false.
			if (isNeedVerify && module.isNeedEdu()) {
				// 未登录时跳转登录页，否则跳转实名认证页
				if (IpApplication.getInstance().getLoginUserFlag() == -1) {
					Intent loginIndent = new Intent(mActivity,LoginActivity.class);
					mActivity.startActivity(loginIndent);

					// After LoginActivity starts, the other activities are closed, keeping the
					// login instance, and the current activity is finished.
					IpApplication.getInstance().killOtherActivities(
							LoginActivity.getInstance());
					mActivity.finish();
				} else {
					Intent guardIndent = new Intent(mContext,
							RealInfoActivity.class);
					mActivity.startActivity(guardIndent);
				}
				// True tells openModule that navigation already happened and it must stop.
				return true;
			}
		}
		return false;
	}

	public void logUse(String logKey) {
		HashMap<String, String> ses = new HashMap<String, String>();
		ses.put("visitPath", logKey);
		// loginStatus is "0" when the login flag is 3 and "1" for any other flag, such as -1.
		ses.put("loginStatus", IpApplication.getInstance().getLoginUserFlag() != 3 ? "1" : "0");
		if (http == null) {
			http = new HttpManger(mContext, mHandler);
		}
		// Sends the visit key and login status with request id 157; replies go to the handler
		// given to HttpManger.
		http.httpRequest(157, ses);
	}
}
