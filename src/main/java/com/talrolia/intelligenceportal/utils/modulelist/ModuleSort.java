/*
 * Builds lists of city-page entries by matching server module entities in IpApplication.moduleList
 * against a fixed local catalogue keyed by module key. Entities of type "1" become entries only
 * when their key matches a catalogue entry. Entities of type "2" are built directly with a default
 * web icon. Results follow the order of IpApplication.moduleList, not the catalogue, and every
 * call starts from a freshly built catalogue.
 */
package com.talrolia.intelligenceportal.utils.modulelist;

import android.content.Context;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.List;

public class ModuleSort {
	private static ModuleSort moduleSort;

	/**
	 * Created on first call; it holds no fields of its own, so results depend only on the
	 * arguments and IpApplication.moduleList.
	 */
	public static ModuleSort getInstance() {
		if (moduleSort == null) {
			moduleSort = new ModuleSort();
		}
		return moduleSort;
	}

	/**
	 * Returns null if the context or its resources are null. Otherwise it builds new entries, each
	 * with a key, an icon and a label, some labels from string resources and some written out
	 * directly.
	 */
	public List<CityMainName> getModuleList(Context context) {
		List<CityMainName> moduleList = null;
		if (context != null && context.getResources() != null) {
			moduleList = new ArrayList<CityMainName>();
			moduleList.add(new CityMainName("csrdgz", R.drawable.city_main_hotconcern, context.getResources().getString(R.string.city_main_hotconcern)));
			moduleList.add(new CityMainName("csbmrx", R.drawable.city_main_telephone, context.getResources().getString(R.string.city_main_telephone)));
			moduleList.add(new CityMainName("csbmts", R.drawable.bian_tip, context.getResources().getString(R.string.city_main_bianmin_tip)));
			moduleList.add(new CityMainName("csxqcx", R.drawable.school_search, context.getResources().getString(R.string.city_main_school)));
			moduleList.add(new CityMainName("cshbcx", R.drawable.city_main_plantsearch, context.getResources().getString(R.string.city_main_plantsearch)));
			moduleList.add(new CityMainName("cshc", R.drawable.city_main_trainsearch, context.getResources().getString(R.string.city_main_trainsearch)));
			moduleList.add(new CityMainName("cszxc", R.drawable.city_main_bicycle, context.getResources().getString(R.string.city_main_bicycle)));
			moduleList.add(new CityMainName("jn_cssfzcx", R.drawable.city_main_identitycard, context.getResources().getString(R.string.city_main_identitycard)));
			moduleList.add(new CityMainName("jn_cstmcx", R.drawable.same_name_icon, context.getResources().getString(R.string.city_main_same_name_query)));
			moduleList.add(new CityMainName("csxxue", R.drawable.blood_record_btn, context.getResources().getString(R.string.blood_record)));
			moduleList.add(new CityMainName("jn_cs_ybyp", R.drawable.city_main_societyensure, context.getResources().getString(R.string.city_main_societyensure)));
			moduleList.add(new CityMainName("jn_cssslk", R.drawable.city_main_road, "实时路况"));
			moduleList.add(new CityMainName("csxjbg", R.drawable.city_main_docreport, "医检报告"));//医检报告
			moduleList.add(new CityMainName("jn_yyghnew", R.drawable.reservation, context.getResources().getString(R.string.reservation)));
			moduleList.add(new CityMainName("cs120", R.drawable.city_main_emergency, context.getResources().getString(R.string.emergency_treatment)));
			moduleList.add(new CityMainName("gjshao", R.drawable.city_scanner, "扫一扫"));
			moduleList.add(new CityMainName("gjsha", R.drawable.city_shua, "刷一刷"));
			moduleList.add(new CityMainName("gjting", R.drawable.city_ting, "听一听"));
			moduleList.add(new CityMainName("yogcgjk", R.drawable.city_cgjk, "场馆监控"));
			moduleList.add(new CityMainName("csiytx", R.drawable.city_iytx, "畅游南京"));
			moduleList.add(new CityMainName("csbmtsweb", R.drawable.city_bmtsweb, "城市资讯"));
			moduleList.add(new CityMainName("csgynj", R.drawable.city_gynj, "光影南京"));
			moduleList.add(new CityMainName("cs_gjcx", R.drawable.city_trafficsearch, "公交出行"));
			moduleList.add(new CityMainName("cs_etyy", R.drawable.city_hospital, "移动医疗"));
			moduleList.add(new CityMainName("cs_flood", R.drawable.city_main_fxzh, "防汛指挥"));
			moduleList.add(new CityMainName("cs_gzq", R.drawable.city_main_gzq, "工作圈"));
			moduleList.add(new CityMainName("ls_cs_jkda", R.drawable.city_main_empty, "健康档案"));
			moduleList.add(new CityMainName("jn_bm_whjn", R.drawable.all_whjn_icon, "文化江宁"));
			moduleList.add(new CityMainName("jn_bm_edu", R.drawable.all_jnjy_icon, "江宁教育"));
			moduleList.add(new CityMainName("jn_bm_xysp", R.drawable.schoolvideo_icon, "校园视频"));
			moduleList.add(new CityMainName("jn_bm_mksp", R.drawable.mukevideo_icon, "慕课视频"));
			moduleList.add(new CityMainName("jn_mzj", R.drawable.hsljy_icon, "红石榴家园"));
			moduleList.add(new CityMainName("jn_quantum", R.drawable.hsljy_icon, "量子安全"));
			moduleList.add(new CityMainName("jn_rm_fk", R.drawable.city_webdefault, "融媒饭卡"));

			return moduleList;
		}
		return null;
	}

