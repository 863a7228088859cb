/*
 * Collects app usage statistics as JSON records and either posts them to a server at once or
 * queues them in a local StatDB for batched upload. init stores the app credentials, hooks
 * activity lifecycle callbacks and starts requestConfig. The config reply sets the session id,
 * clock offset, upload and heartbeat intervals, and the behaviour codes that are sent at once. A
 * heartbeat runnable and message 100 on the shared handler then drive periodic heartbeats and
 * batch uploads. Pausing an activity stops both; resuming restarts them, or re-requests config
 * after more than 120 seconds away. All state is static and shared across these threads.
 */
package com.soltedor.mystat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import androidx.arch.core.util.Function;
import androidx.fragment.app.Fragment;

import com.soltedor.mystat.listener.ActivityLifecycleCallbacksAdapter;
import com.soltedor.mystat.model.CompetitorBean;
import com.soltedor.mystat.model.JSBCHeartBitBean;
import com.soltedor.mystat.model.JSBCStatisticUserModel;
import com.soltedor.mystat.model.JSBCUserBehavior;
import com.soltedor.mystat.model.UserBehaviorBaseBean;
import com.soltedor.mystat.model.UserBehaviorBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JStatServiceCore {

    /**
     * Each heartbeat copies curChannel, curTab and pageName from this shared bean when it is sent,
     * so whatever is stored here at that moment is what gets reported.
     */
    public static UserBehaviorBean behavior = new UserBehaviorBean();

    private static List<CompetitorBean> competitors;
    /**
     * pendingRowId is the id returned by the most recent database insert; uploadKey is passed to
     * every StatUtils.buildUrl call that forms an endpoint address.
     */
    private static String pendingRowId, uploadKey;
    /**
     * pendingBehavior holds the last numeric userBehavior seen by reportEvent, with -1 meaning
     * none; collectInterval is the batch-upload period in milliseconds and stays zero until the
     * first config reply arrives.
     */
    private static int pendingBehavior = -1, collectInterval;
    public static Context context;
    private static JStatHttpUtils httpUtils = new JStatHttpUtils();
    private static double[] location;
    private static String deviceId, deviceName;
    private static long locationTime;
    /**
     * Once a valid location is held, it is re-read at most once per hour (60 * 60 * 1000 ms).
     */
    private static int locationRefreshInterval = 60 * 60 * 1000;

    private static String sessionId;

    /**
     * Seconds to add to the local clock to match the server. For example, a server timestamp of
     * 1000100 against a local time of 1000000 gives an offset of 100.
     */
    private static int timeOffset;
    /**
     * Heartbeat period in milliseconds: 20 s until the config reply overrides it, and 60 s when
     * the reply gives zero or less.
     */
    private static int heartbeatInterval = 20 * 1000;

    public static StatDB database;
    /**
     * Set to "200" by any config reply other than "-1", overwritten with the raw result of each
     * immediate behaviour upload, and reset to "-1" by stopHeartbeat; uploadCachedBehaviors only
     * sends while it equals "200".
     */
    private static String serverStatus = "-1";
    private static JSONObject keyMapping;

    /**
     * Last model passed to uploadUserInfo; every config reply that gets as far as the user-info
     * step sends it again.
     */
    private static JSBCStatisticUserModel userModel = null;
    private static String deviceInfo;

    private static long pauseTime, resumeTime;
    /**
     * Behaviour codes, as decimal strings, that skip the local queue and are uploaded at once;
     * null until a config reply supplies a scoreBehaviour list.
     */
    private static List<String> scoreBehaviors;

    static {
        // saveBehaviors looks up each field name lowercased, so the keys in this table must be
        // lowercase. A malformed literal would throw at class load and make the whole class
        // unusable.
        try {
            // 字段名（小写）到上报键的映射
            keyMapping = new JSONObject("{\"splashadpos\":\"sap\",\"openid\":\"lgoi\",\"curtab\":\"tbc\",\"inputmobile\":\"ipm\",\"loginusername\":\"lgn\",\"behaviorduration\":\"dbd\",\"setgender\":\"stg\",\"entrance\":\"ent\",\"goodclass2\":\"gdcl2\",\"loginmobile\":\"lgm\",\"mediaaction\":\"dma\",\"pos\":\"dps\",\"tochannel\":\"cht\",\"goodcat\":\"gdct\",\"setoccupation\":\"stoc\",\"opcount\":\"opc\",\"mediaduration\":\"mdd\",\"launchtype\":\"lntp\",\"lastlogindays\":\"lgd\",\"favs\":\"dfv\",\"collectionname\":\"clcn\",\"mediafinishrule\":\"mdfr\",\"unionid\":\"lgui\",\"curchannel\":\"chc\",\"tochannelpos\":\"chtp\",\"topic\":\"dtp\",\"mychannel\":\"chmy\",\"carouselpos\":\"csp\",\"totab\":\"tbt\",\"searchkeyword\":\"shk\",\"reckeywords\":\"shr\",\"reqsource\":\"rqs\",\"fucnotes\":\"fnt\",\"taskname\":\"tkn\",\"setdistrict\":\"stds\",\"contentcategory\":\"cct\",\"splashadurl\":\"sau\",\"fromchannel\":\"chf\",\"fromtab\":\"tbf\",\"optype\":\"opt\",\"contentfinish\":\"df\",\"tablvl\":\"tblv\",\"globalid\":\"dgi\",\"collectionpos\":\"clcp\",\"result\":\"rsl\",\"goodclass3\":\"gdcl3\",\"smssec\":\"lgss\",\"begintimestamp\":\"bbt\",\"pagename\":\"pgn\",\"interactionname\":\"itn\",\"downloadtype\":\"dlt\",\"readprivacy\":\"agrp\",\"carouselname\":\"csn\",\"collectiontype\":\"clct\",\"views\":\"dvw\",\"playduration\":\"dpd\",\"logintype\":\"lgtp\",\"splashadname\":\"san\",\"loginmethod\":\"lgmd\",\"goodbrand\":\"gdb\",\"mediafinish\":\"dmf\",\"setprovince\":\"stpr\",\"userbehavior\":\"dub\",\"exittimestamp\":\"ext\",\"checkagree\":\"lga\",\"taskpoint\":\"tkp\",\"setnickname\":\"stn\",\"loginuserid\":\"lgi\",\"likes\":\"dlk\",\"splashadtype\":\"sat\",\"sametab\":\"tbs\",\"setcity\":\"stct\",\"feedbacktext\":\"fdt\",\"docfrom\":\"dfr\",\"hots\":\"shh\",\"retinfo\":\"rti\",\"endtimestamp\":\"bet\",\"confirmresult\":\"agcf\",\"usedtime\":\"ust\",\"goodclass1\":\"gdcl1\",\"fucname\":\"fn\",\"launchtimestamp\":\"lnt\",\"title\":\"dt\",\"retcount\":\"rtc\",\"mediatype\":\"dmt\",\"searchid\":\"shi\",\"firstlogin\":\"lgf\",\"setbirthday\":\"stb\",\"firstopen\":\"fop\",\"shareuid\":\"dsui\",\"articletype\":\"dat\",\"shareurl\":\"dsu\",\"curchannelpos\":\"chcp\",\"smscnt\":\"lgsc\",\"comments\":\"dcm\",\"curcol\":\"colc\",\"readagree\":\"agr\",\"tasktype\":\"tkt\",\"mediastart\":\"mds\",\"mediaend\":\"mde\",\"shares\":\"dsh\",\"audioname\":\"aun\",\"radiotype\":\"rdt\",\"morechannel\":\"chmr\",\"marketchannel\":\"mch\",\"shareplatform\":\"dsp\",\"commentcontent\":\"cmc\",\"programtime\":\"prgt\",\"collectionid\":\"clci\",\"reporterchannel\":\"rpch\"}");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * The no-argument Handler constructor binds to the Looper of the thread that first loads this
     * class, so delayed posts from the background threads all run there. Message 100 is the
     * batch-upload tick, and it re-arms itself only while collectInterval is positive.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                if (collectInterval > 0) {
                    uploadCachedBehaviors();
                    handler.sendEmptyMessageDelayed(100, collectInterval);
                }
            }

            super.handleMessage(msg);
        }
    };

    public static void attachContext(Context context) {
    }

    public static void detachContext(Context context) {
    }

    public static void attachFragment(Fragment fragment) {
    }

    public static void detachFragment(Fragment fragment) {
    }

    /**
     * Until both key and IV are non-null, score behaviours fall back to the local queue and
     * uploadCachedBehaviors returns without sending.
     */
    public static void setKeyAndIv(String k, String iv) {
        StatConst.k = k;
        StatConst.iv = iv;
    }


    /**
     * 用户信息上报
     *
     * @param context
     * @param model
     */
    public static void uploadUserInfo(Context context, JSBCStatisticUserModel model) {
        // Builds the user record from the current device fields plus uid, name, gender and the
        // cached deviceInfo, signs the URL over that payload and posts it; any failure is only
        // printed.
        try {
            // Remembered so that requestConfig re-sends the profile after later config replies,
            // including a re-registration.
            userModel = model;
            JSONObject data = new JSONObject();
            data.put("da", StatAntiTheftUtils.appId);
            data.put("di", deviceId);
            data.put("dn", deviceName);
            // Seconds since the epoch, shifted by timeOffset so the timestamp follows the server
            // clock; the cast to int happens before the offset is added.
            data.put("dct", (int) (System.currentTimeMillis() / 1000) + timeOffset);
            data.put("dcs", sessionId);

            data.put("du", model.uid);
            data.put("un", model.userName);
            data.put("ugd", model.userGender);
            data.put("uvi", deviceInfo);

            String url = StatUtils.buildUrl(StatConst.UPLOADUSERINFO, uploadKey);
            String requestUrl = StatAntiTheftUtils.signUrl(url, data, 0);
            httpUtils.post(requestUrl, data, true);
            Log.d("用户信息上报", " " + data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //记录用户行为（本地）
    public static void saveBehavior(Context context, UserBehaviorBaseBean bean) {
        // Queues the record locally, except for listed score behaviours, which saveBehaviors still
        // uploads at once.
        saveBehaviors(context, bean, false);
    }

    //web上报
    public static void reportWebBehavior(final Context context, UserBehaviorBaseBean bean, JSONObject jsonObject) {
        // Uses the same routing as saveBehaviors but without uploadNow. The caller's JSON goes
        // under "d" unchanged rather than being built by reflection, and any exception is
        // swallowed silently.
        try {
            JSONObject object = new JSONObject();
            JSONObject data = new JSONObject();
            fillCommonFields(data);
            data.put("du", bean.loginUserId);
            data.put("isl", (bean.isLogin ? "已" : "未") + "登录");
            object.put("dd", data);
            object.put("d", jsonObject);
            Log.d("WEB预上报", " " + object);
            // Immediate upload needs the key and IV, a loaded score list, and a behaviour code in
            // that list; a null behaviour or code -1 always goes to the database.
            if (StatConst.k != null && StatConst.iv != null
                    && scoreBehaviors != null
                    && bean.userBehavior != null && -1 != bean.userBehavior.getValue()
                    && scoreBehaviors.contains(String.valueOf(bean.userBehavior.getValue()))) {
                uploadBehavior(object);
            } else {
                saveToDatabase(object);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Time of the last saveBehaviors call or accepted reportEvent call. reportEvent drops anything
     * within 1000 ms of it, so a heartbeat or any saved behaviour also suppresses an event that
     * follows right after.
     */
    static long lastSaveTime;

    //记录用户行为（本地/上报） uploadNow 为 true 时直接上报
    public static void saveBehaviors(final Context context, UserBehaviorBaseBean bean, boolean uploadNow) {
        // Without an appId the record can still be queued, but it is never forced out immediately.
        if (TextUtils.isEmpty(StatAntiTheftUtils.appId)) {
            uploadNow = false;
        }

        if (bean == null) {
            return;
        }

        lastSaveTime = System.currentTimeMillis();
        try {
            JSONObject object = new JSONObject();
            JSONObject data = new JSONObject();
            fillCommonFields(data);
            data.put("du", bean.loginUserId);
            data.put("isl", (bean.isLogin ? "已" : "未") + "登录");
            object.put("dd", data);

            // 使用反射获取所有字段的名字和值
            JSONObject dataObj = new JSONObject();
            // Walks the bean's class and every superclass up to Object, so inherited fields are
            // reported too; each non-null value lands in "d" under its mapped short key.
            for (Class<?> clazz = bean.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
                // 获取当前类的字段
                Field[] fields = clazz.getDeclaredFields();
                for (Field field : fields) {
                    // 将字段设置为可访问
                    field.setAccessible(true);
                    String name = field.getName();
                    Object value = field.get(bean);

                    // A non-null recommend field is lifted to the top-level "r" entry instead of
                    // going into "d".
                    if (name.equals("recommend") && value != null) {
                        object.put("r", value);
                    } else if (value != null && !name.contains("shadow$")) {
                        // Field names with no entry in keyMapping are printed to stdout.
                        if (TextUtils.isEmpty(keyMapping.optString(name.toLowerCase()))) {
                            System.out.println("saveBehaviors Name: " + name);
                        }
                        // Behaviour values are stored by their numeric code: a behaviour whose
                        // getValue() is 11 is written as 11, not as the object.
                        if (value instanceof JSBCUserBehavior) {
                            //userBehavior 特殊判断
                            dataObj.put(keyMapping.optString(name.toLowerCase()), ((JSBCUserBehavior) value).getValue());
                        } else {
                            dataObj.put(keyMapping.optString(name.toLowerCase()), value);
                        }
                    }
                }
            }
            object.put("d", dataObj);

            Log.d("预上报", " " + object);
            // A listed score behaviour uploads at once even when uploadNow is false; in every
            // other case, uploadNow decides between immediate upload and the database.
            if (StatConst.k != null && StatConst.iv != null && scoreBehaviors != null && null != bean.userBehavior && -1 != bean.userBehavior.getValue() && scoreBehaviors.contains(String.valueOf(bean.userBehavior.getValue()))) {
                uploadBehavior(object);
            } else if (uploadNow) {
                uploadBehavior(object);
            } else {
                saveToDatabase(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("JStatServiceCore", "saveBehaviors err");
        }
    }


    //保存数据库
    private static void saveToDatabase(JSONObject obj) {
        // Opens the database lazily with the static context. If the database is not open yet, init
        // must already have stored a context before the first queued record.
        if (database == null) {
            Application appContext = (Application) context.getApplicationContext();
            database = new StatDB(appContext);
            database.onCreate(appContext.openOrCreateDatabase("stat_db", 0, null));
        }
        // Each insert overwrites pendingRowId, so the resume handler's duration update targets
        // whichever record was queued last.
        pendingRowId = database.insert(sessionId, obj.toString());
    }


    //处理行为上报
    private static void uploadBehavior(JSONObject object) {
        // The post is a blocking network call, and Android forbids network calls on the main
        // thread, so each immediate upload runs on its own new thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONArray array = new JSONArray();
                    array.put(object);

                    JSONObject content = new JSONObject();
                    content.put("d", array);

                    // The payload is a one-element batch {"d": [object]}, the same shape batch
                    // uploads use. If encryption yields null, the record is queued instead of
                    // being lost.
                    JSONObject aes = StatAntiTheftUtils.encrypt(null, content, 0);
                    if (null == aes) {
                        saveToDatabase(object);
                        return;
                    }
                    String uploadUrl = StatUtils.buildUrl(StatConst.UPLOADBEHAVIOR, uploadKey);
                    String url = uploadUrl + "?AppID=" + StatAntiTheftUtils.appId;
                    String result = httpUtils.post(url, aes, false);
                    // The raw result goes into serverStatus, so any reply other than "200" pauses
                    // batch uploads until a later success.
                    serverStatus = result;
                    // A 404 is treated as a lost registration: the record is queued and
                    // requestConfig registers again, which also restarts the heartbeat and the
                    // batch tick.
                    if (result.equals("404")) {
                        //404重新注册接口
                        saveToDatabase(object);
                        Log.d("上报异常", " 心跳返回错误重新初始化！");
                        requestConfig(context, null, false);
                    }
                    Log.d("上报", " 上报！" + content + "ASE:" + aes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Only the first call with a non-empty appId does any setup; the context is stored on every
     * call, and later calls change nothing else. successCallback receives 200 once a config reply
     * has been applied.
     */
    public static void init(final Context context, String appId, String appKey, String uploadKey, Function<Integer, Void> successCallback) {
        JStatServiceCore.context = context;
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        System.out.println("uploadKey =====" + keyMapping);

        // StatAntiTheftUtils.appId doubles as the initialised flag, so a second init call cannot
        // replace the credentials or the uploadKey.
        if (TextUtils.isEmpty(StatAntiTheftUtils.appId)) {

            JStatServiceCore.uploadKey = uploadKey;
            StatAntiTheftUtils.appId = appId;
            StatAntiTheftUtils.appKey = appKey;

            Application ctx = (Application) context.getApplicationContext();
            // The callbacks are registered on the Application, so pause and resume fire for every
            // activity; moving between two activities stops and restarts the timers in quick
            // succession.
            ctx.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksAdapter() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                    super.onActivityCreated(activity, savedInstanceState);

                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // Pausing stops both the batch tick and the heartbeat; the resume handler uses
                    // pauseTime to decide how to restart them.
                    pauseTime = System.currentTimeMillis();
                    handler.removeMessages(100);
                    stopHeartbeat();
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    resumeTime = System.currentTimeMillis();
                    // pauseTime is 0 only before the first pause, and this branch starts nothing
                    // itself.
                    if (pauseTime == 0) {
                        // The first resume after init relies on the config request started by init.
                    } else if ((int) ((resumeTime - pauseTime) / 1000) > 120) {
                        // Away for more than 120 s: for example, paused at 10 000 ms and resumed
                        // at 150 000 ms gives 140 s. A fresh config is then requested, which
                        // reloads the session id and restarts the heartbeat and the tick.
                        requestConfig(context, null, false);
                    } else {
                        // Shorter gaps keep the current config and just restart the heartbeat and
                        // the batch tick.
                        startHeartbeat();//心跳
                        handler.sendEmptyMessageDelayed(100, collectInterval);//定时上报缓存行为
                    }

                    //上报停留时长
                    if (!TextUtils.isEmpty(pendingRowId)
                            && pendingBehavior != -1 && pendingBehavior == 11) {
                        // Only behaviour code 11 from reportEvent gets a duration. The seconds
                        // between pause and resume are written into the last queued row (10 000 ms
                        // to 55 000 ms gives 45), then the pending state is cleared.
                        pendingBehavior = -1;
                        database.updateDuration(pendingRowId, (int) ((resumeTime - pauseTime) / 1000));
                        pendingRowId = null;
                        pauseTime = 0;
                        resumeTime = 0;
                    }

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                    super.onActivitySaveInstanceState(activity, outState);

                }

                @Override
                public void onActivityStarted(Activity activity) {

                    super.onActivityStarted(activity);

                }

                @Override
                public void onActivityStopped(Activity activity) {

                    super.onActivityStopped(activity);

                }
            });

            // Opened here so that queued records have a store before the config reply arrives.
            if (database == null) {
                database = new StatDB(ctx);
                database.onCreate(ctx.openOrCreateDatabase("stat_db", 0, null));
            }

            // The policy applies only to the thread calling init and only logs, so network calls
            // on that thread are reported but not blocked.
            StrictMode.ThreadPolicy policy =
                    new StrictMode.ThreadPolicy.Builder()
                            .detectNetwork()   // 这里可以替换为detectAll() 就包括了磁盘读写和网络I/O
                            .penaltyLog()      // 打印logcat，当然也可以定位到dropbox，通过文件保存相应的log
                            .build();
            // 检测程序中主线程的 网络操作
            StrictMode.setThreadPolicy(policy);

            //在请求成功后会走心跳，上报未上报行为
            requestConfig(context, successCallback, true);
        }
    }

    /**
     * Registers with the server on a background thread and applies the reply in order: clock
     * offset, session, batch tick, competitors, score list, heartbeat interval, user info,
     * heartbeat. Any exception, such as a reply without a data object, stops this sequence, and
     * the callback is then not called.
     */
    private static void requestConfig(final Context context, final Function callback, final boolean withInit) {
        //请求成功后注册定时器上报行为发送心跳
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject object = StatUtils.buildInitParams(context, StatAntiTheftUtils.appId);
                    String initUrl = StatUtils.buildUrl(StatConst.INIT_CONFIG, uploadKey);
                    String url = StatAntiTheftUtils.signUrl(initUrl, object, 0);
                    String result = httpUtils.post(url, object, true);
                    // Any reply other than "-1" sets serverStatus to "200", even before its body
                    // is parsed.
                    if (!result.equals("-1")) {
                        serverStatus = "200";
                    }
                    JSONObject data = new JSONObject(result).getJSONObject("data");

                    timeOffset = StatJsonUtils.getInt(data, "timestamp") - (int) (System.currentTimeMillis() / 1000);
                    sessionId = StatJsonUtils.getString(data, "collectSessionId");
                    int interval = StatJsonUtils.getInt(data, "collectInterval");
                    // The reply gives seconds: 30 becomes 30 000 ms, and 0 is taken as 60, giving
                    // 60 000 ms.
                    collectInterval = (interval == 0 ? 60 : interval) * 1000;
                    // Removing any pending tick first keeps only one tick queued when config is
                    // requested again.
                    handler.removeMessages(100);
                    handler.sendEmptyMessageDelayed(100, collectInterval);

                    String concernApps = StatJsonUtils.getString(data, "competitors");
                    if (StatJsonUtils.isNotEmpty(concernApps)) {
                        JSONArray array = new JSONArray(concernApps);

                        competitors = new ArrayList<>();
                        JSONArray installList = new JSONArray();
                        // Each competitor's appUrl is checked as an installed package and reported
                        // as dgi plus a dii of 1 or 0; an empty list is not posted.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);

                            String globalId = StatJsonUtils.getString(item, "globalId");
                            String appPackage = StatJsonUtils.getString(item, "appUrl");
                            boolean isInstalled = StatUtils.isAppInstalled(context, appPackage);

                            JSONObject installObj = new JSONObject();
                            installObj.put("dgi", globalId);
                            installObj.put("dii", isInstalled ? 1 : 0);
                            installList.put(installObj);
                        }
                        if (installList.length() > 0) {
                            //上报
                            uploadCompetitors(context, installList);
                        }
                    }

                    // The score list is replaced only when the reply carries one; otherwise the
                    // earlier list stays in effect.
                    String scoreB = StatJsonUtils.getString(data, "scoreBehaviour");
                    if (StatJsonUtils.isNotEmpty(scoreB)) {
                        scoreBehaviors = new ArrayList<>();
                        JSONArray array = new JSONArray(scoreB);
                        for (int j = 0; j < array.length(); j++) {
                            scoreBehaviors.add(String.valueOf(array.getInt(j)));
                        }
                    }

                    // For example, 30 gives 30 000 ms; zero or a negative value falls back to 60
                    // 000 ms.
                    heartbeatInterval = StatJsonUtils.getInt(data, "heartBeatInterval") * 1000;
                    if (heartbeatInterval <= 0) {
                        heartbeatInterval = 60 * 1000;
                    }

                    if (userModel != null) {
                        //用户信息上报
                        uploadUserInfo(context, userModel);
                    }

                    // Started last, so the first heartbeat already carries the new session id and
                    // time offset.
                    startHeartbeat();//心跳

                    if (callback != null) {
                        callback.apply(200);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Posts the competitor install list under "d", with the usual device header, an empty du, and
     * the location when one is held; the URL is signed over the whole object, and errors are only
     * printed.
     */
    private static void uploadCompetitors(Context context, JSONArray array) {
        try {
            JSONObject object = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("da", StatAntiTheftUtils.appId);
            data.put("di", deviceId);
            data.put("dn", deviceName);
            data.put("dct", (int) (System.currentTimeMillis() / 1000) + timeOffset);
            if (location != null && location.length == 2) {
                data.put("dlo", location[0]);
                data.put("dla", location[1]);
            }
            data.put("du", "");
            data.put("dcs", sessionId);
            object.put("dd", data);
            object.put("d", array);

            String url = StatUtils.buildUrl(StatConst.UPLOADCOMPETITORINSTALL, uploadKey);
            String requestUrl = StatAntiTheftUtils.signUrl(url, object, 0);
            httpUtils.post(requestUrl, object, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an event record from fixed map keys, with eventKey sent in the du slot. It is dropped
     * when appId is unset, the map is null, or it arrives within 1000 ms of the last save.
     */
    public static void reportEvent(Context context, String eventKey, Map eventDetailMap) {
        if (TextUtils.isEmpty(StatAntiTheftUtils.appId)) {
            return;
        }
        if (eventDetailMap == null) {
            return;
        }
        if (System.currentTimeMillis() - lastSaveTime < 1000) {
            //防抖
            return;
        }
        JStatHttpUtils.setRequestTag("httpPostJsonRequest_saveBehaviors");
        lastSaveTime = System.currentTimeMillis();
        try {
            JSONObject object = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("da", StatAntiTheftUtils.appId);
            data.put("di", deviceId);
            data.put("dn", deviceName);
            data.put("dct", (int) (System.currentTimeMillis() / 1000) + timeOffset);

            if (location != null && location.length == 2) {
                data.put("dlo", location[0]);
                data.put("dla", location[1]);
            }
            data.put("du", eventKey);
            data.put("dcs", sessionId);
            object.put("dd", data);

            JSONObject obj = new JSONObject();
            // Missing map keys become absent entries, because org.json's put removes the key when
            // given null.
            obj.put("dgi", eventDetailMap.get("globalId"));

            int eventBehavior = -1;
            // A userBehavior made only of digits, such as "11", becomes pendingBehavior for the
            // resume duration update; values like "-5" or "11a" fail isNumeric and leave it
            // unchanged.
            if (eventDetailMap.containsKey("userBehavior") && null != eventDetailMap.get("userBehavior")) {
                //评分
                String str = eventDetailMap.get("userBehavior").toString();
                if (!str.isEmpty() && isNumeric(str)) {
                    pendingBehavior = Integer.parseInt(str);
                    eventBehavior = pendingBehavior;
                }
            }
            obj.put("dub", eventDetailMap.get("userBehavior"));
            obj.put("dat", eventDetailMap.get("articleType"));
            obj.put("dbd", eventDetailMap.get("readDuration"));
            obj.put("dcl", eventDetailMap.get("articleLength"));
            obj.put("drl", eventDetailMap.get("readLength"));
            obj.put("dsp", eventDetailMap.get("sharePlatform"));
            obj.put("dsu", eventDetailMap.get("shareLink"));
            obj.put("dst", eventDetailMap.get("shareTitle"));


            object.put("d", obj);

            // Score events upload at once in the same one-element batch as uploadBehavior. Here,
            // though, any reply other than "200" queues them, and serverStatus is not touched.
            if (scoreBehaviors != null && -1 != eventBehavior && scoreBehaviors.contains(String.valueOf(eventBehavior))) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            JSONArray array = new JSONArray();
                            array.put(object);

                            JSONObject content = new JSONObject();
                            content.put("d", array);

                            JSONObject aes = StatAntiTheftUtils.encrypt(null, content, 0);
                            if (null == aes) {
                                saveToDatabase(object);
                                return;
                            }
                            String uploadUrl = StatUtils.buildUrl(StatConst.UPLOADBEHAVIOR, uploadKey);
                            String url = uploadUrl + "?AppID=" + StatAntiTheftUtils.appId;
                            String result = httpUtils.post(url, aes, false);
                            if (!"200".equals(result)) {
                                saveToDatabase(object);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            } else {
                saveToDatabase(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches digits only, with no sign allowed. The empty string also matches, so callers check
     * for emptiness first, and long digit strings still pass but can overflow Integer.parseInt.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str + "").matches();
    }

    private static void refreshLocation() {
        long now = System.currentTimeMillis();
        // The read is skipped only while a location is held; while none is held, every heartbeat
        // retries it.
        if (location != null && (now - locationTime) <= locationRefreshInterval) {
            // skip refresh
            return;
        }
        String latStr = StatConst.obtainData(context, "local_lat", "0");
        String lngStr = StatConst.obtainData(context, "local_lng", "0");
        double lat = 0;
        double lng = 0;
        try {
            lat = Double.parseDouble(latStr);
            lng = Double.parseDouble(lngStr);
        } catch (Exception nfe) {
        }
        // Only strictly positive values are accepted, so the "0" defaults never set a location.
        // The array stores longitude first, so dlo carries longitude and dla latitude.
        if (lat > 0 && lng > 0) {
            location = new double[]{lng, lat};
        }
        // The timestamp moves even when parsing failed, but with no location held, the skip check
        // above does not apply.
        locationTime = now;
        refreshDeviceInfo();//获取设备信息
        Log.d("上报获取位置", "获取位置");

    }

    private static void refreshDeviceInfo() {
        deviceId = NetTools.getInstance().getDeviceId(context);
        deviceName = NetTools.getDeviceName(context);

        // deviceInfo is computed once per process, while the device id and name are re-read on
        // every refresh.
        if (null == deviceInfo) {
            deviceInfo = StatUtils.getDeviceInfo(context);
        }
    }


    /**
     * Each run sends a heartbeat, refreshes the location and re-posts itself on the handler,
     * forming a loop that only stopHeartbeat's removeCallbacks ends.
     */
    private static Runnable heartbeatRunnable = new Runnable() {

        @Override
        public void run() {
            sendHeartbeat();
            refreshLocation();
            handler.postDelayed(this, heartbeatInterval);
        }
    };

    /**
     * Heartbeats go through saveBehaviors with uploadNow set, so they are sent at once whenever
     * appId is set and are queued otherwise.
     */
    private static void sendHeartbeat() {
        System.out.println("sendHeartbeat =====" + keyMapping);
        JSBCHeartBitBean bean = new JSBCHeartBitBean();
        bean.curChannel = behavior.curChannel;
        bean.curTab = behavior.curTab;
        bean.pageName = behavior.pageName;

        saveBehaviors(context, bean, true);
    }

    /**
     * Sends one heartbeat before refreshLocation runs, so the first heartbeat after startup can
     * lack the device id, name and location; the loop then repeats every heartbeatInterval.
     */
    public static void startHeartbeat() {

        sendHeartbeat();
        handler.postDelayed(heartbeatRunnable, heartbeatInterval);

        refreshLocation();
    }

    /**
     * Also resets serverStatus, so batch uploads stay paused until a later config reply or upload
     * result.
     */
    public static void stopHeartbeat() {
        if (handler != null) {
            serverStatus = "-1";
            handler.removeCallbacks(heartbeatRunnable);
        }
    }

    /**
     * Common device header: app id, device id and name, server-aligned time, location when held,
     * and session id.
     */
    private static void fillCommonFields(JSONObject object) throws JSONException {
        object.put("da", StatAntiTheftUtils.appId);
        object.put("di", deviceId);
        object.put("dn", deviceName);
        object.put("dct", (int) (System.currentTimeMillis() / 1000) + timeOffset);

        if (location != null && location.length == 2) {
            object.put("dlo", location[0]);
            object.put("dla", location[1]);
        }
        object.put("dcs", sessionId);

    }

    /**
     * 提交缓存中记录
     * <p>
     * 将数据库中缓存的行为数据按会话分流后以POST请求的方式批量提交至服务器，
     * 提交后清理本次读取的记录。
     */
    private static void uploadCachedBehaviors() {

        // Batches need the key, the IV and a "200" server status; otherwise rows stay queued for a
        // later tick.
        if (!(StatConst.k != null && StatConst.iv != null)) {
            Log.d("上报等待", "KVI为空！");
            return;
        } else if (!serverStatus.equals("200")) {
            Log.d("上报等待", "心跳异常！");
            return;
        }
        try {
            JStatHttpUtils.setRequestTag("httpPostJsonRequest_uploadBehaviors");
            // The result is read as parallel ids and contents arrays, matched by index.
            final JSONObject object = database.queryPending();
            Log.d("statDB上报", "object: " + object.toString());
            if (object == null || !object.has("ids")) {
                return;
            }

            final JSONArray idArray = object.optJSONArray("ids");
            if (idArray == null || idArray.length() == 0) {
                return;
            }

            JSONArray array = object.optJSONArray("contents");
            if (array != null) {
                final JSONArray oldArray = new JSONArray();
                final JSONArray newArray = new JSONArray();
                final JSONArray oldIds = new JSONArray();
                final JSONArray newIds = new JSONArray();
                // With no session id nothing is split, so no batch is sent and all rows stay
                // queued.
                if (!TextUtils.isEmpty(sessionId)) {
                    for (int i = 0, len = array.length(); i < len; i++) {
                        JSONObject item = array.optJSONObject(i);
                        JSONObject data = item.getJSONObject("dd");
                        String itemSessionId = "";
                        // Rows missing dcs are treated as current-session rows and get the full
                        // device header filled in now.
                        if (data.has("dcs")) {
                            itemSessionId = data.getString("dcs");
                        } else {
                            itemSessionId = sessionId;
                            fillCommonFields(data);
                        }

                        // Rows from another session, such as ones queued before a re-registration,
                        // go to the OLD endpoint; current-session rows go to the regular one.
                        if (itemSessionId.equals(sessionId)) {
                            newArray.put(item);
                            newIds.put(idArray.opt(i));
                            Log.d("上报分流NEW", "" + item);
                        } else {
                            oldArray.put(array.getJSONObject(i));//会话异常的批次放入OLD里面
                            oldIds.put(idArray.opt(i));
                        }
                    }
                }

                // Each batch posts on its own thread. Rows are deleted only when encryption
                // produced a payload and the reply is exactly "200", so a failed batch is sent
                // again on a later tick.
                if (oldArray.length() > 0) {
                    final JSONObject wrapper = new JSONObject();
                    wrapper.put("d", oldArray);

                    new Thread() {
                        @Override
                        public void run() {
                            JSONObject aesWrapper = StatAntiTheftUtils.encrypt(null, wrapper, 0);
                            Log.d("批量上报OLD", " 上报！AES" + String.valueOf(oldArray));
                            //批量
                            String uploadUrl = StatUtils.buildUrl(StatConst.UPLOADOLDBEHAVIOR, uploadKey);
                            String url = uploadUrl + "?AppID=" + StatAntiTheftUtils.appId;
                            String result = httpUtils.post(url, aesWrapper, false);
                            if (aesWrapper != null && "200".equals(result)) {
                                database.delete(oldIds);//清理数据库
                            }
                        }
                    }.start();

                }

                if (newArray.length() > 0) {
                    final JSONObject wrapper = new JSONObject();
                    wrapper.put("d", newArray);

                    new Thread() {
                        @Override
                        public void run() {
                            JSONObject aesWrapper = StatAntiTheftUtils.encrypt(null, wrapper, 0);
                            Log.d("批量上报", " 上报！AES" + String.valueOf(newArray));

                            //批量
                            String uploadUrl = StatUtils.buildUrl(StatConst.UPLOADBEHAVIOR, uploadKey);
                            String url = uploadUrl + "?AppID=" + StatAntiTheftUtils.appId;
                            String result = httpUtils.post(url, aesWrapper, false);
                            if (aesWrapper != null && "200".equals(result)) {
                                database.delete(newIds);//清理数据库
                            }
                        }
                    }.start();

                }

            }

        } catch (Exception e) {
            //忽略
        }
    }
}
