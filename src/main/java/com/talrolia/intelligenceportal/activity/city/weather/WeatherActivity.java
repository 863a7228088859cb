/*
 * Builds a weather and air-quality screen from three requests sent in onCreate: type 35 for the
 * forecast, the city AQI and the list of monitor points, type 310 for today's hourly AQI and type
 * 309 for this year's daily AQI. onPostHandle handles each reply by its parser type. A 310 or 309
 * reply with replyGroupPosition null is drawn in the two top charts. One that comes through a
 * per-group handler is stored in the static dayResultMap or yearResultMap, keyed by the group
 * position, for the expandable list adapter. Case 35 fills jianceList, and onGroupExpand reads it
 * to name the point it asks about; setListViewHeight gives the list an explicit height after each
 * change.
 */
package com.talrolia.intelligenceportal.activity.city.weather;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.adapter.city.NewCityWeatherAdapter;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.LogUtil;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.WeatherChanger;
import com.talrolia.intelligenceportal.utils.calendar.LunarCalendar;
import com.talrolia.intelligenceportal.utils.calendar.VcData;
import com.talrolia.intelligenceportal_jiangning.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherActivity extends BaseActivity implements View.OnClickListener,
        ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener {

    private TextView text_title;
    private RelativeLayout btn_left;

    private TextView today_date;
    private TextView today_weekday;
    private ImageView today_weather_img;
    private TextView today_weather_str;
    private TextView today_daytemper;
    private TextView today_nighttemper;
    private TextView today_wind;
    private TextView update_timeT;

    private LinearLayout mt_layout;
    private ImageView mt_weather_img;
    private TextView mt_weather_str;
    private TextView mt_temperature;

    private LinearLayout ht_layout;
    private ImageView ht_weather_img;
    private TextView ht_weather_str;
    private TextView ht_temperature;

    private TextView wuranNum;
    private TextView wuran;
    private TextView warmTip;
    private TextView clindex;
    private TextView cyindex;
    private TextView ssdindex;
    private ImageView jiao;
    private TextView tianchong;
    private LinearLayout jiao_linear;

    private RelativeLayout aqi_data;
    private RelativeLayout aqi_chart;
    private RelativeLayout aqi_chart_view;
    private ImageView aqi_chart_arrow;
    private LinearLayout shishi_linear;

    private ExpandableListView point_list;
    private LinearLayout expandLine;
    private LinearLayout aqiLine;
    private NewCityWeatherAdapter mSpAdapter;
    /**
     * One map per monitor point, rebuilt by case 35 with the keys jiance_place, jance_num,
     * wuran_chendu and trend; onGroupExpand reads jiance_place by group index, so the list order
     * must match the adapter's group order.
     */
    private List<HashMap<String, String>> jianceList;
    /**
     * Hourly AQI arrays keyed by group position as a decimal string, e.g. "0" for the first point;
     * static, and replaced with a new map in every onCreate.
     */
    public static Map<String, int[]> dayResultMap;
    /**
     * Year data per group position; each value maps a month number without a leading zero, e.g.
     * "3", to that month's daily entries in reply order.
     */
    public static Map<String, HashMap<String, List<Aqi4Year>>> yearResultMap;

    private LinearLayout jiance_linear_bg;

    private LinearLayout shishi_linear_bg;
    private WeatherChartViewForDay charOne;
    private WeatherChartViewForYear charTwo;

    /**
     * Bound to mHandler, so its replies reach onPostHandle with replyGroupPosition null and go to
     * the top charts.
     */
    private HttpManger http;
    // 当前展开分组的点位
    private String currentGroupPosition;
    // 正在处理的回复所属分组的点位，城市整体数据的回复为null
    private String replyGroupPosition;
    /**
     * Outer scroll view; the click handlers and onGroupExpand scroll it to pixel offsets built
     * from the measured heights of the sections above the target.
     */
    private ScrollView sc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather);

        http = new HttpManger(this, mHandler, this);

        text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText(getResources().getString(R.string.title_weather));
        text_title.setTextColor(getResources().getColor(R.color.color_new_city));
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);

        today_date = (TextView) findViewById(R.id.today_date);
        today_weekday = (TextView) findViewById(R.id.today_weekday);
        today_weather_img = (ImageView) findViewById(R.id.today_weather_img);
        today_daytemper = (TextView) findViewById(R.id.today_daytemper);
        today_nighttemper = (TextView) findViewById(R.id.today_nighttemper);
        today_weather_str = (TextView) findViewById(R.id.today_weather_str);
        today_wind = (TextView) findViewById(R.id.today_wind);

        mt_layout = (LinearLayout) findViewById(R.id.mt_layout);
        mt_weather_img = (ImageView) findViewById(R.id.mt_weather_img);
        mt_weather_str = (TextView) findViewById(R.id.mt_weather_str);
        mt_temperature = (TextView) findViewById(R.id.mt_temperature);

        ht_layout = (LinearLayout) findViewById(R.id.ht_layout);
        ht_weather_img = (ImageView) findViewById(R.id.ht_weather_img);
        ht_weather_str = (TextView) findViewById(R.id.ht_weather_str);
        ht_temperature = (TextView) findViewById(R.id.ht_temperature);

        wuranNum = (TextView) findViewById(R.id.dushu);
        wuran = (TextView) findViewById(R.id.jibie);
        warmTip = (TextView) findViewById(R.id.warm_tip);
        clindex = (TextView) findViewById(R.id.clindex);
        cyindex = (TextView) findViewById(R.id.cyindex);
        ssdindex = (TextView) findViewById(R.id.ssdindex);
        jiao = (ImageView) findViewById(R.id.jiao_x);
        tianchong = (TextView) findViewById(R.id.tianchong_text);
        jiao_linear = (LinearLayout) findViewById(R.id.jiao_linear);
        aqi_data = (RelativeLayout) findViewById(R.id.aqi_data);
        aqi_chart = (RelativeLayout) findViewById(R.id.aqi_chart);
        aqi_chart_view = (RelativeLayout) findViewById(R.id.aqi_chart_view);
        aqi_chart_arrow = (ImageView) findViewById(R.id.aqi_chart_arrow);
        shishi_linear = (LinearLayout) findViewById(R.id.shishi_linear);
        sc = (ScrollView) findViewById(R.id.sc);

        jianceList = new ArrayList<HashMap<String, String>>();

        dayResultMap = new HashMap<String, int[]>();
        yearResultMap = new HashMap<String, HashMap<String, List<Aqi4Year>>>();

        charOne = (WeatherChartViewForDay) findViewById(R.id.pv1);
        charTwo = (WeatherChartViewForYear) findViewById(R.id.pv2);

        point_list = (ExpandableListView) findViewById(R.id.point_list);
        expandLine = (LinearLayout) findViewById(R.id.expandLine);
        aqiLine = (LinearLayout) findViewById(R.id.aqiLine);
        update_timeT = (TextView) findViewById(R.id.update_time);

        // The adapter gets the same list and maps that onPostHandle fills, which is why that code
        // calls mSpAdapter.notifyDataSetChanged after storing a group's series.
        mSpAdapter = new NewCityWeatherAdapter(this, jianceList, dayResultMap,
                yearResultMap);
        point_list.setAdapter(mSpAdapter);

        point_list.setOnGroupExpandListener(this);
        point_list.setOnGroupCollapseListener(this);

        // The dialog shown here is dismissed by onPostHandle on the first reply of any type,
        // whether or not it succeeded.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }

        // Type 35 takes no parameters; its reply fills the forecast, the AQI gauge and jianceList.
        http.httpRequest(35, null, true);

        HashMap<String, String> paramsForDay = new HashMap<String, String>();
        paramsForDay.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                .format(new Date()));
        // An empty point asks for the city-wide series, which onPostHandle draws in the top charts
        // whether or not a group has been expanded since.
        paramsForDay.put("point", "");
        http.httpRequest(310, paramsForDay, true);

        HashMap<String, String> paramsForYear = new HashMap<String, String>();
        paramsForYear.put("year", new SimpleDateFormat("yyyy", Locale.US)
                .format(new Date()));
        // The year request uses the same empty point as the day request, so its reply is drawn in
        // the city-wide year chart.
        paramsForYear.put("point", "");
        http.httpRequest(309, paramsForYear, true);

        btn_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                finish();
            }
        });

        // Toggles the monitor list. Opening it hides the chart section, so at most one of the two
        // is open, then scrolls to the list.
        aqi_data.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (point_list.isShown()) {
                    expandLine.setVisibility(View.GONE);
                    point_list.setVisibility(View.GONE);
                    aqiLine.setVisibility(View.GONE);
                } else {
                    expandLine.setVisibility(View.VISIBLE);
                    point_list.setVisibility(View.VISIBLE);
                    aqi_chart_view.setVisibility(View.GONE);
                    aqiLine.setVisibility(View.GONE);
                    int expandHeight = 0;
                    // currentGroupPosition stays null until a group is first expanded, and it is
                    // not cleared on collapse. With null the loop is skipped and the scroll lands
                    // on the list's first row; otherwise it lands on the last expanded group.
                    if (!TextUtils.isEmpty(currentGroupPosition)) {
                        for (int i = 0; i < Integer
                                .parseInt(currentGroupPosition); i++) {
                            View groupView = mSpAdapter.getGroupView(i, false,
                                    null, point_list);
                            // measure(0, 0) passes an UNSPECIFIED spec of size 0, so each header
                            // takes its natural height; e.g. two headers of 60 px above group "2"
                            // add 120 px.
                            groupView.measure(0, 0);
                            expandHeight += groupView.getMeasuredHeight();
                        }
                    }
                    // These measured heights come from the last layout pass, so the offset is the
                    // height of the three sections above the list plus the headers above the
                    // target group.
                    int totalHeight = findViewById(R.id.curr_weather)
                            .getMeasuredHeight()
                            + findViewById(R.id.online_aqi).getMeasuredHeight()
                            + findViewById(R.id.aqi_chart)
                            .getMeasuredHeight()
                            + expandHeight;
                    sc.scrollTo(0, totalHeight);
                }

            }
        });

        // Toggles the chart section and closes the monitor list, then scrolls so the chart area
        // starts right below the current-weather and online-AQI sections.
        aqi_chart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (aqi_chart_view.isShown()) {
                    aqi_chart_view.setVisibility(View.GONE);
                    aqiLine.setVisibility(View.GONE);
                } else {
                    aqi_chart_view.setVisibility(View.VISIBLE);
                    aqiLine.setVisibility(View.VISIBLE);
                    point_list.setVisibility(View.GONE);
                    expandLine.setVisibility(View.GONE);
                    int totalHeight = findViewById(R.id.curr_weather)
                            .getMeasuredHeight()
                            + findViewById(R.id.online_aqi).getMeasuredHeight();
                    sc.scrollTo(0, totalHeight);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The case values 35, 309 and 310 match the request types sent through httpRequest; a
     * per-group reply takes the same path but with replyGroupPosition set.
     */
    @Override
    protected void onPostHandle(int parserType, Object dataResult,
                                boolean success, int requestTag) {
        super.onPostHandle(parserType, dataResult, success, requestTag);

        // With several requests in flight, the first reply to arrive closes the dialog; later
        // replies find it already dismissed.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {

            mPopupDialog.dismiss();
        }

        // On failure nothing on screen changes; only a log line and the network error message are
        // produced.
        if (success) {
            switch (parserType) {
                case 35:
                    JSONObject json = (JSONObject) dataResult;

                    try {
                        // The inner try covers the forecast alone. A missing dayList, an absent
                        // first day or an unparsable date throws here, and the AQI part below
                        // still runs.
                        try {

                            JSONArray json_dayList = json.getJSONArray("dayList");
                            JSONObject json_todayWeather = json_dayList.optJSONObject(0);
                            String today_weatherstr = json_todayWeather.optString("wdate");
                            // With false the date is parsed as yyyy-MM-dd. Index 1 is "周" plus the
                            // weekday and index 2 is MM-dd; the lunar date at index 0 is not
                            // shown. A null return makes get(1) throw, which the catch below
                            // handles.
                            List<String> lunarDateWeek = getNonliAndWeek(today_weatherstr,
                                    false);
                            String today_week = lunarDateWeek.get(1);
                            String today_date = lunarDateWeek.get(2);

                            WeatherActivity.this.today_date.setText(today_date);
                            today_weekday.setText(today_week);

                            String today_code = json_todayWeather.optString("code");
                            // WeatherChanger turns the weather code into the text shown; the same
                            // conversion is used for tomorrow and the day after.
                            today_weather_str.setText(WeatherChanger.getInstance()
                                    .change(today_code));

                            today_daytemper.setText(json_todayWeather
                                    .optString("dayTemper") + "°C");
                            today_nighttemper.setText(json_todayWeather
                                    .optString("nightTemper") + "°C");
                            today_wind.setText(""
                                    + json_todayWeather.optString("wind"));

                            clindex.setText(json_todayWeather.optString("clIndex"));
                            cyindex.setText(json_todayWeather.optString("cyIndex"));
                            ssdindex
                                    .setText(json_todayWeather.optString("ssdIndex"));

                            // 明天
                            JSONObject json_mt_weather = null;
                            // Tomorrow is shown only when dayList has a second entry; otherwise
                            // its whole layout is hidden.
                            if (json_dayList.length() > 1) {
                                json_mt_weather = json_dayList.optJSONObject(1);
                            }

                            if (json_mt_weather != null) {
                                String mt_code = json_mt_weather.optString("code");
                                mt_weather_str.setText(WeatherChanger.getInstance()
                                        .change(mt_code));

                                mt_temperature.setText(json_mt_weather
                                        .optString("dayTemper")
                                        + "°C / "
                                        + json_mt_weather
                                        .optString("nightTemper")
                                        + "°C");
                            } else {
                                mt_layout.setVisibility(View.GONE);
                            }

                            // 后天
                            JSONObject json_ht_weather = null;
                            // The day after tomorrow needs a third entry, the same way.
                            if (json_dayList.length() > 2) {
                                json_ht_weather = json_dayList.optJSONObject(2);
                            }

                            if (json_ht_weather != null) {

                                String ht_code = json_ht_weather.optString("code");
                                ht_weather_str.setText(WeatherChanger.getInstance()
                                        .change(ht_code));

                                ht_temperature
                                        .setText(json_ht_weather
                                                .optString("dayTemper")
                                                + "°C / "
                                                + json_ht_weather
                                                .optString("nightTemper")
                                                + "°C");
                            } else {
                                ht_layout.setVisibility(View.GONE);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // The text shows aqi exactly as sent, while the colour and gauge below use
                        // its integer value.
                        wuranNum.setText(json.optString("aqi"));
                        wuran.setText(json.optString("aqiStr"));

                        // An empty, missing or non-integer aqi is read as 0. A value of 0 or
                        // below, or above 500, matches no band below, so the gauge keeps its
                        // previous drawable and weights.
                        int Aqi = json.optInt("aqi");
                        // The number and the level text get the same colour resource, chosen by
                        // WeatherChanger from the integer AQI.
                        wuranNum.setTextColor(getResources().getColor(
                                WeatherChanger.getInstance().getAQIColorResource(
                                        Aqi)));
                        wuran.setTextColor(getResources().getColor(
                                WeatherChanger.getInstance().getAQIColorResource(
                                        Aqi)));

                        // In each band tianchong and jiao_linear share weight in the ratio (rest,
                        // AQI part). Up to 200 the two weights sum to 300, e.g. Aqi 80 gives 220
                        // and 80, so jiao_linear takes 80/300 of the space.
                        if (0 < Aqi && Aqi <= 50) {
                            jiao.setBackgroundResource(R.drawable.jiao_1);
                            LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp0.weight = 300 - Aqi;
                            tianchong.setLayoutParams(lp0);
                            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp1.weight = Aqi;
                            jiao_linear.setLayoutParams(lp1);
                        } else if (50 < Aqi && Aqi <= 100) {
                            jiao.setBackgroundResource(R.drawable.jiao_2);
                            LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp0.weight = 300 - Aqi;
                            tianchong.setLayoutParams(lp0);
                            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp1.weight = Aqi;
                            jiao_linear.setLayoutParams(lp1);
                        } else if (100 < Aqi && Aqi <= 150) {
                            jiao.setBackgroundResource(R.drawable.jiao_3);
                            LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp0.weight = 300 - Aqi;
                            tianchong.setLayoutParams(lp0);
                            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp1.weight = Aqi;
                            jiao_linear.setLayoutParams(lp1);
                        } else if (150 < Aqi && Aqi <= 200) {
                            jiao.setBackgroundResource(R.drawable.jiao_4);
                            LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp0.weight = 300 - Aqi;
                            tianchong.setLayoutParams(lp0);
                            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp1.weight = Aqi;
                            jiao_linear.setLayoutParams(lp1);
                        } else if (200 < Aqi && Aqi <= 300) {
                            jiao.setBackgroundResource(R.drawable.jiao_5);
                            LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp0.weight = 400 - Aqi;
                            tianchong.setLayoutParams(lp0);
                            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp1.weight = 200 + Aqi;
                            jiao_linear.setLayoutParams(lp1);
                        } else if (300 < Aqi && Aqi <= 500) {
                            jiao.setBackgroundResource(R.drawable.jiao_6);
                            LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp0.weight = 500 - Aqi;
                            tianchong.setLayoutParams(lp0);
                            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp1.weight = 700 + Aqi;
                            jiao_linear.setLayoutParams(lp1);

                        }

                        // getString throws when aqiStr2 is missing. That jumps to the outer catch,
                        // so the tip and the monitor list are then left as they were.
                        String aqi2 = json.getString("aqiStr2");
                        warmTip.setText(aqi2);

                        // The list is cleared before it is refilled. A missing key on any point
                        // throws and leaves only the points read before it.
                        JSONArray json_aqi = json.getJSONArray("aqiMonitors");
                        jianceList.clear();
                        for (int i = 0; i < json_aqi.length(); i++) {
                            HashMap<String, String> pointMap = new HashMap<String, String>();
                            JSONObject point = json_aqi.getJSONObject(i);
                            pointMap.put("jiance_place",
                                    point.getString("monitorName"));
                            pointMap.put("jance_num", point.getString("aqi"));
                            pointMap.put("wuran_chendu", point.getString("aqiStr"));
                            pointMap.put("trend", point.getString("trend"));
                            jianceList.add(pointMap);
                        }
                        // Resized right after the rebuild so the list's height fits the new number
                        // of group rows.
                        setListViewHeight(point_list, mSpAdapter, jianceList.size());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 309:
                    List<Aqi4Year> aqis;
                    try {
                        JSONArray jobjAqi = ((JSONObject) dataResult)
                                .getJSONArray("aqiForYearlist");
                        HashMap<String, List<Aqi4Year>> compute = new HashMap<String, List<Aqi4Year>>();
                        HashMap<String, List<Aqi4Year>> sumarr = new HashMap<String, List<Aqi4Year>>();
                        // getJSONArray would already have thrown on a missing key, so the null
                        // test never fails; an empty array leaves sumarr empty.
                        if (jobjAqi != null && jobjAqi.length() > 0) {
                            for (int i = 0; i < jobjAqi.length(); i++) {
                                // aqi must be an integer string; a NumberFormatException reaches
                                // the catch below, and nothing from this reply is stored or drawn.
                                int vaule = Integer.parseInt(((JSONObject) jobjAqi
                                        .get(i)).getString("aqi"));
                                String time = ((JSONObject) jobjAqi.get(i))
                                        .getString("curdate");

                                // curdate is split on '-', so tim[1] is the month and tim[2] the
                                // day. A leading zero is dropped, e.g. "03" becomes "3", while
                                // "10" stays "10" because its '0' is not at index 0.
                                String[] tim = time.split("-");
                                String yue = tim[1];
                                String ri = tim[2];

                                if (yue.indexOf("0") == 0) {
                                    yue = yue.substring(1, 2);
                                }
                                if (ri.indexOf("0") == 0) {
                                    ri = ri.substring(1, 2);
                                }

                                // Entries are grouped by month key; the put in the else branch
                                // stores the same list again and changes nothing.
                                if (!compute.containsKey(yue)) {
                                    aqis = new ArrayList<Aqi4Year>();
                                    aqis.add(new Aqi4Year(vaule, time, yue, ri));
                                    compute.put(yue, aqis);
                                } else {
                                    aqis = compute.get(yue);
                                    aqis.add(new Aqi4Year(vaule, time, yue, ri));
                                    compute.put(yue, aqis);
                                }
                            }

                            // Each month's list is copied into sumarr. HashMap keeps no month
                            // order, so the chart receives the month order separately in monthArr.
                            for (Map.Entry<String, List<Aqi4Year>> en : compute
                                    .entrySet()) {
                                List<Aqi4Year> monthCopy = new ArrayList<Aqi4Year>();
                                List<Aqi4Year> monthAqis = en.getValue();
                                String monthKey = en.getKey();
                                int max = monthAqis.size();
                                int min = 0;
                                Integer.parseInt(monthAqis.get(min).getDay());
                                Integer.parseInt(monthAqis.get(max - 1).getDay());
                                monthCopy.addAll(monthAqis);
                                sumarr.put(monthKey, monthCopy);
                            }
                        }
                        // Stored under the group that asked for it; a later reply for the same
                        // group, such as the server's after the cached one, replaces it.
                        if (replyGroupPosition != null) {
                            yearResultMap.put(replyGroupPosition, sumarr);
                            mSpAdapter.notifyDataSetChanged();
                            setListViewHeight(point_list, mSpAdapter,
                                    jianceList.size());
                        } else {
                            // Date.getMonth is zero-based, so month is the current month from 1 to
                            // 12 on the device clock; in the fifth month monthArr is "1" to "5".
                            int month = new Date().getMonth() + 1;
                            String[] monthArr = new String[month];
                            for (int i = 0; i < monthArr.length; i++) {
                                monthArr[i] = String.valueOf((i + 1));
                            }
                            charTwo.setInfo(monthArr, sumarr);
                            charTwo.setScrollView((HorizontalScrollView) findViewById(R.id.scrollview_year));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 310:
                    try {
                        JSONObject jobj = (JSONObject) dataResult;
                        JSONArray jobjAqi = jobj.getJSONArray("aqiFor24list");
                        // The array has one slot per reply entry; the null test below never fails,
                        // since getJSONArray throws on a missing key.
                        int[] aqiArr = new int[jobjAqi.length()];
                        if (jobjAqi != null && jobjAqi.length() > 0) {
                            for (int i = 0; i < jobjAqi.length(); i++) {
                                // As in case 309, a non-integer aqi throws and the whole reply is
                                // dropped.
                                int vaule = Integer.parseInt(((JSONObject) jobjAqi
                                        .get(i)).getString("aqi"));
                                aqiArr[i] = vaule;
                            }
                        }
                        // As in the 309 case, stored under the group that asked for it, replacing
                        // an earlier reply for that group.
                        if (replyGroupPosition != null) {
                            dayResultMap.put(replyGroupPosition, aqiArr);
                            mSpAdapter.notifyDataSetChanged();
                            setListViewHeight(point_list, mSpAdapter,
                                    jianceList.size());
                        } else {
                            // Labels follow array positions, so entry i is labelled as hour i: 24
                            // entries give "0:00" to "23:00", and a shorter reply gets fewer
                            // labels.
                            String[] date24 = new String[aqiArr.length];
                            for (int i = 0; i < date24.length; i++) {
                                date24[i] = String.valueOf(i + ":00");
                            }
                            charOne.setInfo(date24, aqiArr);
                            charOne.setScrollView((HorizontalScrollView) findViewById(R.id.scrollview_day));
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

            }
        } else {
            LogUtil.i("error=======", "网络返回错误");
            NetworkUtils.showNetWorkError(WeatherActivity.this);
        }

    }

    /**
     * Finishes on btn_left; in onCreate btn_left also gets its own listener, which does the same.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_left:
                finish();
                break;
        }
    }

    /**
     * Returns three strings: the lunar date text, "周" with the weekday, and the month-day as
     * MM-dd. timeStatus picks the input pattern, "yyyy-MM-dd HH:mm:ss" when true and "yyyy-MM-dd"
     * when false. It returns null when parsing fails.
     */
    public static List<String> getNonliAndWeek(String str, boolean timeStatus) {

        // These formats use the default locale. parse(String) need not consume the whole text, so
        // a full timestamp given with timeStatus false still parses by its date part.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd");
        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");

        if (timeStatus) {
            try {
                java.util.Date tempDate;
                tempDate = sdf.parse(str);
                String monthday = sdf2.format(tempDate);

                // Date.getYear counts from 1900 and getMonth from 0, hence the +1900 and +1;
                // getDate is the day of the month.
                String resultnl = LunarCalendar.getInstance().getLunarDate(
                        tempDate.getYear() + 1900, tempDate.getMonth() + 1,
                        tempDate.getDate(), true, true);
                // Date.getDay gives 0 for Sunday to 6 for Saturday, which VcData turns into the
                // weekday text.
                String resutlup = "周"
                        + VcData.getInstance().getWeekByDay(tempDate.getDay());
                List<String> resutlList = new ArrayList<String>();
                resutlList.add(resultnl);
                resutlList.add(resutlup);
                resutlList.add(monthday);
                return resutlList;
            } catch (ParseException e) {

                e.printStackTrace();
            }
        } else {
            try {
                java.util.Date tempDate;
                tempDate = sdf3.parse(str);
                String monthday = sdf2.format(tempDate);

                String resultnl = LunarCalendar.getInstance().getLunarDate(
                        tempDate.getYear() + 1900, tempDate.getMonth() + 1,
                        tempDate.getDate(), true, true);
                String resutlup = "周"
                        + VcData.getInstance().getWeekByDay(tempDate.getDay());
                List<String> resutlList = new ArrayList<String>();
                resutlList.add(resultnl);
                resutlList.add(resutlup);
                resutlList.add(monthday);
                return resutlList;
            } catch (ParseException e) {

                e.printStackTrace();
            }

        }

        // Reached only after a ParseException; the caller in case 35 then throws on the null list
        // and skips the forecast.
        return null;
    }

    @Override
    public void onGroupExpand(final int groupPosition) {

        // Stored as a string because it is the key into dayResultMap and yearResultMap.
        currentGroupPosition = String.valueOf(groupPosition);

        // 关闭其他已展开的分组
        for (int i = 0, count = mSpAdapter.getGroupCount(); i < count; i++) {
            if (groupPosition != i) {
                point_list.collapseGroup(i);
            }
        }
        int expandHeight = 0;
        if (!TextUtils.isEmpty(currentGroupPosition)) {
            for (int i = 0; i < Integer.parseInt(currentGroupPosition); i++) {
                View groupView = mSpAdapter
                        .getGroupView(i, false, null, point_list);
                groupView.measure(0, 0);
                expandHeight += groupView.getMeasuredHeight();
            }
        }
        // The same offset as the aqi_data click: the sections above the list plus the headers
        // above this group, so the expanded group's header lands at the top.
        int totalHeight = findViewById(R.id.curr_weather).getMeasuredHeight()
                + findViewById(R.id.online_aqi).getMeasuredHeight()
                + findViewById(R.id.aqi_chart).getMeasuredHeight()
                + expandHeight;
        sc.scrollTo(0, totalHeight);

        point_list.setSelection(groupPosition);

        // The first expand of a position loads its data. The replies come back through a handler
        // of their own, so they are stored under this position even when another group is open
        // by the time they arrive. Later expands use the cached arrays and only resize the list.
        if (!dayResultMap.containsKey(currentGroupPosition)) {
            if (mPopupDialog != null && !mPopupDialog.isShowing()) {
                mPopupDialog.show();
            }
            // A final copy of the position: the handler must use the group that made the request,
            // not whatever currentGroupPosition holds when the reply comes.
            final String requestGroupPosition = currentGroupPosition;
            // new Handler() binds to the looper of the thread running this callback, so
            // handleMessage runs there and calls mHandler on that same thread.
            final HttpManger groupHttp = new HttpManger(this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // onPostHandle runs inside this call, so replyGroupPosition is set only for
                    // its length. It is reset to null so later replies through mHandler go back to
                    // the top charts.
                    replyGroupPosition = requestGroupPosition;
                    mHandler.handleMessage(msg);
                    replyGroupPosition = null;
                }
            }, this);
            // The two requests are started from a new thread with the group's own HttpManger; only
            // their replies come back through the handler above.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    HashMap<String, String> paramsForDay = new HashMap<String, String>();
                    paramsForDay.put(
                            "date",
                            new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                                    .format(new Date()));
                    // The point parameter is the monitorName that case 35 stored for this group
                    // index.
                    paramsForDay.put("point", jianceList.get(groupPosition).get(
                            "jiance_place"));
                    groupHttp.httpRequest(310, paramsForDay, true);

                    HashMap<String, String> paramsForYear = new HashMap<String, String>();
                    paramsForYear.put("year", new SimpleDateFormat("yyyy",
                            Locale.US).format(new Date()));
                    paramsForYear.put("point", jianceList.get(groupPosition).get(
                            "jiance_place"));
                    groupHttp.httpRequest(309, paramsForYear, true);
                }
            }).start();
        } else {
            setListViewHeight(point_list, mSpAdapter, jianceList.size());
        }

    }

    /**
     * 重新计算ExpandableListView的高度
     */
    private void setListViewHeight(ExpandableListView listView,
                                   BaseExpandableListAdapter adapter, int groupCount) {
        // Sums the natural heights of all group headers, one measure each with an UNSPECIFIED
        // spec.
        int groupHeight = 0;
        for (int i = 0; i < groupCount; i++) {
            View groupView = adapter.getGroupView(i, false, null, listView);
            groupView.measure(0, 0);
            groupHeight += groupView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int childCount = 0;
        int groupIndex = -1;
        // Finds the first expanded group, or keeps -1 when none is open so no child height is
        // added.
        for (int i = 0; i < groupCount; i++) {
            if (listView.isGroupExpanded(i)) {
                groupIndex = i;
                break;
            }
        }
        if (-1 != groupIndex) {
            // Only child 0 of that group is measured and added to the total.
            View childView = adapter.getChildView(groupIndex, 0, true, null,
                    listView);
            childView.measure(0, 0);
            childCount = childView.getMeasuredHeight();
        }
        // Headers, plus one divider per group, plus the open child. E.g. five 80 px headers, 2 px
        // dividers and a 400 px child give 400 + 10 + 400 = 810 px.
        params.height = groupHeight + listView.getDividerHeight() * groupCount
                + childCount;
        listView.setLayoutParams(params);
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        // Recomputed after a collapse so the list no longer keeps room for the child that was
        // closed.
        setListViewHeight(point_list, mSpAdapter, jianceList.size());
    }
}
