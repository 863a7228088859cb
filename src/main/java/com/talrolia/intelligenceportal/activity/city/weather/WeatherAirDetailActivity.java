/*
 * Shows an air-quality detail screen for one monitoring point. It reads the index value, the point
 * name and the level text from the launching Intent, then places a pointer image along a scale
 * according to the value. It also fetches today's hourly index values and this year's daily index
 * values. onCreate sends both requests through HttpManger, and replies come back to onPostHandle
 * by task id: 310 feeds the 24-hour chart and 309 feeds the yearly chart. A progress dialog shown
 * before the requests is dismissed when the first reply arrives.
 */
package com.talrolia.intelligenceportal.activity.city.weather;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.LogUtil;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 空气指数详情
 **/
public class WeatherAirDetailActivity extends BaseActivity {
	private Intent intent;
	private WeatherChartViewForDay charOne;
	private WeatherChartViewForYear charTwo;
	/**
	 * Index value parsed from the "value" extra; it selects the pointer band and is shown as text.
	 */
	private int x;
	private ImageView jiao;
	private TextView tianchong, dushu, wuran;
	private LinearLayout jiao_linear;
	private HttpManger http;
	private String placename, wuran_chendu;
	private RelativeLayout btn_left;
	private TextView text_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_air_detail);
		intent = getIntent();
		// The "value" extra must hold a decimal integer; null or any other text makes parseInt
		// throw NumberFormatException before the screen is built.
		x = Integer.parseInt(intent.getStringExtra("value"));
		placename = intent.getStringExtra("placename");
		wuran_chendu = intent.getStringExtra("wuran_chendu");
		http = new HttpManger(WeatherAirDetailActivity.this, mHandler, this);
		// initView reads x and wuran_chendu, so it has to run after the extras are parsed, and
		// before the band code below, which uses jiao, tianchong and jiao_linear.
		initView();

		// Each band picks a pointer drawable and splits weights between the filler text and the
		// pointer container. In the first four bands the weights sum to 300, so x = 80 gives
		// filler 220 and pointer 80. Values at or below 0 or above 500 match no branch and leave
		// the layout as inflated.
		if (0 < x && x <= 50) {
			jiao.setBackgroundResource(R.drawable.jiao_1);
			LayoutParams param = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			param.weight = 300 - x;
			tianchong.setLayoutParams(param);
			LayoutParams param2 = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			param2.weight = x;
			jiao_linear.setLayoutParams(param2);
		} else if (50 < x && x <= 100) {
			jiao.setBackgroundResource(R.drawable.jiao_2);
			LayoutParams param = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			param.weight = 300 - x;
			tianchong.setLayoutParams(param);
			LayoutParams param2 = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			param2.weight = x;
			jiao_linear.setLayoutParams(param2);
		} else if (100 < x && x <= 150) {
			jiao.setBackgroundResource(R.drawable.jiao_3);
			LayoutParams param = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			param.weight = 300 - x;
			tianchong.setLayoutParams(param);
			LayoutParams param2 = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			param2.weight = x;
			jiao_linear.setLayoutParams(param2);
		} else if (150 < x && x <= 200) {
			jiao.setBackgroundResource(R.drawable.jiao_4);
			LayoutParams param = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			param.weight = 300 - x;
			tianchong.setLayoutParams(param);
			LayoutParams param2 = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			param2.weight = x;
			jiao_linear.setLayoutParams(param2);
		} else if (200 < x && x <= 300) {
			jiao.setBackgroundResource(R.drawable.jiao_5);
			LayoutParams param = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			param.weight = 400 - x;
			tianchong.setLayoutParams(param);
			LayoutParams param2 = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			param2.weight = x + 200;
			jiao_linear.setLayoutParams(param2);
		} else if (300 < x && x <= 500) {
			jiao.setBackgroundResource(R.drawable.jiao_6);
			LayoutParams param = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			param.weight = 500 - x;
			tianchong.setLayoutParams(param);
			LayoutParams param2 = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			param2.weight = x + 700;
			jiao_linear.setLayoutParams(param2);
		}

		// The dialog is shown only if it is not already showing; onPostHandle dismisses it when a
		// reply arrives.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		HashMap<String, String> params = new HashMap<String, String>();
		// Today's date is formatted as yyyy-MM-dd with Locale.US, so the digits stay ASCII
		// whatever the device locale.
		String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
				.format(new Date());
		params.put("date", date);
		params.put("point", placename);
		// Task 310 asks for the hourly values of this date at the point; the task id routes the
		// reply in onPostHandle.
		http.httpRequest(310, params, true);

		HashMap<String, String> params1 = new HashMap<String, String>();
		String date1 = new SimpleDateFormat("yyyy", Locale.US).format(new Date());
		params1.put("year", date1);
		params1.put("point", placename);
		// Task 309 asks for the daily values of the current year at the same point.
		http.httpRequest(309, params1);
	}

	/**
	 * Binds the views and fills in the value and level text; the charts get their data only later,
	 * from onPostHandle.
	 */
	private void initView() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
		text_title.setText(getResources().getString(R.string.title_weather));
		text_title.setTextColor(getResources().getColor(R.color.color_new_city));
		jiao = (ImageView) findViewById(R.id.jiao_x);
		jiao_linear = (LinearLayout) findViewById(R.id.jiao_linear);
		tianchong = (TextView) findViewById(R.id.tianchong_text);
		dushu = (TextView) findViewById(R.id.dushu);
		wuran = (TextView) findViewById(R.id.jibie);

		// Concatenating with an empty string turns the int into its decimal text.
		dushu.setText("" + x);
		wuran.setText(wuran_chendu);

		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		charOne = (WeatherChartViewForDay) findViewById(R.id.pv1);
		charTwo = (WeatherChartViewForYear) findViewById(R.id.pv2);
	}

	@Override
	protected void onPostHandle(int taskId, Object result, boolean bSuccess,
			int isSub) {
		super.onPostHandle(taskId, result, bSuccess, isSub);
		// The dialog is dismissed for either task id and on failure, so whichever request returns
		// first hides it.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (bSuccess) {
			switch (taskId) {
			// 今天空气质量
			case 310:
				try {
					// For 310 the reply must be a JSONObject holding aqiFor24list; any cast or
					// parse failure is swallowed and the chart keeps its previous data.
					JSONArray listJc = ((JSONObject) result)
							.getJSONArray("aqiFor24list");
					// This local x shadows the int field and holds the 24 hour labels that are
					// passed to the chart.
					String x[] = new String[] { "0:00", "1:00", "2:00", "3:00",
							"4:00", "5:00", "6:00", "7:00", "8:00", "9:00",
							"10:00", "11:00", "12:00", "13:00", "14:00",
							"15:00", "16:00", "17:00", "18:00", "19:00",
							"20:00", "21:00", "22:00", "23:00"};
					// Hours with no entry stay 0, which the day chart skips as a point. More than
					// 24 entries overflow the array, and the exception then skips setInfo.
					int[] y = new int[24];
					if (listJc != null && listJc.length() > 0) {
						for (int i = 0; i < listJc.length(); i++) {
							// Each aqi arrives as a JSON string and is parsed to int; entry i
							// fills hour slot i in list order.
							y[i] = Integer.parseInt(((JSONObject) listJc.get(i))
									.getString("aqi"));
						}
					}
					charOne.setInfo(x, y);
					// invalidate forces a redraw; setInfo itself only flags the size for
					// recomputation at the next draw.
					charOne.invalidate();
				} catch (Exception e) {
				}
				break;
			// 年空气质量
			case 309:

				try {
					JSONArray listJc = ((JSONObject) result)
							.getJSONArray("aqiForYearlist");

					String x[] = new String[] { "1", "2", "3", "4", "5", "6",
							"7", "8", "9", "10", "11", "12" };

					// temp1 groups the raw points by month; temp2 receives each month's list
					// padded with null placeholders.
					HashMap<String, List<Aqi4Year>> temp1 = new HashMap<String, List<Aqi4Year>>();
					HashMap<String, List<Aqi4Year>> temp2 = new HashMap<String, List<Aqi4Year>>();
					if (listJc != null && listJc.length() > 0) {
						for (int i = 0; i < listJc.length(); i++) {

							int aqi = Integer.parseInt(((JSONObject) listJc
									.get(i)).getString("aqi"));
							String curdate = ((JSONObject) listJc.get(i))
									.getString("curdate");
							// curdate 形如 yyyy-MM-dd
							String[] parts = curdate.split("-");
							// curdate must split into at least three dash-separated parts, or the
							// index error aborts the whole 309 handling.
							String mouth = parts[1];
							String day = parts[2];
							// A leading zero is dropped, so "03" becomes "3"; "10" has its zero at
							// index 1 and stays intact.
							int purpose = mouth.indexOf("0");
							if (purpose == 0) {
								mouth = mouth.substring(1, 2);
							}
							purpose = day.indexOf("0");
							if (purpose == 0) {
								day = day.substring(1, 2);
							}

							// A new month starts a list; later points for that month are appended
							// in the order the JSON lists them.
							if (!temp1.containsKey(mouth)) {
								List<Aqi4Year> valueTemp = new ArrayList<Aqi4Year>();
								Aqi4Year ay = new Aqi4Year(aqi, curdate, mouth,
										day);
								valueTemp.add(ay);
								temp1.put(mouth, valueTemp);
							} else {
								List<Aqi4Year> valueTemp = temp1.get(mouth);
								Aqi4Year ay = new Aqi4Year(aqi, curdate, mouth,
										day);
								valueTemp.add(ay);
								temp1.put(mouth, valueTemp);
							}

						}

						// 按月补齐空缺的天数
						for (Map.Entry<String, List<Aqi4Year>> mtEntry1 : temp1
								.entrySet()) {
							List<Aqi4Year> temp3 = new ArrayList<Aqi4Year>();
							List<Aqi4Year> valueTemp = mtEntry1.getValue();
							String key = mtEntry1.getKey();
							int a = valueTemp.size();
							// first and last are taken by position, so the padding assumes each
							// month's points arrive in day order.
							int first = Integer.parseInt(valueTemp.get(0)
									.getDay());
							int last = Integer.parseInt(valueTemp.get(a - 1)
									.getDay());
							// Days before the first point become nulls, so first = 5 adds 4 nulls
							// for days 1 to 4.
							if (1 != first) {
								for (int m = 1; m < first; m++) {
									temp3.add(null);
								}
							}
							temp3.addAll(valueTemp);
							// When the last day is below 28, 31 - last nulls follow, so last = 20
							// adds 11. Gaps between the first and last points are not filled.
							if (28 > last) {
								int b = 31 - last;
								for (int n = 0; n < b; n++) {
									temp3.add(null);
								}
							}
							temp2.put(key, temp3);
						}
					}
					// Here x holds the twelve month labels, and temp2 is keyed by month strings
					// without leading zeros.
					charTwo.setInfo(x, temp2);
					charTwo.invalidate();
				} catch (Exception e1) {
				}
				break;
			default:
				break;
			}
		} else {
			// Any failed reply, for either task, logs the error and shows the network error notice
			// instead of touching the charts.
			LogUtil.i("error=======", "网络返回错误");
			NetworkUtils.showNetWorkError(WeatherAirDetailActivity.this);
		}
	}

}