	/**
	 * Splits matched type "1" city modules into two groups. Position 0 holds the keys listed below
	 * and position 1 holds the rest. Returns null only when the catalogue cannot be built.
	 */
	public List<List<CityMainName>> getCityModuleNewList(Context context) {
		List<List<CityMainName>> lists = new ArrayList<List<CityMainName>>();
		List<CityMainName> officeList = new ArrayList<CityMainName>();
		List<CityMainName> niceList = new ArrayList<CityMainName>();

		List<CityMainName> modules = getModuleList(context);
		if (modules == null) {
			return null;
		}
		// The outer loop keeps the server order; the inner loop looks for the catalogue entry with
		// the same key.
		for (int i = 0; i < IpApplication.moduleList.size(); i++) {
			if (ModuleCons.MODULE_CITY.equals(IpApplication.moduleList.get(i).getCLASSID())) {
				for (int j = 0; j < modules.size(); j++) {
					if ("1".equals(IpApplication.moduleList.get(i).getMOUDLETYPE())
							&& IpApplication.moduleList.get(i).getKEY().equals(modules.get(j).getKey())) {
						CityMainName cityModule = modules.get(j);
						// A non-empty server VALUE replaces the catalogue label.
						if (IpApplication.moduleList.get(i).getVALUE() != null && !"".equals(IpApplication.moduleList.get(i).getVALUE())) {
							cityModule.setName(IpApplication.moduleList.get(i).getVALUE());
						}
						// Of these keys, only "yogcgjk" appears in the catalogue, so it is the
						// only one that can reach officeList.
						if (IpApplication.moduleList.get(i).getKEY().equals("yogqagw")
								|| IpApplication.moduleList.get(i).getKEY().equals("yogqasx")
								|| IpApplication.moduleList.get(i).getKEY().equals("yogjsrc")
								|| IpApplication.moduleList.get(i).getKEY().equals("yogjpb")
								|| IpApplication.moduleList.get(i).getKEY().equals("yoggtjz")
								|| IpApplication.moduleList.get(i).getKEY().equals("yogcgjk")
								|| IpApplication.moduleList.get(i).getKEY().equals("yogmocxx")
								|| IpApplication.moduleList.get(i).getKEY().equals("yogcgdh")) {
							officeList.add(cityModule);
						} else {
							niceList.add(cityModule);
						}
						// Stopping at the first match means each entity adds at most one entry.
						break;
					}
				}
			}
		}
		// Both lists are always added in this order, even if empty, so callers can rely on the
		// index.
		lists.add(officeList);
		lists.add(niceList);
		return lists;
	}

