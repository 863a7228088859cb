/*
 * Routes a module id picked in the portal UI to whatever it opens: a native screen, a web page, a
 * plugin, an external component or a mini program. intentToActivity is the main entry point. It
 * tries a fixed order of gates and generic module types, then a long chain of per-id branches, and
 * returns true when the id was consumed. Some ids first send an HTTP request through an
 * HttpManger. The reply comes back on mHandler, goes through onPostHandle, and reaches a parse
 * method that picks the screen from the data. Verification flows work the same way: a handler is
 * registered with IpApplication and receives a message code, then finishes the navigation. The
 * fields subType, mListener, myHandler and stringContent are overwritten by each intentToActivity
 * call, so they describe only the most recent request.
 */
package com.talrolia.intelligenceportal.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.weltenix.wdjn.WDJNServiceManager;
import com.hoge.hoosdk.framework.HooSDK;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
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
import com.talrolia.intelligenceportal.activity.education.CategoryListActivity;
import com.talrolia.intelligenceportal.activity.education.EduHomeActivity;
import com.talrolia.intelligenceportal.activity.education.MukeListActivity;
import com.talrolia.intelligenceportal.activity.family.fee.electric.ElectricActivity;
import com.talrolia.intelligenceportal.activity.family.fee.electric.ElectricBindActivity;
import com.talrolia.intelligenceportal.activity.family.fee.electric.ElectricListActivity;
import com.talrolia.intelligenceportal.activity.family.fee.gas.NewGasBindActivity;
import com.talrolia.intelligenceportal.activity.family.fee.gas.NewGasListActivity;
import com.talrolia.intelligenceportal.activity.family.fee.water.NewWaterActivity;
import com.talrolia.intelligenceportal.activity.family.fee.water.NewWaterBindActivity;
import com.talrolia.intelligenceportal.activity.family.fee.water.NewWaterListActivity;
import com.talrolia.intelligenceportal.activity.healthrecord.HealthRecordActivity;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.my.calendar.CalendarActivity;
import com.talrolia.intelligenceportal.activity.my.fund.NewFundMainActivity;
import com.talrolia.intelligenceportal.activity.my.mobile.MobileBillActivity;
import com.talrolia.intelligenceportal.activity.my.social.SocialMain;
import com.talrolia.intelligenceportal.activity.my.wallet.MyWalletActivity;
import com.talrolia.intelligenceportal.activity.my.wallet.MyWalletNewActivity;
import com.talrolia.intelligenceportal.activity.newregister.RegisterTypeNewActivity;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.activity.pronunciation.WebActivity;
import com.talrolia.intelligenceportal.activity.realinfo.RealInfoActivity;
import com.talrolia.intelligenceportal.activity.setting.news.SettingMainActivity;
import com.talrolia.intelligenceportal.activity.sports.SportsActivity;
import com.talrolia.intelligenceportal.activity.tool.swipe.SwipeMainActivity;
import com.talrolia.intelligenceportal.components.UnCompletedDialog;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.model.BaseParseResponse;
import com.talrolia.intelligenceportal.model.ParseResponse;
import com.talrolia.intelligenceportal.model.ParseResponse1;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.model.family.HomeEntity;
import com.talrolia.intelligenceportal.model.family.fee.electric.PowerMain;
import com.talrolia.intelligenceportal.model.family.fee.water.WaterAccountList;
import com.talrolia.intelligenceportal.model.family.fee.water.WaterInfo;
import com.talrolia.intelligenceportal.model.my.main.GasListMain;
import com.talrolia.intelligenceportal.model.my.main.MeNewEntity;
import com.talrolia.intelligenceportal.model.my.main.NewParseMyMain;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.data.DataManager;
import com.talrolia.intelligenceportal.utils.plug.InstallPlugUtil;
import com.talrolia.intelligenceportal.utils.rsa.Base64Utils;
import com.talrolia.intelligenceportal.utils.rsa.RSAUtils;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal.view.AuthInfoDialog;
import com.talrolia.intelligenceportal.view.CustomDialog;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_demo.TransitActivity;
import com.talrolia.intelligenceportal_extends.recorddb.RecordManager;
import com.talrolia.intelligenceportal_jiangning.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IntentActivityUtil {
    /**
     * getInstance assigns this on every call, so it always holds the instance built for the most
     * recent activity.
     */
    private static IntentActivityUtil instance;
    /**
     * Every intent, dialog, toast and the HttpManger in this class start from this activity. The
     * constructor sets it once, so an instance is bound to one screen for its whole life.
     */
    BaseActivity activity;
    /**
     * Receives the replies to requests sent through http, with msg.what as the request code. The
     * no-argument Handler constructor binds to the looper of the constructing thread, so instances
     * must be created on a thread that has one, normally the main thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The three branches differ only in how msg.obj becomes a header and body. In each, a
            // retStatus of 0 means success and any other status is forwarded unchanged as the
            // error code.
            switch (msg.what) {
                // Code 504 is the only one routed to the five-argument onPostHandle, which also
                // receives the server's return message.
                case 504:
                    BaseParseResponse parseHead5 = new BaseParseResponse();
                    try {
                        LogUtil.d("sdfsf", "mHandler msg.obj=" + msg.obj);
                        ParseResponse parse = parseHead5.parseResponse(msg.obj);
                        int flag = parse.getHeader().getRetStatus();
                        String retMessage = parse.getHeader().getRetMessage();
                        if (flag == 0) {
                            onPostHandle(msg.what, parse.getBody(), true, 0, retMessage);
                        } else {
                            onPostHandle(msg.what, parse.getBody(), false, flag, retMessage);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        onPostHandle(msg.what, "", false, -1, "");
                    }
                    break;
                // These codes arrive already parsed as ParseResponse1, so they are cast instead of
                // parsed. 509, 2927 and 2943 are the codes that sendWater, sendPower and sendGas
                // issue.
                case 509:
                case 1024:
                case 1500:
                case 2927:
                case 2943: {
                    if (null != msg.obj) {
                        ParseResponse1 mData = (ParseResponse1) msg.obj;
                        int flag = mData.getHeader().getRetStatus();
                        if (flag == 0) {
                            onPostHandle(msg.what, mData.getBody(), true, 0);
                        } else {
                            onPostHandle(msg.what, mData.getBody(), false, flag);
                        }
                    } else {
                        onPostHandle(msg.what, "", false, -1);
                    }
                    break;
                }
                // Every other code, including 2904 from sendQuerySocialNewPay, carries a raw
                // payload that BaseParseResponse must parse first.
                default:
                    BaseParseResponse parseHead = new BaseParseResponse();
                    try {
                        LogUtil.d("sdfsf", "mHandler msg.obj=" + msg.obj);
                        ParseResponse parse = parseHead.parseResponse(msg.obj);
                        int flag = parse.getHeader().getRetStatus();
                        if (flag == 0) {
                            onPostHandle(msg.what, parse.getBody(), true, 0);
                        } else {
                            onPostHandle(msg.what, parse.getBody(), false, flag);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        onPostHandle(msg.what, "", false, -1);
                    }
                    break;
            }
        }
    };
    /**
     * Holds the most recent gas reply, set by parseGasData before it decides which gas screen to
     * open.
     */
    private GasListMain gasListMain;
    /**
     * Stored from each intentToActivity call; it keeps the latest listener passed in.
     */
    private onPronunciationFragmentListener mListener;
    private final HttpManger http;
    /**
     * Holds the requestCode from the most recent intentToActivity call that got past the generic
     * module checks.
     */
    String stringContent;
    /**
     * The id of the most recent intentToActivity call. parseMyRequest reads it later to decide
     * what to do with its reply.
     */
    private String subType;

    /**
     * The caller's handler from the most recent intentToActivity call.
     */
    private Handler myHandler;

    /**
     * Records funcid under Msgwhat, then either asks ImportVerify to run verification (login flag
     * 3) or posts Msgwhat straight to verifyHandler. In both cases verifyHandler later switches to
     * the function. The map entry must exist before the message is handled, which is why put comes
     * before the send. For example, a flag other than 3 with funcid "x" and Msgwhat 7 stores
     * {7:"x"}, posts 7, and verifyHandler then calls switchFunction(activity, "x").
     */
    public void intentActivityWithVerify(BaseActivity activity, boolean isShowVerify, String funcid, int Msgwhat) {
        // Makes this instance's verifyHandler the application-wide verify handler, so the
        // verification path has a handler in this instance to report back to.
        IpApplication.getInstance().setVerifyHandler(verifyHandler);
        verifyMap.put(Msgwhat, funcid);
        if (IpApplication.getInstance().getLoginUserFlag() == 3) {
            ImportVerify.getInstance(activity).isShowVerify(isShowVerify, funcid, Msgwhat);
        } else {
            verifyHandler.sendEmptyMessage(Msgwhat);
        }
    }

    /**
     * Runs on the looper of the creating thread after a verification step, or directly from
     * intentActivityWithVerify. It sets the application's verify-grid flag to true, then looks up
     * the function id stored for msg.what. Codes with no stored id, or an empty one, only set the
     * flag.
     */
    private Handler verifyHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            IpApplication.getInstance().setVERIFY_BLNSHOWGRID(true);
            int id=msg.what;
            String funcId= verifyMap.get(id);
            if (funcId!=null&&!funcId.equals("")){
                SwitchFunctionManager.getInstance().switchFunction(activity,funcId);
            }
        }
    };

    /**
     * Maps verification message codes to function ids. Only intentActivityWithVerify writes to it
     * and nothing removes entries, so reusing a code replaces the function it maps to.
     */
    private Map<Integer,String> verifyMap=new HashMap<>();


    private WaterAccountList waterAccountList;

    /**
     * Dispatches a successful reply by request code to the parse method that chooses the next
     * screen. A successful code with no case here is ignored. A failure of any code, including
     * parse errors reported as -1, shows the network error prompt on the bound activity, and
     * errorCode itself is not examined.
     */
    protected void onPostHandle(int what, Object data, boolean isSuccess,
                                int errorCode) {
        if (isSuccess) {
            switch (what) {
                case 2943:// 查询燃气
                    parseGasData(data);
                    break;
                case 509:// 查询水费
                    parseWaterData(data);
                    break;
                case 2927:// 查询电费
                    parseElectric(data);
                    break;
                case 2904://查询社保卡缴费
                    parseSocialNew(data);
                    break;
            }
        } else {
            NetworkUtils.showNetWorkError(activity);
        }
    }

    /**
     * The five-argument form also receives the server's return message. Only code 504 from
     * mHandler calls it.
     */
    protected void onPostHandle(int what, Object data, boolean isSuccess,
                                int errorCode, String retMsg) {

    }

    /**
     * Sends the user's id number from IpApplication as "idNumber". The reply comes back as 2904
     * through mHandler's default branch, and parseSocialNew then decides which screen to show.
     */
    private void sendQuerySocialNewPay() {
        Map<String, String> map = new HashMap<>();
        map.put("idNumber", IpApplication.getInstance().getIdNumber());
        http.httpRequest(2904, map, false);
    }

    /**
     * Sends an empty parameter map. The reply returns as 2927 and is passed to parseElectric.
     */
    private void sendPower() {
        HashMap<String, String> map = new HashMap<>();
        http.httpRequest(2927, map, false);
    }

    /**
     * Sends an empty parameter map. The reply returns as 2943 and is passed to parseGasData.
     */
    private void sendGas() {
        HashMap<String, String> map = new HashMap<>();
        http.httpRequest(2943, map, false);
    }

    /**
     * Sends an empty parameter map. The reply returns as 509 and is passed to parseWaterData.
     */
    private void sendWater() {
        HashMap<String, String> map = new HashMap<>();
        http.httpRequest(509, map, false);
    }

    /**
     * Reads the first home inside a try block, so an empty homes list only prints a stack trace
     * instead of crashing.
     */
    private void parseMeNew(Object data) {
        if (data == null) {
            return;
        }
        MeNewEntity mData = (MeNewEntity) data;
        try {
            HomeEntity familyEntity = mData.getHomes().get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the water screen from the account list and always passes the family id on. A reply
     * with null details opens nothing.
     */
    private void parseWaterData(Object data) {
        if (data == null) {
            return;
        }
        waterAccountList = (WaterAccountList) data;
        if (waterAccountList != null && waterAccountList.getDetails() != null) {
            // Any non-empty details list, whether it holds one account or three, opens
            // NewWaterListActivity. An empty list reaches the final else and opens the bind
            // screen.
            if (waterAccountList.getDetails().size() > 0) {
                Intent intent = new Intent(activity, NewWaterListActivity.class);
                intent.putExtra("familyid", waterAccountList.getFamilyId());
                activity.startActivity(intent);
            } else if (waterAccountList.getDetails().size() == 1) {
                WaterInfo info = waterAccountList.getDetails().get(0);
                Intent intent = new Intent(activity, NewWaterActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                intent.putExtra("familyid", waterAccountList.getFamilyId());
                intent.putExtra("info", info);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, NewWaterBindActivity.class);
                intent.putExtra("familyid", waterAccountList.getFamilyId());
                activity.startActivity(intent);
            }
        }
    }

    /**
     * A null data or fee list opens nothing. One or more gas accounts open the list screen, and an
     * empty list opens the bind screen. Both screens receive the family id.
     */
    private void parseGasData(Object data) {
        if (data == null) {
            return;
        }
        gasListMain = (GasListMain) data;
        if (gasListMain != null && gasListMain.getGasFeeList() != null) {
            if (gasListMain.getGasFeeList().size() > 0) {
                Intent intent = new Intent(activity, NewGasListActivity.class);
                intent.putExtra("familyid", gasListMain.getFamilyId());
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, NewGasBindActivity.class);
                intent.putExtra("familyid", gasListMain.getFamilyId());
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Ignores its data argument and always opens the mobile bill screen.
     */
    private void parseLiantong(Object data) {
        Intent intent = new Intent(activity, MobileBillActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Chooses the electric screen from the total count. A count of 0 opens binding. A count of 1
     * opens the single-account screen with its "zhh" value. Any other count, such as 2 or more,
     * opens the list screen.
     */
    private void parseElectric(Object data) {
        PowerMain mData = (PowerMain) data;
        if (mData == null) {
            return;
        }
        int count = mData.getTotalCount();
        if (count == 0) {
            Intent intent = new Intent(activity, ElectricBindActivity.class);
            activity.startActivity(intent);
        } else if (count == 1) {
            Intent intent = new Intent(activity, ElectricActivity.class);
            intent.putExtra("zhh", mData.getZhh());
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, ElectricListActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * The body is expected to be a JSONObject. optString returns "" for a missing key, so a reply
     * without "isBind" counts as bound and opens SocialMain with empty strings. Only the exact
     * value "2" shows the not-bound toast instead of navigating.
     */
    private void parseSocialNew(Object data) {
        JSONObject json = (JSONObject) data;
        String socialBind = json.optString("isBind");
        String accountId = json.optString("accountId");
        if ("2".equals(socialBind)) {
            ToastUtils.makeText(activity, "社保暂未绑定 ！", Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(activity, SocialMain.class);
            intent.putExtra("accountId", accountId);
            intent.putExtra("socialBind", socialBind);
            activity.startActivity(intent);
        }
    }

    /**
     * Uses the subType field from the last intentToActivity call to decide how to use the personal
     * data. A null reply shows a failure toast.
     */
    private void parseMyRequest(Object data) {

        NewParseMyMain mPerson = (NewParseMyMain) data;
        if (mPerson == null) {
            ToastUtils.makeText(activity, "获取个人信息失败", Toast.LENGTH_SHORT).show();
            return;
        }

        if ("wosbcx".equals(subType)) {
        } else if ("wogjj".equals(subType)) {
            // An empty fund balance still opens the fund screen, but with "nodata" set to "1" so
            // it can show its no-data state.
            if (!mPerson.getFund().getFundBalance().equals("")) {
                Intent intent = new Intent(activity, NewFundMainActivity.class);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, NewFundMainActivity.class);
                intent.putExtra("nodata", "1");
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Builds a new instance on every call rather than reusing one. Each instance therefore has its
     * own HttpManger and handlers, and replies come back to the instance that sent the request.
     * Callers should use the instance for the activity that should do the navigating.
     */
    public static IntentActivityUtil getInstance(BaseActivity activity) {
        return instance = new IntentActivityUtil(activity);
    }

    private final boolean isBuilding = true;

    /**
     * The HttpManger is given mHandler, which is how every reply reaches the parsing switch in
     * this class.
     */
    private IntentActivityUtil(BaseActivity activity) {
        this.activity = activity;
        http = new HttpManger(activity.getApplicationContext(), mHandler, activity);
    }

    /**
     * Returns false at once for login flag 3. For other flags it checks whether the module is
     * marked as needing both guardian and education data. If so, it sends the user to login (flag
     * -1) or to real-name info (any other flag) and returns true, telling the caller the id is
     * consumed. A module missing from IpApplication returns false.
     */
    public boolean intentHelp(String subType) {
        if (IpApplication.getInstance().getLoginUserFlag() == 3) {
            return false;
        }
        CityModuleEntity module = IpApplication.getInstance().getModule(subType);
        String moduleIdstr = "";
        if (module != null) {
            if (module.isNeedGuard() && module.isNeedEdu()) {//监护人和教育同时需要
                moduleIdstr = module.getMODULEID();
                String name = module.getVALUE();
            }
        }
        // moduleIdstr stays empty unless both module flags are set, so a module whose MODULEID is
        // itself empty is also treated as needing no redirect.
        if (!moduleIdstr.equals("")) {//需要登陆或实名

            if (IpApplication.getInstance().getLoginUserFlag() == -1) {
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                // After opening login, other activities are cleared with LoginActivity's instance
                // passed in, and the current activity is finished.
                IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                activity.finish();
            } else {
                Intent intent = new Intent(activity, RealInfoActivity.class);
                activity.startActivity(intent);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles modules of type "2" that are listed in IpApplication.moduleMap. It opens
     * MoudleWebActivity with the module's url, title, key, encryption flag, public key and
     * authorization flag. Prefixing "" lets the comparison work whatever type getMOUDLETYPE
     * returns. Returning false lets intentToActivity try the next kind of module.
     */
    public boolean openHtmlModule(String moduleId) {
        System.out.println("----opemHtmlModule------" + moduleId);
        if (IpApplication.moduleMap.containsKey(moduleId)) {
            CityModuleEntity module = IpApplication.getInstance().getModule(moduleId);
            if ("2".equals("" + module.getMOUDLETYPE())) {
                String url = module.getMOUDLEURL();
                String key = module.getKEY();
                String name = module.getVALUE();
                String znmhFlag = module.getRSA_FLAG();
                String mPublickey = module.getPUBLIC_KEY();
                String needAuth = module.getAUTHORIZE_FLAG();
                Intent intent = new Intent(activity, MoudleWebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", name);
                intent.putExtra("key", key);
                intent.putExtra("znmhFlag", znmhFlag);
                intent.putExtra("publickey", mPublickey);
                intent.putExtra("needAuth", needAuth);
                activity.startActivity(intent);
                // Passing 0 and 0 to overridePendingTransition disables the transition animation,
                // but only for the "jn_ydbg" page.
                if ("jn_ydbg".equals(key)) {
                    activity.overridePendingTransition(0, 0);
                }

                return true;
            }

        }
        return false;
    }

    /**
     * Handles modules of type "3" by opening the module URL through HooSDK. It returns true even
     * when the URL is empty, so such a module is consumed without anything opening.
     */
    public boolean openMiniProModule(String moduleId) {
        System.out.println("----opemHtmlModule------" + moduleId);
        if (IpApplication.moduleMap.containsKey(moduleId)) {
            CityModuleEntity module = IpApplication.getInstance().getModule(moduleId);
            if ("3".equals("" + module.getMOUDLETYPE())) {
                String url = module.getMOUDLEURL();
                if (!TextUtils.isEmpty(url)) {
                    HooSDK.getInstance().openHooApp(url);
                }
                return true;
            }

        }
        return false;
    }

    public boolean openLocalModule(String moduleId) {
        if ("scan_index".equals(moduleId) || "scan_payCode".equals(moduleId) || "scan_socialCard".equals(moduleId)) {
            Intent intent = null;
            if ("scan_index".equals(moduleId)) {
                intent.putExtra("tabindex", 0);
                activity.startActivityForResult(intent, 1111);
                return true;
            } else if ("scan_payCode".equals(moduleId)) {
                intent.putExtra("tabindex", 1);
                activity.startActivityForResult(intent, 1111);
                return true;
            } else if ("scan_socialCard".equals(moduleId)) {
                if (intent.getBooleanExtra("hascitycard", false)) {
                    intent.putExtra("tabindex", 2);
                    activity.startActivityForResult(intent, 1111);
                }
                return true;
            }
        } else if ("yzfwallet".equals(moduleId)) {
            if (IpApplication.getInstance().getLoginUserFlag() == 3) {
                Intent intent = new Intent(activity, MyWalletNewActivity.class);
                activity.startActivity(intent);
                activity.logUse("yzfwallet");
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    // 通过判断不同的子分类做出响应
    public boolean intentToActivity(String subType, JSONObject jsonObject,
                                    Handler handler, String requestCode,
                                    onPronunciationFragmentListener mListener) {
        // The arguments are copied into fields before any routing, because later reply handling
        // such as parseMyRequest reads subType after this method has returned.
        this.mListener = mListener;
        this.subType = subType;
        this.myHandler = handler;
        // Local modules are handled before the authority check, so they open without it. An id
        // without authority returns true, so the caller treats it as handled even though nothing
        // opens. Any other id is logged before further routing.
        if (openLocalModule(subType)) {
            IpApplication.getInstance().clearOpenModuleExtraParams();
            return true;
        } else if (!SwitchFunctionManager.getInstance().hasAuthority(subType)) {
            System.out.println("----没有模块访问权限-----" + subType);
            return true;
        } else {
            activity.logUse(subType);
        }
        // Only the local-module and intentHelp exits clear the open-module extra parameters. The
        // html and mini-program exits leave them in place.
        if (intentHelp(subType)) {
            IpApplication.getInstance().clearOpenModuleExtraParams();
            return true;
        }
        if (openHtmlModule(subType)) {
            return true;
        }

        if (openMiniProModule(subType)) {
            return true;
        }

        stringContent = requestCode;

        // "login" and "logout" both run the full logout sequence. The steps record the event,
        // clear the stored token, mark the session logged out, finish this screen, persist a
        // "loginout" flag, stop the XMPP service, close other activities, wipe saved passwords,
        // open login and reset the user fields.
        if ("login".equals(subType) || "logout".equals(subType)) {
            RecordManager.getInstance(activity).addRecordJNBehavior("logout", "");
            IpApplication.getInstance().setSPData("verifyToken", "");
            ConstRegister.isLogin = false;
            activity.logUse("logout");
            activity.finish();
            SharedPreferences sp = activity.getSharedPreferences("data",Context.MODE_PRIVATE);
            // commit writes the preference synchronously, so the "loginout" flag is on disk before
            // the XMPP service is stopped and activities are torn down.
            sp.edit().putInt("loginout",1).commit();
            IpApplication.getInstance().stopXmppService();
            IpApplication.getInstance().killOtherActivities(
                    LoginActivity.getInstance());
            // Blanks every saved password key in the "data" preferences: the literal "password"
            // and the four Constants keys. The account can then no longer log in again from stored
            // credentials.
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(Constants.PASSWORD,"");
            editor.putString("password","");
            editor.putString(Constants.PASSWORD2, "");
            editor.putString(Constants.PASSWORD3, "");
            editor.putString(Constants.PASSWORD4, "");
            editor.commit();
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            IpApplication.getInstance().setUserId("");
            IpApplication.getInstance().setRealNameState("2");
            IpApplication.getInstance().setIsRoleAuth("");
        } else if ("regist".equals(subType)) {
            // The registration flow is marked as not coming from an authority check before its
            // screen opens.
            ConstRegister.getInstance(activity).setFromAuthority(false);
            Intent intent = new Intent(activity, RegisterTypeNewActivity.class);
            activity.startActivity(intent);
        } else if ("setting".equals(subType)) {
            Intent intent = new Intent(activity, SettingMainActivity.class);
            activity.startActivity(intent);
        } else if ("myfamily".equals(subType)) {
            // The requested id is recorded with VoiceUtil before NewMainActivity is brought
            // forward. "myfamily" and "citychannel" differ only in the value recorded.
            VoiceUtil.getInstance().setIntentType(subType);
            Intent intent = new Intent(activity, NewMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            activity.startActivity(intent);
        } else if ("citychannel".equals(subType)) {
            VoiceUtil.getInstance().setIntentType(subType);
            Intent intent = new Intent(activity, NewMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            activity.startActivity(intent);
        } else if ("wogjj".equals(subType)) {//我的公积金
            // The fund screen is chosen from the balance cached in IpApplication, with no request
            // sent. An empty balance adds "nodata" = "1".
            if (!intentHelp(subType)) {
                RecordManager.getInstance(activity).addRecordJNBehavior("moduleIn", "wogjj");
                if (!IpApplication.getInstance().getFundBalance().equals("")) {
                    Intent intent = new Intent(activity, NewFundMainActivity.class);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, NewFundMainActivity.class);
                    intent.putExtra("nodata", "1");
                    activity.startActivity(intent);
                }
            }
        } else if ("wosbcx".equals(subType)) {//我的社保查询
            if (!intentHelp(subType)) {
                // No screen opens yet. The screen is chosen when the 2904 reply reaches
                // parseSocialNew through mHandler and onPostHandle.
                sendQuerySocialNewPay();
            }

        } else if ("wosmrl".equals(subType)) {//我的日历
            if (!intentHelp(subType)) {
                RecordManager.getInstance(activity).addRecordJNBehavior("moduleIn", "wosmrl");
                Intent intent = new Intent(activity, CalendarActivity.class);
                activity.startActivity(intent);
            }

        } else if ("ls_cs_jkda".equals(subType)) {//我的健康档案
            if (!intentHelp(subType)) {
                RecordManager.getInstance(activity).addRecordJNBehavior("moduleIn", "ls_cs_jkda");
                Intent intent = new Intent(activity, HealthRecordActivity.class);
                activity.startActivity(intent);
            }

        } else if ("wosmyx".equals(subType)) {
            if (!intentHelp(subType)) {
            }
        } else if ("jiasfcx".equals(subType)) {
            if (!intentHelp(subType)) {
                // The fee query ids all open TransitActivity, which tells them apart by the
                // "Identifying" extra: "sf", "df" or "rq".
                RecordManager.getInstance(activity).addRecordJNBehavior("moduleIn", "jiasfcx");
                Intent intent = new Intent(activity, TransitActivity.class);
                intent.putExtra("Identifying", "sf");
                activity.startActivity(intent);
            }
        } else if ("jiadfcx".equals(subType)) {
            // Unlike its neighbours, this branch is gated on login flag 3 instead of intentHelp.
            // Any other flag opens nothing, and the method still returns true.
            if (IpApplication.getInstance().getLoginUserFlag() == 3) {
                RecordManager.getInstance(activity).addRecordJNBehavior("moduleIn", "jiadfcx");
                Intent intent = new Intent(activity, TransitActivity.class);
                intent.putExtra("Identifying", "df");
                activity.startActivity(intent);
            }
        } else if ("jiarqfcx".equals(subType)) {
            if (!intentHelp(subType)) {
                RecordManager.getInstance(activity).addRecordJNBehavior("moduleIn", "jiarqfcx");
                Intent intent = new Intent(activity, TransitActivity.class);
                intent.putExtra("Identifying", "rq");
                activity.startActivity(intent);
            }
        } else if ("jiasqfw".equals(subType) || "cstq".equals(subType)) {
        } else if ("cs3ddh".equals(subType)) {//三维导航
            InstallPlugUtil installPlugUtil = new InstallPlugUtil(activity);
            // Opens the module as a plugin through InstallPlugUtil, passing the plugin name, short
            // code and package identifiers. "cs_rbh" below uses the same arguments.
            installPlugUtil.setPlug(installPlugUtil, activity, activity.getSupportFragmentManager(), "Portal3dNav_Apkplug", "pd", "com.softwareexpo3d", "com.softwareexpo3d");
        } else if ("cshbcx".equals(subType)) {//航班出行
            RecordManager.getInstance(activity).addRecordJNBehavior("moduleIn", "cshbcx");
            Intent intent = new Intent(activity, FlightMainActivity.class);
            activity.startActivity(intent);
        } else if ("cshc".equals(subType) || "csxqcx".equals(subType) || "csbmrx".equals(subType) || "csbmts".equals(subType) || "csrdgz".equals(subType)) {

        } else if ("ls_cs_tyhd".equals(subType)) {//体育活动
            Intent intent = new Intent(activity, SportsActivity.class);
            activity.startActivity(intent);
        } else if ("ls_cs_jkda".equals(subType)) {//我的健康档案
            Intent intent = new Intent(activity, HealthRecordActivity.class);
            activity.startActivity(intent);
        } else if ("jn_bm_whjn".equals(subType)) {
            InstallPlugUtil.openWHJN(activity);
        } else if ("jn_cstmcx".equals(subType)) {//户籍同名查询
            RecordManager.getInstance(activity).addRecordJNBehavior("moduleIn", "jn_cstmcx");
            Intent intent = new Intent(activity, QuerySameNameActivity.class);
            activity.startActivity(intent);
        } else if ("jn_cssslk".equals(subType)) {
            RecordManager.getInstance(activity).addRecordJNBehavior("moduleIn", "jn_cssslk");
            Intent intent = new Intent();
            // ComponentName(Context, String) takes its package from the activity, so this class
            // must be declared in this app's manifest. Otherwise startActivity throws
            // ActivityNotFoundException. The user id and stored token are passed so the target can
            // identify the user.
            intent.setComponent(new ComponentName(activity, "com.tuhui.fangxun.MainActivity"));
            intent.putExtra("userId", IpApplication.getInstance().getUserId_2());
            intent.putExtra("token", IpApplication.getInstance().getSPData("verifyToken"));
            activity.startActivity(intent);
        } else if ("cs_gjcx".equals(subType)) {//城市公交查询
            RecordManager.getInstance(activity).addRecordJNBehavior("moduleIn", "cs_gjcx");
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activity, "com.morantech.traffic.app.activity.TrafficSearchActivity"));
            intent.putExtra("userId", IpApplication.getInstance().getUserId_2());
            intent.putExtra("userName", IpApplication.getInstance().getUserName());
            intent.putExtra("serialNo", IpApplication.getInstance().getTelPhone());
            intent.putExtra("token", IpApplication.getInstance().getSPData("verifyToken"));
            activity.startActivity(intent);
            (ImportVerify.getInstance(activity)).isShowVerify(false, "cs_gjcx");
        } else if ("cs_rbh".equals(subType)) {
            InstallPlugUtil install = new InstallPlugUtil(activity);
            install.setPlug(install, activity, activity.getSupportFragmentManager(), "Portal3dNav_Apkplug", "pd", "com.softwareexpo3d", "com.softwareexpo3d");
        } else if ("csxjbg".equals(subType)) {
            RecordManager.getInstance(activity).addRecordJNBehavior("moduleIn", "csxjbg");
            // The tip screen is shown while "isNext" is empty or "0". The first visit stores "0"
            // before showing the tip. Any other stored value, such as "1", goes straight to
            // DocReportMainActivity.
            String isNext = (String) SettingSharedPreferUtil.getParam(activity, "String", "isNext");
            if (TextUtils.isEmpty(isNext)) {
                SettingSharedPreferUtil.setParam(activity, "isNext", "0");
                Intent intent = new Intent(activity, DocReportTipActivity.class);
                activity.startActivity(intent);
            } else if ("0".equals(isNext)) {
                Intent intent = new Intent(activity, DocReportTipActivity.class);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, DocReportMainActivity.class);
                activity.startActivity(intent);
            }
        } else if ("csyxgh".equals(subType) || "jn_yyghnew".equals(subType)) {//预约挂号
            // verifyHandlerCity is registered before verification starts. For login flag 3, the
            // R.drawable.reservation id is handed to ImportVerify as the message code that
            // verifyHandlerCity responds to.
            IpApplication.getInstance().setVerifyHandler(verifyHandlerCity);
            if (IpApplication.getInstance().getLoginUserFlag() == 3) {
                ImportVerify.getInstance(activity).isShowVerify(false, "jn_yyghnew", R.drawable.reservation);
            } else if (IpApplication.getInstance().getLoginUserFlag() == 0 || IpApplication.getInstance().getLoginUserFlag() == 1) {
                CityModuleEntity module = IpApplication.getInstance().getModule(subType);
                if (module != null) {
                    if (module.isNeedGuard() && module.isNeedEdu()) {//监护人和教育同时需要
                        Intent intent = new Intent(activity, RealInfoActivity.class);
                        activity.startActivity(intent);
                    } else if (IpApplication.configMap.containsKey("is_yygh_ok") && "1".equals(IpApplication.configMap.get("is_yygh_ok").getValue())) {
                        if (IpApplication.configMap.containsKey("yygh_alert_content")) {
                            String value = IpApplication.configMap.get("yygh_alert_content").getValue();
                            Intent intent = new Intent(activity, ReservationConfirmActivity.class);
                            intent.putExtra("alertmsg", value);
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, ReservationWaitingActivity.class);
                            activity.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(activity, ReservationWaitingActivity.class);
                        activity.startActivity(intent);
                    }
                } else {
                    // When the module is not registered, the same config check runs without the
                    // guardian and education check.
                    if (IpApplication.configMap.containsKey("is_yygh_ok") && "1".equals(IpApplication.configMap.get("is_yygh_ok").getValue())) {
                        if (IpApplication.configMap.containsKey("yygh_alert_content")) {
                            String value = IpApplication.configMap.get("yygh_alert_content").getValue();
                            Intent intent = new Intent(activity, ReservationConfirmActivity.class);
                            intent.putExtra("alertmsg", value);
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, ReservationWaitingActivity.class);
                            activity.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(activity, ReservationWaitingActivity.class);
                        activity.startActivity(intent);
                    }
                }
            } else if (IpApplication.getInstance().getLoginUserFlag() == -1) {// 未登录，跳到登录页面

                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                IpApplication.getInstance().killOtherActivities(
                        LoginActivity.getInstance());
                activity.finish();
            } else {
                Intent intent = new Intent(activity, RealInfoActivity.class);
                activity.startActivity(intent);
            }

        } else if ("csnysty".equals(subType)) {
        } else if ("jn_cs_ybyp".equals(subType)) {
            RecordManager.getInstance(activity).addRecordJNBehavior("moduleIn", "jn_cs_ybyp");
            Intent intent = new Intent(activity, MedicineMainActivity.class);
            activity.startActivity(intent);
        } else if ("gjshao".equals(subType)) {
        } else if ("gjpai".equals(subType)) {
            // "gjpai" shows UnCompletedDialog instead of opening a screen.
            UnCompletedDialog.newInstance("拍一拍").show(activity.getSupportFragmentManager(), "UnCompletedDialog");
        } else if ("gjsha".equals(subType)) {
            RecordManager.getInstance(activity).addRecordJNBehavior("moduleIn", "gjsha");
            Intent intent = new Intent(activity, SwipeMainActivity.class);
            activity.startActivity(intent);
            activity.logUse("gjsha");
        } else if ("jn_cssfzcx".equals(subType)) {
            RecordManager.getInstance(activity).addRecordJNBehavior("moduleIn", "jn_cssfzcx");
            Intent intent = new Intent(activity, IdQueryActivity.class);
            activity.startActivity(intent);
        } else if ("csiytx".equals(subType)) {
            InstallPlugUtil installPlugUtil = new InstallPlugUtil(activity);
            installPlugUtil.setPlug(installPlugUtil, activity, activity.getSupportFragmentManager(), "NJL", "njl", "com.jshx.mynj", "com.jshx.mynj");
        } else if ("yoggtjz".equals(subType)) {

        } else if ("yogjpb".equals(subType)) {//奖牌榜
            // The page URL comes from the "jpburl" config entry. When that entry is missing,
            // WebActivity receives an empty URL. The two branches that follow work the same way
            // with "jsrcurl" and "mocxxurl".
            Intent intent = new Intent(activity, WebActivity.class);
            IpApplication.getInstance();
            String url = "";
            if (IpApplication.configMap.containsKey("jpburl")) {
                IpApplication.getInstance();
                url = IpApplication.configMap.get("jpburl").getValue();
            }
            intent.putExtra("url", url);
            intent.putExtra("title", "奖牌榜");
            activity.startActivity(intent);
        } else if ("yogjsrc".equals(subType)) {//竞赛日程
            Intent intent = new Intent(activity, WebActivity.class);
            IpApplication.getInstance();
            String url = "";
            if (IpApplication.configMap.containsKey("jsrcurl")) {
                IpApplication.getInstance();
                url = IpApplication.configMap.get("jsrcurl").getValue();
            }
            intent.putExtra("url", url);
            intent.putExtra("title", "竞赛日程");
            activity.startActivity(intent);
        } else if ("yogmocxx".equals(subType)) {//保障信息
            Intent intent = new Intent(activity, WebActivity.class);
            IpApplication.getInstance();
            String url = "";
            if (IpApplication.configMap.containsKey("mocxxurl")) {
                IpApplication.getInstance();
                url = IpApplication.configMap.get("mocxxurl").getValue();
            }
            intent.putExtra("url", url);
            intent.putExtra("title", "保障信息");
            activity.startActivity(intent);
        } else if ("yogqacxx".equals(subType)) {
            // Returning false here tells the caller this id was not handled, even though it is a
            // known id. "yogwhhd" does the same.
            return false;
        } else if ("yogqagw".equals(subType)) {
            InstallPlugUtil installPlugUtil = new InstallPlugUtil(activity);
            // Opens the module through setPlugForFakePlug, passing an explicit activity class name
            // and package.
            installPlugUtil.setPlugForFakePlug(installPlugUtil, activity, activity.getSupportFragmentManager(), "YOGProj", "qagw",
                    "com.gfound.oyplatform.app.ProjOnline", "com.gfound.oyplatform.app");
        } else if ("yogqasx".equals(subType))
        {
            // Without login flag 3, this shows a toast asking the user to log in or register, and
            // nothing opens.
            if (IpApplication.getInstance().getLoginUserFlag() != 3) {
                ToastUtils.makeText(activity, "请先登录或者注册", Toast.LENGTH_SHORT).show();
            } else {
                InstallPlugUtil installPlugUtil = new InstallPlugUtil(activity);
                installPlugUtil.setPlugForFakePlug(installPlugUtil, activity,
                        activity.getSupportFragmentManager(), "Bodybuilding", "qasx",
                        "com.talrolia.bodybuilding.activity.login.IntentActivity",
                        "com.talrolia.bodybuilding");
            }
        } else if ("yogwhhd".equals(subType)) {
            return false;
        } else if ("yogcgjk".equals(subType)) {//场馆监控
            InstallPlugUtil installPlugUtil = new InstallPlugUtil(activity);
            // The behaviour record is written before the login check, so it is logged even when
            // the user is sent to real-name info instead of the monitor.
            RecordManager.getInstance(activity).addRecordJNBehavior("moduleIn", "yogcgjk");
            if (IpApplication.getInstance().getLoginUserFlag() != 3) {
                Intent intent = new Intent(activity, RealInfoActivity.class);
                activity.startActivity(intent);
            } else {
                installPlugUtil.setPlug(installPlugUtil, activity,
                        activity.getSupportFragmentManager(), "SiteMonitor", "sm",
                        "com.cstor.test.MainActivity", InstallPlugUtil.SITE_MONITOR_PACKAGE);
            }
        } else if ("csgynj".equals(subType)) {
            RecordManager.getInstance(activity).addRecordJNBehavior("moduleIn", "csgynj");
            Intent intent = new Intent(activity, GynjTabActivity.class);
            activity.startActivity(intent);

        } else if ("csbmtsweb".equals(subType)) {
            RecordManager.getInstance(activity).addRecordJNBehavior("moduleIn", "csbmtsweb");
            // Opens NJZXWebActivity with the "bmts_url" config entry, or an empty URL when that
            // entry is missing.
            Intent intent = new Intent(activity, NJZXWebActivity.class);
            IpApplication.getInstance();
            String url = "";
            if (IpApplication.configMap.containsKey("bmts_url")) {
                IpApplication.getInstance();
                url = IpApplication.configMap.get("bmts_url").getValue();
            }
            intent.putExtra("url", url);
            intent.putExtra("title", "南京资讯");
            activity.startActivity(intent);

        } else if ("cs_flood".equals(subType)) {//防汛
            RecordManager.getInstance(activity).addRecordJNBehavior("moduleIn", "cs_flood");
            Intent intent = new Intent();
            // The same class-name launch as "jn_cssslk", so the same manifest rule applies. A use
            // log is written after starting it.
            intent.setComponent(new ComponentName(activity, "com.tuhui.fangxun.FangxunLoginActivity"));
            intent.putExtra("userId", IpApplication.getInstance().getUserId_2());
            intent.putExtra("token", IpApplication.getInstance().getSPData("verifyToken"));
            activity.startActivity(intent);
            activity.logUse("cs_flood");
        } else if ("cs_etyy".equals(subType)) {//儿童医院
            RecordManager.getInstance(activity).addRecordJNBehavior("moduleIn", "cs_etyy");
            // Both this branch and "cs_gzq" delegate to static InstallPlugUtil helpers, bracketed
            // by a behaviour record and a use log.
            InstallPlugUtil.openChildHospital(activity);
            activity.logUse("cs_etyy");
        } else if ("cs_gzq".equals(subType)) {
            RecordManager.getInstance(activity).addRecordJNBehavior("moduleIn", "cs_gzq");
            InstallPlugUtil.openGZQ(activity);
            activity.logUse("cs_gzq");
        } else if ("wowallet".equals(subType)) {//钱包
            RecordManager.getInstance(activity).addRecordJNBehavior("moduleIn", "wowallet");
            Intent intent = new Intent(activity, MyWalletActivity.class);
            activity.startActivity(intent);
            activity.logUse("wowallet");
        } else if ("jn_bm_edu".equals(subType)) {//教育
            RecordManager.getInstance(activity).addRecordJNBehavior("moduleIn", "jn_bm_edu");
            Intent intent = new Intent(activity, EduHomeActivity.class);
            intent.putExtra("title", "江宁教育");
            activity.startActivity(intent);
        } else if ("jn_bm_xysp".equals(subType)) {//校园视频
            RecordManager.getInstance(activity).addRecordJNBehavior("moduleIn", "jn_bm_xysp");
            Intent intent = new Intent(activity, CategoryListActivity.class);
            intent.putExtra("title", "校园视频");
            activity.startActivity(intent);
        } else if ("jn_bm_mksp".equals(subType)) {//慕课视频
            RecordManager.getInstance(activity).addRecordJNBehavior("moduleIn", "jn_bm_mksp");
            Intent intent = new Intent(activity, MukeListActivity.class);
            intent.putExtra("title", "慕课视频");
            activity.startActivity(intent);
        } else if ("jn_mzj".equals(subType)) {
            // Login flag 3 with a registered module shows an authorization dialog, and the mini
            // program opens only after the user confirms. A flag-3 user whose module is not
            // registered sees nothing, yet the method returns true.
            if (IpApplication.getInstance().getLoginUserFlag() == 3) {
                if (DataManager.getInstance().getModuleListData().getModuleMap().containsKey(subType)) {
                    AuthInfoDialog dialog = new AuthInfoDialog(activity, "提示", "授权后“我的江宁”向“红石榴家园”提供以下信息", "授权", "取消");
                    dialog.setGraviter(3);
                    dialog.show();
                    dialog.setClicklistener(new AuthInfoDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            // subType here is this call's parameter captured by the listener. It
                            // is not the field, which a later intentToActivity call could change
                            // before the user taps confirm.
                            CityModuleEntity cityModuleEntity = DataManager.getInstance().getModuleListData().getModuleMap().get(subType);
                            IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

                            req.userName = "YOUR_MINI_PROGRAM_ID"; //小程序的原始ID
                            // The path template has every value empty. getMiniProgramUrl fills
                            // each one with data encrypted using the module's public key, then
                            // appends the app id and a signature.
                            String url = getMiniProgramUrl("/pages/index/index?userId=&userName=&mobile=&card=&url=", cityModuleEntity.getPUBLIC_KEY());
                            req.path = url;
                            // The request targets the release build of the mini program through
                            // the WeChat open SDK.
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                            api.sendReq(req);
                            RecordManager.getInstance(activity).addRecordJNBehavior("moduleIn", "jn_mzj");
                        }

                        @Override
                        public void doCancel() {

                        }
                    });

                }
            } else {
                // Users without login flag 3 are offered real-name info. Cancel simply closes the
                // dialog.
                CustomDialog dialog = new CustomDialog(activity, "提示", "您暂未实名，请先实名", "确定", "取消");
                dialog.show();
                dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        Intent intent = new Intent(activity, RealInfoActivity.class);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void doCancel() {

                    }
                });
            }

        } else if ("jn_quantum".equals(subType)) {
            RecordManager.getInstance(activity).addRecordJNBehavior("moduleIn", "jn_quantum");
            WDJNServiceManager.getInstance().WDJN_QuSecServiceManager(activity);
        } else {
            // Unknown ids are logged and reported as unhandled with false.
            System.out.println("-unsupported-moduleid-->>-" + subType);
            return false;
        }
        return true;
    }


    /**
     * Fills each empty "key=" in the template with that value encrypted under key s.
     * String.replace changes every occurrence. The inserted text is URL-encoded Base64 with no
     * literal "=", so a later pass cannot match inside an earlier value. For example,
     * "/p?userId=&url=" becomes "/p?userId=<enc>&url=<enc>&appId=...&sign=...". When s is empty,
     * every field stays blank, but appId and sign are still appended.
     */
    private String getMiniProgramUrl(String url, String s) {
        if (url.contains("userId="))
            url = url.replace("userId=", "userId=" + RSAEncrypt(IpApplication.getInstance().getUserId_2(), s));
        if (url.contains("userName="))
            url = url.replace("userName=", "userName=" + RSAEncrypt(IpApplication.getInstance().getUserName(), s));
        if (url.contains("mobile="))
            url = url.replace("mobile=", "mobile=" + RSAEncrypt(IpApplication.getInstance().getTelPhone(), s));
        if (url.contains("card="))
            url = url.replace("card=", "card=" + RSAEncrypt(IpApplication.getInstance().getIdNumber(), s));
        if (url.contains("url="))
            url = url.replace("url=", "url=" + RSAEncrypt(
                    IpApplication.getInstance().getUserHeader(), s));
        return url + "&appId=" + MINIProgramUtil.appId + "&sign=" + MINIProgramUtil.sign(IpApplication.getInstance().getUserId_2());
    }

    /**
     * Encrypts with the public key, Base64-encodes the result, then URL-encodes it so it can sit
     * in a query string. An empty key yields "", leaving the field blank. Any exception also
     * yields "".
     */
    private String RSAEncrypt(String encryptdata,String pk) {
        if("".equals(pk)){
            return "";
        }
        String entrs = "";
        try {
            entrs = URLEncoder.encode(Base64Utils.encode(RSAUtils.encryptByPublicKey(
                    encryptdata.getBytes("UTF-8"), pk)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entrs;
    }


    /**
     * Has no members. Its constructor is package-private, so only code in this package can create
     * one.
     */
    public static class onPronunciationFragmentListener {
        onPronunciationFragmentListener() {
        }
    }

    /**
     * Like openHtmlModule, but without the module-type check and without the "needAuth" extra. It
     * logs the module key after starting the page. An id that IpApplication cannot find opens
     * nothing and logs nothing.
     */
    public void intenWebView(String other) {
        CityModuleEntity module = IpApplication.getInstance().getModule(other);
        String key = null;
        String url = null;
        String name = null;
        String znmhFlag = null;
        String mPublickey = null;
        if (module != null) {
            key = module.getKEY();
            url = module.getMOUDLEURL();
            name = module.getVALUE();
            znmhFlag = module.getRSA_FLAG();
            mPublickey = module.getPUBLIC_KEY();
            Intent intent = new Intent(activity, MoudleWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", name);
            intent.putExtra("key", key);
            intent.putExtra("znmhFlag", znmhFlag);
            intent.putExtra("publickey", mPublickey);
            activity.startActivity(intent);
            activity.logUse(key);
        }
    }


    /**
     * Handles only the R.drawable.reservation code sent by the reservation branch. It reads the
     * login flag when the message arrives, not when verification started: flag 3 follows the
     * "is_yygh_ok" config gate, -1 goes to login, and any other flag goes to real-name info.
     */
    private Handler verifyHandlerCity=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            IpApplication.getInstance().setVERIFY_BLNSHOWGRID(true);
            switch (msg.what) {
                case R.drawable.reservation:
                    if(IpApplication.getInstance().getLoginUserFlag() == 3) {
                        if (IpApplication.configMap.containsKey("is_yygh_ok") && "1".equals(IpApplication.configMap.get("is_yygh_ok").getValue())) {
                            if (IpApplication.configMap.containsKey("yygh_alert_content")) {
                                String value = IpApplication.configMap.get("yygh_alert_content").getValue();
                                Intent intent = new Intent(activity, ReservationConfirmActivity.class);
                                intent.putExtra("alertmsg", value);
                                activity.startActivity(intent);
                            } else {
                                Intent intent = new Intent(activity, ReservationWaitingActivity.class);
                                activity.startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(activity, ReservationWaitingActivity.class);
                            activity.startActivity(intent);
                        }
                    }else if(IpApplication.getInstance().getLoginUserFlag() == -1) {// 未登录，跳到登录页面
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                        IpApplication.getInstance().killOtherActivities(
                                LoginActivity.getInstance());
                        activity.finish();
                    }else {//跳转实名认证页面
                        Intent intent = new Intent(activity, RealInfoActivity.class);
                        activity.startActivity(intent);
                    }
                    break;
            }
        }
    };

    /**
     * Opens the "jn_yjfkx" module page through intenWebView. If IpApplication has no such module,
     * nothing happens.
     */
    public void intentFeekback() {
        intenWebView("jn_yjfkx");
    }

    private void parseFundBalance(Object data) {

    }
}
