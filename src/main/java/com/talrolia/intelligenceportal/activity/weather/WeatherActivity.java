/*
 * Shows a weather screen with current conditions, an optional scrolling warning, a 24-hour strip
 * and a seven-day forecast with a day/night temperature chart. On create it first paints whatever
 * JSON was cached in DataDictionary, then sends the hourly and seven-day requests at once and
 * sends the current-weather request only when the location listener delivers coordinates.
 * onPostHandle switches on the request code passed to HttpManger, caches each array under the key
 * setWether reads, and renders it. The warning text is shared through warn_info, written while
 * parsing and read later by a one-shot layout listener that wraps it to the view's width.
 */
package com.talrolia.intelligenceportal.activity.weather;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.activity.sports.SwipeRefreshView;
import com.talrolia.intelligenceportal.model.weather.HourForecastBean;
import com.talrolia.intelligenceportal.model.weather.SevenDaysBean;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NewStatusBarUtil;
import com.talrolia.intelligenceportal.utils.PermissionUtils;
import com.talrolia.intelligenceportal.utils.StatusBarUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.WeatherChanger;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import com.talrolia.intelligenceportal_jiangning.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener and refresh listener; setListener wires it to the back
 * button and to the swipe layout.
 */
public class WeatherActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private RelativeLayout btn_left, rel_shuiwei;
    private RelativeLayout item_top;
    private TextView text_title, tv_lastupdateT;

    private IndexHorizontalScrollView indexHorizontalScrollView;
    /**
     * Reassigned to a new Gson-parsed list on every cache read or hourly response, so other code
     * should not keep a reference to an old instance.
     */
    private List<HourForecastBean> hourForecastList;
    private Today24HourView today24HourView;

    private ScrollTextView tv_content;
    private TextView tv_shuiwei, tv_weather, tv_temperature, tv_shidu, tv_fengsu, tv_fengxiang, tv_jiangyu, tv_eye, tv_aqi;
    private LineChartViewDouble mCharView;
    /**
     * Each of these seven-wide rows is filled by setDaysForecast, where field suffix N shows
     * forecast entry N-1.
     */
    private TextView mDaysForecastTvWeek1, mDaysForecastTvWeek2, mDaysForecastTvWeek3, mDaysForecastTvWeek4, mDaysForecastTvWeek5, mDaysForecastTvWeek6, mDaysForecastTvWeek7;
    private TextView mDaysForecastTvDay1, mDaysForecastTvDay2, mDaysForecastTvDay3, mDaysForecastTvDay4, mDaysForecastTvDay5, mDaysForecastTvDay6, mDaysForecastTvDay7;
    private ImageView mDaysForecastWeaTypeDayIv1, mDaysForecastWeaTypeDayIv2, mDaysForecastWeaTypeDayIv3, mDaysForecastWeaTypeDayIv4
            , mDaysForecastWeaTypeDayIv5, mDaysForecastWeaTypeDayIv6, mDaysForecastWeaTypeDayIv7;
    private ImageView mDaysForecastWeaTypeNightIv1, mDaysForecastWeaTypeNightIv2, mDaysForecastWeaTypeNightIv3, mDaysForecastWeaTypeNightIv4
            , mDaysForecastWeaTypeNightIv5, mDaysForecastWeaTypeNightIv6, mDaysForecastWeaTypeNightIv7;
    private TextView mDaysForecastWeaTypeNightTv1, mDaysForecastWeaTypeNightTv2, mDaysForecastWeaTypeNightTv3, mDaysForecastWeaTypeNightTv4, mDaysForecastWeaTypeNightTv5
            , mDaysForecastWeaTypeNightTv6, mDaysForecastWeaTypeNightTv7;
    private TextView mDaysForecastWindDirectionTv1, mDaysForecastWindDirectionTv2, mDaysForecastWindDirectionTv3, mDaysForecastWindDirectionTv4, mDaysForecastWindDirectionTv5
            , mDaysForecastWindDirectionTv6, mDaysForecastWindDirectionTv7;
    private TextView mDaysForecastWindPowerTv1, mDaysForecastWindPowerTv2, mDaysForecastWindPowerTv3, mDaysForecastWindPowerTv4, mDaysForecastWindPowerTv5
            , mDaysForecastWindPowerTv6, mDaysForecastWindPowerTv7;
    private RelativeLayout rel_warn;

    /**
     * Holds the last parsed seven-day list; setDaysForecast is only called when it has exactly
     * seven entries.
     */
    private List<SevenDaysBean> sevenDaysList;


    private ImageView img_weather;
    private LinearLayout lin_wether_bg;
    /**
     * Built with the handler in onCreate before any request; each httpRequest code comes back to
     * onPostHandle as the what argument.
     */
    private HttpManger http;
    /**
     * setWether and onPostHandle each create a local Gson that shadows this field.
     */
    private Gson gson;

    private SwipeRefreshView mSwipeRefreshView;
    private AsyncScrollView asynscrollview;
    private int scrollHeight;
    /**
     * Joined warning text, one MODELCONTENT per line; reset to empty before each join so a new
     * response does not append to the previous text.
     */
    private String warn_info = "";


    /**
     * Created once in initLocationManager and reused by every later startLocation call, including
     * refreshes.
     */
    private LocationClient mLocationClient;
    private BDLocationListener mBDLocationListener;
    private boolean mIsOnlyLocation;


    /**
     * setWether inside initView paints the cached data, so the screen shows the last saved values
     * until fresh responses replace them. The hourly and seven-day requests go out here directly;
     * the current-weather request waits for the location callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        http = new HttpManger(this, mHandler);
        gson = new Gson();
        // The permission request and the location start run back to back; startLocation does not
        // wait for the permission result.
        setLocationPermission();
        startLocation();
        initView();
        setListener();
        getSevenDays();
        getHourForecast();
        // Push notifications are cleared both here and in onDestroy.
        JPushInterface.clearAllNotifications(this);
    }


    /**
     * Binds every view, prepares the refresh spinner and leaves it spinning, then ends with
     * setWether so cached data is visible before any response arrives.
     */
    private void initView() {

        hourForecastList = new ArrayList<>();
        sevenDaysList = new ArrayList<>();
        item_top = (RelativeLayout) findViewById(R.id.item_top);
        item_top.setFocusable(true);
        item_top.setFocusableInTouchMode(true);
        item_top.requestFocus();
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        text_title = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
        rel_warn = (RelativeLayout) findViewById(R.id.rel_warn);
        rel_shuiwei = (RelativeLayout) findViewById(R.id.rel_shuiwei);
        tv_content = (ScrollTextView) findViewById(R.id.tv_content);
        // For a standard marquee TextView, scrolling only runs while the view is selected, so
        // selection is turned on up front.
        tv_content.setSelected(true);
        lin_wether_bg = (LinearLayout) findViewById(R.id.lin_wether_bg);

        img_weather = (ImageView) findViewById(R.id.img_weather);
        tv_lastupdateT = (TextView) findViewById(R.id.tv_lastupdateT);
        tv_aqi = (TextView) findViewById(R.id.tv_aqi);
        tv_shuiwei = (TextView) findViewById(R.id.tv_shuiwei);
        tv_weather = (TextView) findViewById(R.id.tv_weather);
        tv_temperature = (TextView) findViewById(R.id.tv_temperature);
        tv_shidu = (TextView) findViewById(R.id.tv_shidu);
        tv_fengsu = (TextView) findViewById(R.id.tv_fengsu);
        tv_fengxiang = (TextView) findViewById(R.id.tv_fengxiang);
        tv_jiangyu = (TextView) findViewById(R.id.tv_jiangyu);
        tv_eye = (TextView) findViewById(R.id.tv_eye);

        // The status bar is made translucent in setStatusBar, so the top bar is padded by the
        // status bar height to keep its content below it.
        item_top.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);

        mSwipeRefreshView = (SwipeRefreshView) findViewById(R.id.swipe_layout);

        mCharView = (LineChartViewDouble) findViewById(R.id.line_char);

        indexHorizontalScrollView = (IndexHorizontalScrollView) findViewById(R.id.indexHorizontalScrollView);
        today24HourView = (Today24HourView) findViewById(R.id.today24HourView);

        mDaysForecastTvWeek1 = (TextView) findViewById(R.id.wea_days_forecast_week1);
        mDaysForecastTvWeek2 = (TextView) findViewById(R.id.wea_days_forecast_week2);
        mDaysForecastTvWeek3 = (TextView) findViewById(R.id.wea_days_forecast_week3);
        mDaysForecastTvWeek4 = (TextView) findViewById(R.id.wea_days_forecast_week4);
        mDaysForecastTvWeek5 = (TextView) findViewById(R.id.wea_days_forecast_week5);
        mDaysForecastTvWeek6 = (TextView) findViewById(R.id.wea_days_forecast_week6);
        mDaysForecastTvWeek7 = (TextView) findViewById(R.id.wea_days_forecast_week7);

        mDaysForecastTvDay1 = (TextView) findViewById(R.id.wea_days_forecast_day1);
        mDaysForecastTvDay2 = (TextView) findViewById(R.id.wea_days_forecast_day2);
        mDaysForecastTvDay3 = (TextView) findViewById(R.id.wea_days_forecast_day3);
        mDaysForecastTvDay4 = (TextView) findViewById(R.id.wea_days_forecast_day4);
        mDaysForecastTvDay5 = (TextView) findViewById(R.id.wea_days_forecast_day5);
        mDaysForecastTvDay6 = (TextView) findViewById(R.id.wea_days_forecast_day6);
        mDaysForecastTvDay7 = (TextView) findViewById(R.id.wea_days_forecast_day7);
        mDaysForecastWeaTypeDayIv1 = (ImageView) findViewById(R.id.wea_days_forecast_weather_day_iv1);
        mDaysForecastWeaTypeDayIv2 = (ImageView) findViewById(R.id.wea_days_forecast_weather_day_iv2);
        mDaysForecastWeaTypeDayIv3 = (ImageView) findViewById(R.id.wea_days_forecast_weather_day_iv3);
        mDaysForecastWeaTypeDayIv4 = (ImageView) findViewById(R.id.wea_days_forecast_weather_day_iv4);
        mDaysForecastWeaTypeDayIv5 = (ImageView) findViewById(R.id.wea_days_forecast_weather_day_iv5);
        mDaysForecastWeaTypeDayIv6 = (ImageView) findViewById(R.id.wea_days_forecast_weather_day_iv6);
        mDaysForecastWeaTypeDayIv7 = (ImageView) findViewById(R.id.wea_days_forecast_weather_day_iv7);
        mDaysForecastWeaTypeNightIv1 = (ImageView) findViewById(R.id.wea_days_forecast_weather_night_iv1);
        mDaysForecastWeaTypeNightIv2 = (ImageView) findViewById(R.id.wea_days_forecast_weather_night_iv2);
        mDaysForecastWeaTypeNightIv3 = (ImageView) findViewById(R.id.wea_days_forecast_weather_night_iv3);
        mDaysForecastWeaTypeNightIv4 = (ImageView) findViewById(R.id.wea_days_forecast_weather_night_iv4);
        mDaysForecastWeaTypeNightIv5 = (ImageView) findViewById(R.id.wea_days_forecast_weather_night_iv5);
        mDaysForecastWeaTypeNightIv6 = (ImageView) findViewById(R.id.wea_days_forecast_weather_night_iv6);
        mDaysForecastWeaTypeNightIv7 = (ImageView) findViewById(R.id.wea_days_forecast_weather_night_iv7);
        mDaysForecastWeaTypeNightTv1 = (TextView) findViewById(R.id.wea_days_forecast_weather_night_tv1);
        mDaysForecastWeaTypeNightTv2 = (TextView) findViewById(R.id.wea_days_forecast_weather_night_tv2);
        mDaysForecastWeaTypeNightTv3 = (TextView) findViewById(R.id.wea_days_forecast_weather_night_tv3);
        mDaysForecastWeaTypeNightTv4 = (TextView) findViewById(R.id.wea_days_forecast_weather_night_tv4);
        mDaysForecastWeaTypeNightTv5 = (TextView) findViewById(R.id.wea_days_forecast_weather_night_tv5);
        mDaysForecastWeaTypeNightTv6 = (TextView) findViewById(R.id.wea_days_forecast_weather_night_tv6);
        mDaysForecastWeaTypeNightTv7 = (TextView) findViewById(R.id.wea_days_forecast_weather_night_tv7);
        mDaysForecastWindDirectionTv1 = (TextView) findViewById(R.id.wea_days_forecast_wind_direction_tv1);
        mDaysForecastWindDirectionTv2 = (TextView) findViewById(R.id.wea_days_forecast_wind_direction_tv2);
        mDaysForecastWindDirectionTv3 = (TextView) findViewById(R.id.wea_days_forecast_wind_direction_tv3);
        mDaysForecastWindDirectionTv4 = (TextView) findViewById(R.id.wea_days_forecast_wind_direction_tv4);
        mDaysForecastWindDirectionTv5 = (TextView) findViewById(R.id.wea_days_forecast_wind_direction_tv5);
        mDaysForecastWindDirectionTv6 = (TextView) findViewById(R.id.wea_days_forecast_wind_direction_tv6);
        mDaysForecastWindDirectionTv7 = (TextView) findViewById(R.id.wea_days_forecast_wind_direction_tv7);
        mDaysForecastWindPowerTv1 = (TextView) findViewById(R.id.wea_days_forecast_wind_power_tv1);
        mDaysForecastWindPowerTv2 = (TextView) findViewById(R.id.wea_days_forecast_wind_power_tv2);
        mDaysForecastWindPowerTv3 = (TextView) findViewById(R.id.wea_days_forecast_wind_power_tv3);
        mDaysForecastWindPowerTv4 = (TextView) findViewById(R.id.wea_days_forecast_wind_power_tv4);
        mDaysForecastWindPowerTv5 = (TextView) findViewById(R.id.wea_days_forecast_wind_power_tv5);
        mDaysForecastWindPowerTv6 = (TextView) findViewById(R.id.wea_days_forecast_wind_power_tv6);
        mDaysForecastWindPowerTv7 = (TextView) findViewById(R.id.wea_days_forecast_wind_power_tv7);

        mSwipeRefreshView.setProgressBackgroundColorSchemeResource(com.weltenix.wdjn.R.color.white);
        mSwipeRefreshView.setColorSchemeResources(R.color.color_red, android.R.color.holo_blue_bright,
                R.color.color_blue, android.R.color.holo_orange_dark, android.R.color.holo_red_dark, android.R.color
                        .holo_purple);
        // Measuring before setRefreshing(true) lets the spinner appear even though this runs
        // before the first layout pass.
        mSwipeRefreshView.measure(0, 0);
        // The spinner keeps turning until onPostHandle receives any response or setWether hits a
        // JSON error in its current-weather section.
        mSwipeRefreshView.setRefreshing(true);

        text_title.setText("江宁");
        // Paints from the cache only; no network data is used here.
        setWether();
    }

    private void setListener() {
        btn_left.setOnClickListener(this);
        mSwipeRefreshView.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered, and it simply closes the screen.
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    /**
     * 设置状态栏背景状态
     */
    @Override
    protected void setStatusBar() {
        // Works together with the top padding set in initView, which keeps the header clear of the
        // translucent bar.
        NewStatusBarUtil.translucentStatusBar(this, false);
    }


    /*****************
     * 获取精准定位开始
     ******************/


    private void startLocation() {
        initLocationManager();
        mLocationClient.registerLocationListener(mBDLocationListener);
        initLocation();
        mLocationClient.start();
        mLocationClient.requestLocation();
    }

    /**
     * Lazy creation means repeated startLocation calls share one client and one listener instance,
     * which lets onDestroy and the callback unregister the same object that was registered.
     */
    private void initLocationManager() {
        if (null == mLocationClient) {
            mLocationClient = new LocationClient(getApplicationContext());
        }
        if (null == mBDLocationListener) {
            mBDLocationListener = new WeatherActivity.MyLocationListener();
        }
    }

    /**
     * A fresh option object is applied on each start, asking for an address and allowing GPS; the
     * coordinate-type string selects the coordinate system of the returned latitude and longitude.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系
        option.setIsNeedAddress(true);
        option.setOpenGps(true);// 可选，默认false,设置是否使用gps
        mLocationClient.setLocOption(option);
    }

    /**
     * Handles the single fix per startLocation: it stops the client and unregisters itself before
     * doing anything else, so later fixes are not delivered. A null location shows a failure toast
     * and sends no weather request; any exception is swallowed after clearing mIsOnlyLocation.
     */
    class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            try {
                mLocationClient.stop();
                mLocationClient.unRegisterLocationListener(mBDLocationListener);
                if (null == location) {
                    ToastUtils.makeText(WeatherActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
                    mIsOnlyLocation = false;
                    return;
                }
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                // Only latitude and longitude are forwarded; the address requested in initLocation
                // is not read here.
                getNowWeather(latitude, longitude);

            } catch (Exception e) {
                mIsOnlyLocation = false;
            }
        }
    }

    /********************
     * 获取精准定位结束
     ***********************/


    private void getNowWeather(double lat, double lon) {
        HashMap<String, String> params = new HashMap<>();
        params.put("lat", lat + "");
        params.put("lon", lon + "");
        http.httpRequest(100108, params);
    }

    /**
     * Sends no parameters; the response is handled under case 100109 in onPostHandle.
     */
    private void getHourForecast() {
        HashMap<String, String> params = new HashMap<>();
        http.httpRequest(100109, params);
    }


    /**
     * Sends no parameters; the response is handled under case 100110 in onPostHandle.
     */
    private void getSevenDays() {
        HashMap<String, String> params = new HashMap<>();
        http.httpRequest(100110, params);
    }


    /**
     * Repeats the same three requests as onCreate; the current-weather one again waits for a fresh
     * location fix. The spinner is stopped by the first response that reaches onPostHandle.
     */
    @Override
    public void onRefresh() {
        startLocation();
        getSevenDays();
        getHourForecast();
    }

    /**
     * Stops the shared client and removes the listener before super.onDestroy, covering the case
     * where no fix arrived and the listener is still registered.
     */
    @Override
    protected void onDestroy() {
        mLocationClient.stop();
        mLocationClient.unRegisterLocationListener(mBDLocationListener);
        JPushInterface.clearAllNotifications(this);
        super.onDestroy();
    }

    /**
     * Registered each time a warning list is parsed. It waits for layout because tv_content has no
     * width before then, and removes itself on the first call so each registration wraps the text
     * once.
     */
    private class OnTvGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            // 1,在这里就可以正确的取到tv宽度
            // 2,移除监听
            tv_content.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            // runOnUiThread runs the block at once when already on the UI thread, which is where
            // global layout callbacks are delivered.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 3,将文本按照tv的宽度进行拆分
                    String newText = autoSplitText(tv_content, warn_info);
                    // An empty result, from a zero-width view or empty warn_info, leaves the text
                    // already in the view.
                    if (!TextUtils.isEmpty(newText)) {
                        // 4,设置到tv中
                        tv_content.setScrollText(newText);

                    }
                }
            });
        }
    }


    /**
     * 将指定的文本内容按照tv的宽度进行拆分
     */
    private String autoSplitText(final TextView tv, final String rawText) {
        final Paint tvPaint = tv.getPaint(); // paint包含了tv的字体大小
        // 利用tv的paint来测量字符串的宽度
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
        System.out.println("tvWidth = " + tvWidth);
        // Before layout or with padding filling the view, the width is 0 and no wrapping is
        // possible, so an empty string is returned.
        if (tvWidth == 0) {
            return "";
        }
        // Carriage returns are dropped first so CRLF text splits cleanly on "\n" alone.
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder(); // 这个用于记录修改后的文本内容
        for (final String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                // 如果该行的宽度没有超出tv的宽度, 則不处理
                sbNewText.append(rawTextLine);
            } else {
                // 如果宽度超出tv的宽度
                float lineWidth = 0;
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    lineWidth += tvPaint.measureText(String.valueOf(ch));
                    if (lineWidth <= tvWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        // Stepping back makes the loop see the same character again on a fresh
                        // line, and lineWidth restarts at 0 without that character's width.
                        cnt--; //这里是关键,需要将向前移动,因为ch没有打印
                        lineWidth = 0;
                    }
                }
            }
            // Every source line gets a newline, including the last, which the check below removes
            // when needed.
            sbNewText.append("\n");
        }
        // split drops trailing empty strings, so "a\n" splits to ["a"] and the rebuilt "a\n" is
        // kept, while "a\nb" rebuilds to "a\nb\n" and loses the extra newline. Empty input gives
        // [""], rebuilds to "\n" and is trimmed to "".
        if (!rawText.endsWith("\n")) { // 因为rawTextLines进行split的时候,如果rawText是以"\n"结尾,是无法识别这一种情况的,所以这里做个特殊处理
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }
        return sbNewText.toString();
    }

    /**
     * Paints all three sections from the DataDictionary cache written by onPostHandle. Each
     * section has its own try block, so a missing or malformed cache for one section does not stop
     * the others. The current-weather array must have at least 6 entries: index 0 carries "live",
     * 2 carries "warning", 4 carries "bgCode" and 5 carries "weather".
     */
    private void setWether() {
        Gson gson = new Gson();
        try {
            DataDictionary dataDict = DataDictionary.newInstance(this);
            // A cached string that is not a JSON array throws JSONException, and the whole
            // current-weather section is skipped.
            JSONArray array = new JSONArray(dataDict.getDataDictionary("weatherbase"));
            if (array.length() >= 6) {
                //预警信息
                JSONArray warnArray = array.getJSONObject(2).getJSONArray("warning");
                if (warnArray != null && warnArray.length() > 0) {
                    warn_info = "";
                    // Joins entries with newlines: three warnings A, B, C give "A\nB\nC", while a
                    // single warning A gives "A\n". In autoSplitText that trailing newline
                    // survives because the raw text ends with one.
                    for (int i = 0; i < warnArray.length(); i++) {
                        if (i != warnArray.length() - 1) {
                            warn_info += warnArray.getJSONObject(i).optString("MODELCONTENT") + "\n";
                        } else {
                            if (warnArray.length() == 1) {
                                warn_info = warnArray.getJSONObject(i).optString("MODELCONTENT") + "\n";
                            } else {
                                warn_info += warnArray.getJSONObject(i).optString("MODELCONTENT");
                            }
                        }
                    }
                    rel_warn.setVisibility(View.VISIBLE);
                    // Wrapping needs the laid-out width, so the split is deferred to the layout
                    // listener instead of being done here.
                    tv_content.getViewTreeObserver().addOnGlobalLayoutListener(
                            new WeatherActivity.OnTvGlobalLayoutListener());
                } else {
                    rel_warn.setVisibility(View.GONE);
                }

                // optString returns "" for a missing key, so a missing humidity or rain value
                // shows only the "%" or "mm" suffix.
                tv_temperature.setText(array.getJSONObject(0).getJSONObject("live").optString("t"));
                tv_shidu.setText(array.getJSONObject(0).getJSONObject("live").optString("u") + "%");
                tv_fengsu.setText(array.getJSONObject(0).getJSONObject("live").optString("winD"));
                tv_fengxiang.setText("风向");
                tv_jiangyu.setText(array.getJSONObject(0).getJSONObject("live").optString("hourR") + "mm");
                // vvp10m must be empty or parse as a number; see geteye.
                tv_eye.setText(geteye(array.getJSONObject(0).getJSONObject("live").optString("vvp10m")));
                // One background code selects both the large icon and the panel background through
                // WeatherChanger.
                String bgCode = array.getJSONObject(4).optString("bgCode");
                tv_weather.setText(array.getJSONObject(5).optString("weather"));
                img_weather.setImageResource(WeatherChanger.getInstance().getBigImgIdNew(bgCode));
                lin_wether_bg.setBackgroundResource(WeatherChanger.getInstance().getBigBgNew(bgCode));
            }

        } catch (JSONException e) {
            // A parse failure stops the spinner started in initView; otherwise it stops only when
            // a response arrives.
            if (mSwipeRefreshView.isRefreshing()) {
                mSwipeRefreshView.setRefreshing(false);
            }
            e.printStackTrace();
        }


/*******************************************24小时天气************************************************/
        try {
            DataDictionary dataDict = DataDictionary.newInstance(this);
            JSONArray hourArray = new JSONArray(dataDict.getDataDictionary("24hourweather"));
            // Gson builds a new list from the cached array; an empty array gives an empty list and
            // the strip keeps whatever it had.
            hourForecastList = gson.fromJson(hourArray.toString(), new TypeToken<List<HourForecastBean>>() {
            }.getType());
            if (hourForecastList.size() != 0) {
                indexHorizontalScrollView.setToday24HourView(today24HourView, hourForecastList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
/*******************************************24小时天气************************************************/


        /*******************************************7天天天气************************************************/
        try {
            DataDictionary dataDict = DataDictionary.newInstance(this);
            JSONArray dayArray = new JSONArray(dataDict.getDataDictionary("sevendaysweather"));
            sevenDaysList = gson.fromJson(dayArray.toString(), new TypeToken<List<SevenDaysBean>>() {
            }.getType());
            // The update label is shown for any non-empty list, but the grid and chart need
            // exactly seven entries.
            if (null != sevenDaysList && sevenDaysList.size() > 0) {

                //更新时间 解析至时分
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Reformats the first entry's timestamp from seconds precision to minutes. A
                // missing or unparsable value leaves lastDateTime empty, so the label shows only
                // the suffix.
                SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String lastDateTime = "";
                try {
                    String rawDateTime = sevenDaysList.get(0).getLastDateTime();
                    if (!TextUtils.isEmpty(rawDateTime))
                        lastDateTime = sdFormat.format(sdf.parse(rawDateTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                tv_lastupdateT.setText(lastDateTime + "更新");

                // setDaysForecast reads indexes 0 to 6 directly, so any other size is not
                // rendered.
                if (sevenDaysList.size() == 7) {
                    setDaysForecast(sevenDaysList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        /*******************************************7天天天气************************************************/
    }

    /**
     * 设置7天天气
     */
    private void setDaysForecast(List<SevenDaysBean> forecastDataList) {
        mDaysForecastTvWeek1.setText("今天");

        // Which weekday field is used, getWeek or getWeekday, is decided by entry 1 alone and then
        // applied to entries 1 through 6. The replace swaps the full weekday prefix for a shorter
        // one.
        if (!TextUtils.isEmpty(forecastDataList.get(1).getWeek())) {
            mDaysForecastTvWeek2.setText(forecastDataList.get(1).getWeek().replace("星期", "周"));
            mDaysForecastTvWeek3.setText(forecastDataList.get(2).getWeek().replace("星期", "周"));
            mDaysForecastTvWeek4.setText(forecastDataList.get(3).getWeek().replace("星期", "周"));
            mDaysForecastTvWeek5.setText(forecastDataList.get(4).getWeek().replace("星期", "周"));
            mDaysForecastTvWeek6.setText(forecastDataList.get(5).getWeek().replace("星期", "周"));
            mDaysForecastTvWeek7.setText(forecastDataList.get(6).getWeek().replace("星期", "周"));
        } else if (!TextUtils.isEmpty(forecastDataList.get(1).getWeekday())) {
            mDaysForecastTvWeek2.setText(forecastDataList.get(1).getWeekday().replace("星期", "周"));
            mDaysForecastTvWeek3.setText(forecastDataList.get(2).getWeekday().replace("星期", "周"));
            mDaysForecastTvWeek4.setText(forecastDataList.get(3).getWeekday().replace("星期", "周"));
            mDaysForecastTvWeek5.setText(forecastDataList.get(4).getWeekday().replace("星期", "周"));
            mDaysForecastTvWeek6.setText(forecastDataList.get(5).getWeekday().replace("星期", "周"));
            mDaysForecastTvWeek7.setText(forecastDataList.get(6).getWeekday().replace("星期", "周"));
        }

        mDaysForecastTvDay1.setText(forecastDataList.get(0).getMonthday());
        mDaysForecastTvDay2.setText(forecastDataList.get(1).getMonthday());
        mDaysForecastTvDay3.setText(forecastDataList.get(2).getMonthday());
        mDaysForecastTvDay4.setText(forecastDataList.get(3).getMonthday());
        mDaysForecastTvDay5.setText(forecastDataList.get(4).getMonthday());
        mDaysForecastTvDay6.setText(forecastDataList.get(5).getMonthday());
        mDaysForecastTvDay7.setText(forecastDataList.get(6).getMonthday());

        // 白天天气图标
        mDaysForecastWeaTypeDayIv1.setImageResource(WeatherChanger.getInstance().getNewWeather24ImgId(forecastDataList.get(0).getWeatherICON() + "", "12"));
        mDaysForecastWeaTypeDayIv2.setImageResource(WeatherChanger.getInstance().getNewWeather24ImgId(forecastDataList.get(1).getWeatherICON() + "", "12"));
        mDaysForecastWeaTypeDayIv3.setImageResource(WeatherChanger.getInstance().getNewWeather24ImgId(forecastDataList.get(2).getWeatherICON() + "", "12"));
        mDaysForecastWeaTypeDayIv4.setImageResource(WeatherChanger.getInstance().getNewWeather24ImgId(forecastDataList.get(3).getWeatherICON() + "", "12"));
        mDaysForecastWeaTypeDayIv5.setImageResource(WeatherChanger.getInstance().getNewWeather24ImgId(forecastDataList.get(4).getWeatherICON() + "", "12"));
        mDaysForecastWeaTypeDayIv6.setImageResource(WeatherChanger.getInstance().getNewWeather24ImgId(forecastDataList.get(5).getWeatherICON() + "", "12"));
        mDaysForecastWeaTypeDayIv7.setImageResource(WeatherChanger.getInstance().getNewWeather24ImgId(forecastDataList.get(6).getWeatherICON() + "", "12"));

        mDaysForecastWeaTypeNightIv1.setImageResource(WeatherChanger.getInstance().getNewWeather24ImgId(forecastDataList.get(0).getWeatherNICON() + "", "23"));
        mDaysForecastWeaTypeNightIv2.setImageResource(WeatherChanger.getInstance().getNewWeather24ImgId(forecastDataList.get(1).getWeatherNICON() + "", "23"));
        mDaysForecastWeaTypeNightIv3.setImageResource(WeatherChanger.getInstance().getNewWeather24ImgId(forecastDataList.get(2).getWeatherNICON() + "", "23"));
        mDaysForecastWeaTypeNightIv4.setImageResource(WeatherChanger.getInstance().getNewWeather24ImgId(forecastDataList.get(3).getWeatherNICON() + "", "23"));
        mDaysForecastWeaTypeNightIv5.setImageResource(WeatherChanger.getInstance().getNewWeather24ImgId(forecastDataList.get(4).getWeatherNICON() + "", "23"));
        mDaysForecastWeaTypeNightIv6.setImageResource(WeatherChanger.getInstance().getNewWeather24ImgId(forecastDataList.get(5).getWeatherNICON() + "", "23"));
        mDaysForecastWeaTypeNightIv7.setImageResource(WeatherChanger.getInstance().getNewWeather24ImgId(forecastDataList.get(6).getWeatherNICON() + "", "23"));

        // 天气
        mDaysForecastWeaTypeNightTv1.setText(forecastDataList.get(0).getWeather());
        mDaysForecastWeaTypeNightTv2.setText(forecastDataList.get(1).getWeather());
        mDaysForecastWeaTypeNightTv3.setText(forecastDataList.get(2).getWeather());
        mDaysForecastWeaTypeNightTv4.setText(forecastDataList.get(3).getWeather());
        mDaysForecastWeaTypeNightTv5.setText(forecastDataList.get(4).getWeather());
        mDaysForecastWeaTypeNightTv6.setText(forecastDataList.get(5).getWeather());
        mDaysForecastWeaTypeNightTv7.setText(forecastDataList.get(6).getWeather());

        //风向
        mDaysForecastWindDirectionTv1.setText(forecastDataList.get(0).getWind());
        mDaysForecastWindDirectionTv2.setText(forecastDataList.get(1).getWind());
        mDaysForecastWindDirectionTv3.setText(forecastDataList.get(2).getWind());
        mDaysForecastWindDirectionTv4.setText(forecastDataList.get(3).getWind());
        mDaysForecastWindDirectionTv5.setText(forecastDataList.get(4).getWind());
        mDaysForecastWindDirectionTv6.setText(forecastDataList.get(5).getWind());
        mDaysForecastWindDirectionTv7.setText(forecastDataList.get(6).getWind());

        //风速
        mDaysForecastWindPowerTv1.setText(forecastDataList.get(0).getWindSpeed());
        mDaysForecastWindPowerTv2.setText(forecastDataList.get(1).getWindSpeed());
        mDaysForecastWindPowerTv3.setText(forecastDataList.get(2).getWindSpeed());
        mDaysForecastWindPowerTv4.setText(forecastDataList.get(3).getWindSpeed());
        mDaysForecastWindPowerTv5.setText(forecastDataList.get(4).getWindSpeed());
        mDaysForecastWindPowerTv6.setText(forecastDataList.get(5).getWindSpeed());
        mDaysForecastWindPowerTv7.setText(forecastDataList.get(6).getWindSpeed());


        //对曲线进行赋值
        if (forecastDataList != null) {
            try {
                mCharView.setTempDay(new String[]{forecastDataList.get(0).getTempMax(), forecastDataList.get(1).getTempMax(),
                        forecastDataList.get(2).getTempMax(), forecastDataList.get(3).getTempMax(), forecastDataList.get(4).getTempMax(),
                        forecastDataList.get(5).getTempMax(), forecastDataList.get(6).getTempMax()});
            } catch (NumberFormatException e) {
                System.out.println(e);
            }
        }

        if (forecastDataList != null) {
            try {
                mCharView.setTempNight(new String[]{forecastDataList.get(0).getTempMin(), forecastDataList.get(1).getTempMin(),
                        forecastDataList.get(2).getTempMin(), forecastDataList.get(3).getTempMin(), forecastDataList.get(4).getTempMin(),
                        forecastDataList.get(5).getTempMin(), forecastDataList.get(6).getTempMin()});
            } catch (NumberFormatException e) {
                System.out.println(e);
            }
        }

        //进行绘制
        mCharView.invalidate();

    }

    /**
     * Receives every HttpManger response, with what equal to the code given to httpRequest. The
     * spinner is stopped before anything else, so with three requests in flight the first response
     * of any kind ends it. On success each case caches its array for setWether and renders it; on
     * failure nothing is cached or redrawn.
     */
    @Override
    protected void onPostHandle(int what, Object obj, boolean isSuccess, int transId, String msg) {
        super.onPostHandle(what, obj, isSuccess, transId, msg);
        if (mSwipeRefreshView.isRefreshing()) {
            mSwipeRefreshView.setRefreshing(false);
        }
        if (isSuccess) {
            Gson gson = new Gson();
            switch (what) {
                case 100108:
                    //当前天气
                    try {
                        // The response's string form must be a JSON object. Codes 100108 and
                        // 100110 both read "weatherDays", but with different layouts.
                        JSONObject shidu = new JSONObject(obj.toString());
                        JSONArray array = shidu.getJSONArray("weatherDays");
                        if (array != null && array.length() >= 6) {
                            //预警信息
                            JSONArray warnArray = array.getJSONObject(2).getJSONArray("warning");
                            if (null != array && !"".equals(array)) {
                                // Saved under the key setWether reads on the next launch, with the
                                // same index layout it expects.
                                DataDictionary.newInstance(this).saveDataDictionary(
                                        "weatherbase", array.toString());
                            }

                            // Same join and deferred wrapping as in setWether, so cached and live
                            // data produce identical warning text.
                            if (null != warnArray && warnArray.length() > 0) {
                                warn_info = "";
                                for (int i = 0; i < warnArray.length(); i++) {
                                    if (i != warnArray.length() - 1) {
                                        warn_info += warnArray.getJSONObject(i).optString("MODELCONTENT") + "\n";
                                    } else {
                                        if (warnArray.length() == 1) {
                                            warn_info = warnArray.getJSONObject(i).optString("MODELCONTENT") + "\n";
                                        } else {
                                            warn_info += warnArray.getJSONObject(i).optString("MODELCONTENT");
                                        }

                                    }
                                }
                                rel_warn.setVisibility(View.VISIBLE);
                                tv_content.getViewTreeObserver().addOnGlobalLayoutListener(
                                        new WeatherActivity.OnTvGlobalLayoutListener());
                            } else {
                                rel_warn.setVisibility(View.GONE);
                            }

                            // These views and the background are filled exactly as in setWether,
                            // so a change to one path should be made in both.
                            tv_temperature.setText(array.getJSONObject(0).getJSONObject("live").optString("t"));
                            tv_shidu.setText(array.getJSONObject(0).getJSONObject("live").optString("u") + "%");
                            tv_fengsu.setText(array.getJSONObject(0).getJSONObject("live").optString("winD"));
                            tv_fengxiang.setText("风向");
                            tv_jiangyu.setText(array.getJSONObject(0).getJSONObject("live").optString("hourR") + "mm");

                            tv_eye.setText(geteye(array.getJSONObject(0).getJSONObject("live").optString("vvp10m")));

                            String bgCode = array.getJSONObject(4).optString("bgCode");
                            tv_weather.setText(array.getJSONObject(5).optString("weather"));
                            img_weather.setImageResource(WeatherChanger.getInstance().getBigImgIdNew(bgCode));
                            lin_wether_bg.setBackgroundResource(WeatherChanger.getInstance().getBigBgNew(bgCode));

                        }

                    } catch (JSONException e) {
                        if (mSwipeRefreshView.isRefreshing()) {
                            mSwipeRefreshView.setRefreshing(false);
                        }
                        e.printStackTrace();
                    }
                    break;

                case 100109:
                    //24小时天气
                    try {
                        JSONObject hourweather = new JSONObject(obj.toString());
                        // The hourly array is cached under the key setWether reads whether or not
                        // it is empty.
                        JSONArray hourArray = hourweather.getJSONArray("weatherHours");
                        if (null != hourArray && hourArray.length() != 0) {
                            DataDictionary.newInstance(this).saveDataDictionary(
                                    "24hourweather", hourArray.toString());
                        } else {
                            DataDictionary.newInstance(this).saveDataDictionary(
                                    "24hourweather", hourArray.toString());
                        }


                        hourForecastList.clear();
                        // The field then points at a freshly parsed list, and the strip is only
                        // replaced when that list has entries.
                        hourForecastList = gson.fromJson(hourArray.toString(), new TypeToken<List<HourForecastBean>>() {
                        }.getType());

                        if (hourForecastList.size() != 0) {
                            indexHorizontalScrollView.setToday24HourView(today24HourView, hourForecastList);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                case 100110:
                    //七日天气
                    try {
                        JSONObject dayweather = new JSONObject(obj.toString());
                        JSONArray dayArray = dayweather.getJSONArray("weatherDays");
                        // The previous list is emptied and replaced by the parsed result before
                        // any size check.
                        sevenDaysList.clear();
                        sevenDaysList = gson.fromJson(dayArray.toString(), new TypeToken<List<SevenDaysBean>>() {
                        }.getType());
                        if (null != sevenDaysList && sevenDaysList.size() > 0) {

                            //更新时间 解析至时分
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            String lastDateTime = "";
                            try {
                                String rawDateTime = sevenDaysList.get(0).getLastDateTime();
                                if (!TextUtils.isEmpty(rawDateTime))
                                    lastDateTime = sdFormat.format(sdf.parse(rawDateTime));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // The timestamp label updates for any non-empty list, even one that is
                            // too short for the grid.
                            tv_lastupdateT.setText(lastDateTime + "更新");

                            // Only a seven-entry array is cached, so the seven-day cache read by
                            // setWether comes from a response that could fill the grid.
                            if (sevenDaysList.size() == 7) {
                                DataDictionary.newInstance(this).saveDataDictionary(
                                        "sevendaysweather", dayArray.toString());
                                setDaysForecast(sevenDaysList);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else {
            // Stops the spinner for the three weather codes; other codes fall through without
            // action.
            switch (what) {
                case 100108:
                case 100109:
                case 100110:
                    if (mSwipeRefreshView.isRefreshing()) {
                        mSwipeRefreshView.setRefreshing(false);
                    }
                    break;
            }
        }
    }


    /**
     * Treats the value as meters and shows kilometers with two decimals: "12500" gives "12.50km"
     * and "800" gives "0.80km". Null or empty input gives "", and any other input must parse as a
     * double.
     */
    private String geteye(String vvp) {
        if (vvp != null && !"".equals(vvp)) {
            double v = Double.parseDouble(vvp);
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format(v / 1000) + "km";
        }
        return "";
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Asks for the location permission group. Granting does nothing here because startLocation
     * already ran in onCreate; a denial shows a toast naming the denied permissions.
     */
    private void setLocationPermission() {
        XXPermissions.with(this)
                .permission(Permission.Group.LOCATION)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {

                    }

                    @Override
                    public void noPermission(List<String> denied,boolean quick) {
                        PermissionUtils.showPermissionDeniedToast(WeatherActivity.this,denied);
                    }

                });
    }
}