	/**
	 * Returns type "1" city modules matched to the catalogue and type "2" city modules,
	 * interleaved in server order. Returns null only when the catalogue cannot be built.
	 */
	public List<CityMainName> getCityModuleList(Context context) {
		List<CityMainName> moduleList = new ArrayList<CityMainName>();
		List<CityMainName> modules = getModuleList(context);
		if (modules == null) {
			return null;
		}
		for (int i = 0; i < IpApplication.moduleList.size(); i++) {
			if (ModuleCons.MODULE_CITY.equals(IpApplication.moduleList.get(i).getCLASSID())) {
				for (int j = 0; j < modules.size(); j++) {
					if ("1".equals(IpApplication.moduleList.get(i).getMOUDLETYPE())
							&& IpApplication.moduleList.get(i).getKEY().equals(modules.get(j).getKey())) {
						CityMainName cityModule = modules.get(j);
						CityModuleEntity moduleEntity = IpApplication.moduleList.get(i);
						if (IpApplication.moduleList.get(i) != null && IpApplication.moduleList.get(i).getVALUE() != null && !"".equals(IpApplication.moduleList.get(i).getVALUE())) {
							cityModule.setName(IpApplication.moduleList.get(i).getVALUE());
						}
						// Copies the picture URL, city class id, public key, RSA flag (stored as
						// znmhFlag) and authorization flag from the entity.
						cityModule.setMoudlePicUrl(moduleEntity.getMOUDLEPIC());
						cityModule.setCityClassid(moduleEntity.getCITYCLASSID());
						cityModule.setPublicKey(moduleEntity.getPUBLIC_KEY());
						cityModule.setZnmhFlag(moduleEntity.getRSA_FLAG());
						cityModule.setNeedAuth(moduleEntity.getAUTHORIZE_FLAG());
						moduleList.add(cityModule);
						break;
					}
				}
			}
			// This check runs independently of the type "1" branch. Because the types differ, an
			// entity can add to the list only once. Type "2" entries need no catalogue match and
			// use the entity's key and VALUE with the default web icon.
			if ("2".equals(IpApplication.moduleList.get(i).getMOUDLETYPE())
					&& (ModuleCons.MODULE_CITY.equals(IpApplication.moduleList.get(i).getCLASSID()))) {
				CityModuleEntity moduleEntity = IpApplication.moduleList.get(i);
				CityMainName cityModule = new CityMainName(moduleEntity.getKEY(), R.drawable.city_webdefault, moduleEntity.getVALUE());
				cityModule.setMoudleUrl(moduleEntity.getMOUDLEURL());
				cityModule.setMoudlePicUrl(moduleEntity.getMOUDLEPIC());
				cityModule.setMoudleType(moduleEntity.getMOUDLETYPE());
				cityModule.setCityClassid(moduleEntity.getCITYCLASSID());
				cityModule.setPublicKey(moduleEntity.getPUBLIC_KEY());
				cityModule.setZnmhFlag(moduleEntity.getRSA_FLAG());
				cityModule.setNeedAuth(moduleEntity.getAUTHORIZE_FLAG());
				moduleList.add(cityModule);
			}
		}
		return moduleList;
	}

	/**
	 * Collects type "2" entities whose CLASSID equals classId, or returns an empty list if none
	 * match. classId must be non-null because equals is called on it. Unlike getCityModuleList,
	 * only the URL, picture and type are copied.
	 */
	public List<CityMainName> getWebModuleList(Context context, String classId) {
		List<CityMainName> moduleList = new ArrayList<CityMainName>();
		for (int i = 0; i < IpApplication.moduleList.size(); i++) {
			CityModuleEntity moduleEntity = IpApplication.moduleList.get(i);
			if ("2".equals(moduleEntity.getMOUDLETYPE()) && classId.equals(moduleEntity.getCLASSID())) {
				moduleEntity = IpApplication.moduleList.get(i);
				CityMainName cityModule = new CityMainName(moduleEntity.getKEY(), R.drawable.city_webdefault, moduleEntity.getVALUE());
				cityModule.setMoudleUrl(moduleEntity.getMOUDLEURL());
				cityModule.setMoudlePicUrl(moduleEntity.getMOUDLEPIC());
				cityModule.setMoudleType(moduleEntity.getMOUDLETYPE());
				moduleList.add(cityModule);
			}
		}
		return moduleList;
	}
}
