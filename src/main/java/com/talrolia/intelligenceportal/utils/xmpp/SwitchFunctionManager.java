/*
 * Routes a module id to the screen that opens it. An id that IpApplication.getModule resolves goes
 * to IntentActivityUtil.intentActivityWithVerify, along with whether the entity's ISVERIFICATION
 * is "0" and its KEY. switchFunctionWithVerify also handles two fixed ids. Other helpers report
 * whether an id is known, whether it is an HTML module, and which name the under-construction
 * dialog shows.
 */
package com.talrolia.intelligenceportal.utils.xmpp;

import android.content.Context;
import android.content.Intent;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.components.UnCompletedDialog;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.utils.ErrorTracker;
import com.talrolia.intelligenceportal.utils.IntentActivityUtil;
import com.talrolia.intelligenceportal.utils.data.DataManager;
import com.talrolia.intelligenceportal.utils.plug.InstallPlugUtil;
import com.talrolia.intelligenceportal_demo.AllOperateActivity;
import com.talrolia.intelligenceportal_jiangning.R;

public class SwitchFunctionManager {
	private static SwitchFunctionManager switchFunctionManager;

	public static SwitchFunctionManager getInstance() {
		if (switchFunctionManager == null) {
			switchFunctionManager = new SwitchFunctionManager();
		}
		return switchFunctionManager;
	}
	public void switchHelp(Context context,String moduleId){
		
	}

	// 以现有界面跳转方式跳转模块
	public void switchFunctionWithVerify(BaseActivity context, String moduleId,
			int wayId) {
		// The registered module is checked first, so the fixed ids below apply only when getModule
		// finds nothing.
		CityModuleEntity moduleEntity = IpApplication.getInstance().getModule(
				moduleId);
		if (moduleEntity != null) {
			IntentActivityUtil itentActivityUtil = IntentActivityUtil
					.getInstance(context);
			itentActivityUtil.intentActivityWithVerify(
					context, "0".equals(moduleEntity
							.getISVERIFICATION()), moduleEntity.getKEY(), wayId);
		} else if ("jn_zwbg".equals(moduleId)) { // 政务办公
			InstallPlugUtil.openOA(context);
		} else if ("jn_more".equals(moduleId)) { // 查看更多（所有模块界面）
			Intent moreToAllOperateIntent = new Intent(context,
					AllOperateActivity.class);
			context.startActivity(moreToAllOperateIntent);
		}

	}

	// 消息跳转
	public boolean switchFunctionFromMsg(BaseActivity context, String moduleId) {
		CityModuleEntity moduleEntity = IpApplication.getInstance().getModule(
				moduleId);
		if (moduleEntity != null) {
			IntentActivityUtil itentActivityUtil = IntentActivityUtil
					.getInstance(context);
			// R.id.msg_layout takes the place of the wayId that switchFunctionWithVerify receives
			// from its caller.
			itentActivityUtil.intentActivityWithVerify(
					context, "0".equals(moduleEntity
							.getISVERIFICATION()), moduleEntity.getKEY(),
					R.id.msg_layout);
			// True means a launch was requested; false means the id is not registered and nothing
			// happened.
			return true;
		}
		return false;
	}

	public void switchFunction(BaseActivity context, String moduleId) {
		try {
			IntentActivityUtil itentActivityUtil = IntentActivityUtil
					.getInstance(context);
			// Failures are reported to ErrorTracker and not rethrown.
			itentActivityUtil.intentToActivity(moduleId, null, null, null, null);
		} catch (Exception e) {
			ErrorTracker.e_crash(e, context,
					"push service switch function error");
		}
	}

	// 根据moduleId遍历已建成的模块
	public boolean hasAuthority(String moduleId) {
		// A fixed set of ids is always allowed, and any other id must be a key of
		// IpApplication.moduleMap. An exception during the check gives false.
		try {
			if ("login".equals(moduleId)) {
				return true;
			} else if ("logout".equals(moduleId)) {
				return true;
			} else if ("regist".equals(moduleId)) {
				return true;
			} else if ("setting".equals(moduleId)) {
				return true;
			} else if ("wosmrl".equals(moduleId)) {
				return true;
			} else if ("myfamily".equals(moduleId)) {
				return true;
			} else if ("citychannel".equals(moduleId)) { // 如果是城市频道
				return true;
			} else if ("cstq".equals(moduleId)) { // 城市天气
				return true;
			} else if ("gjshao".equals(moduleId)) {
				return true;
			} else if (IpApplication.moduleMap.containsKey(moduleId)) {
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}

	public boolean isHtmlModule(String moduleId) {
		// containsKey is checked before get, so an unknown id returns false. The type is compared
		// as a string, so only a value that prints as "2" counts.
		if (DataManager.getInstance().getModuleListData().getModuleMap()
				.containsKey(moduleId)
				&& "2"
						.equals(""
								+ ((CityModuleEntity) DataManager.getInstance()
										.getModuleListData().getModuleMap()
										.get(moduleId)).getMOUDLETYPE())) {
			return true;
		}
		return false;
	}

	public void showUnCompleteDialog(BaseActivity activity, String moduleId) {
		String name = findUnCompleteModuleName(moduleId);
		// An empty name means the module exists, yet the dialog still shows the generic label.
		if ("".equals(name)) {
			name = "建设中";
		}
		UnCompletedDialog undialog = UnCompletedDialog.newInstance(name);
		undialog.show(activity.getSupportFragmentManager(), "UnCompletedDialog");
	}

	public String findUnCompleteModuleName(String moduleId) {
		if ("jiasqfw".equals(moduleId))
			return "社区服务";
		if ("gjpai".equals(moduleId))
			return "拍一拍";

		if ("csxqcx".equals(moduleId))
			return "学区查询";

		// "jiasqfw", "gjpai" and "csxqcx" have fixed names. For example, "gjpai" gives "拍一拍".
		// Other ids give "建设中" when absent from moduleMap and "" when present.
		return !IpApplication.getInstance().moduleMap.containsKey(moduleId) ? "建设中"
				: "";
	}

}
