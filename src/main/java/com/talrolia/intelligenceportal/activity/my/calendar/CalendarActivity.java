/*
 * Shows a month calendar grid with a list under it that holds the chosen day's own tasks, public
 * activity tasks or history-today entries, picked by three tabs. Three grids for the previous,
 * current and next month sit in a ViewFlipper. Button taps and horizontal flings animate to a
 * neighbour month, and when the animation ends the month data is reloaded from VcData and all
 * three grids are rebuilt. Every server request goes through HttpManger with a numeric code, and
 * the reply comes back through onPostHandle, which fills the list or marks the days that have
 * tasks. Guests, whose login flag is not 3, see only today marked and cannot pick days or open
 * tasks.
 */
package com.talrolia.intelligenceportal.activity.my.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.newregister.RegisterTypeNewActivity;
import com.talrolia.intelligenceportal.adapter.my.CalendarAdapter;
import com.talrolia.intelligenceportal.adapter.my.MyActivityAdapter;
import com.talrolia.intelligenceportal.adapter.my.MyHistoryAdapter;
import com.talrolia.intelligenceportal.adapter.my.WeekAdapter;
import com.talrolia.intelligenceportal.model.my.CalendarInfo;
import com.talrolia.intelligenceportal.model.my.MyActivityInfo;
import com.talrolia.intelligenceportal.model.my.calendar.CommCalendarList;
import com.talrolia.intelligenceportal.model.my.calendar.HistoryTodayList;
import com.talrolia.intelligenceportal.model.my.calendar.MyCalendarEntity;
import com.talrolia.intelligenceportal.model.my.calendar.MyCalendarList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.calendar.CalendarGridView;
import com.talrolia.intelligenceportal.utils.calendar.NewCalendarEntity;
import com.talrolia.intelligenceportal.utils.calendar.VcData;
import com.talrolia.intelligenceportal_extends.recorddb.RecordManager;
import com.talrolia.intelligenceportal_jiangning.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives its own button clicks, list item taps and touches on the month grids; the touches are
 * handed to a GestureDetector.
 */
public class CalendarActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener {

	private ImageButton btn_left, btn_plus, btn_yuyin, btn_calendar_left,
			btn_calendar_right;
	private TextView text_curDate, text_title, text_today;
	private LinearLayout linear_mycalendar, linear_publicactivity,
			linear_historytoday;
	private ImageView img_mycalendar_line, img_publicactivity_line,
			img_historytoday_line;
	private ImageView img_sample;
	private ListView listView_activity;
	private RelativeLayout linear_bottom_tips, mCalendarMainLayout;
	private Button btn_register;
	private GridView grid_week, grid_calendar;
	private List<MyActivityInfo> list_activiy_info;
	private PopupWindow windowActivity;

	private WeekAdapter weekAdapter;
	private CalendarAdapter calendarAdapter, preAdapter, nextAdapter;
	private MyActivityAdapter myActivityAdapter;
	private List<CalendarInfo> list_cal_info, pre_cal_info, next_cal_info;
	/**
	 * formatDate is the form currentDate is kept and sent in. formatDate1 parses the unpadded
	 * year-month-day strings built from VcData and CalendarInfo, so month 3 and day 5 become 03
	 * and 05 with a 00:00:00 time.
	 */
	SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat formatDate1 = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * format parses task times from the server and also writes start and end times back out.
	 * format1 keeps only hour and minute for list rows, and format2 turns currentDate into the
	 * month-day value of the history query.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");
	SimpleDateFormat format2 = new SimpleDateFormat("MM-dd");

	/**
	 * Active tab: 0 is my calendar and 1 is public activities; any other value (set to 2) means
	 * history today. Every refresh branches on it.
	 */
	private int flagCalendar;
	/**
	 * Selected day in yyyy-MM-dd HH:mm:ss form. It starts as today and changes on a day tap, a
	 * return to today or a month switch, and it feeds each day query.
	 */
	private String currentDate;
	GestureDetector mGesture = null;

	/**
	 * Fling limits in pixels, with velocity in pixels per second. A swipe must move more than 120
	 * across, stay within 250 up or down, and be faster than 200.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	/**
	 * Id given to the flipper and to all three grids it holds.
	 */
	private static final int CAL_LAYOUT_ID = 0x00000037;
	private ViewFlipper viewFlipper;
	private GridView firstGridView, lastGridView;
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	/**
	 * isTRMove is false while a switch waits for its first animation end. strTRMove holds strNext
	 * or strPre to say which month to load when the second end arrives.
	 */
	private Boolean isTRMove;
	private String strTRMove;
	private final String strNext = "next";
	private final String strPre = "pre";

	/**
	 * 是否正在移动
	 */
	private boolean isCalendarMove;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_calendar);
		// Cleared before any switch can start, so the month buttons and flings work at once.
		isCalendarMove = false;
		initRes();

		// The grid list must be set before initCalendarRes, because CreateGirdView builds the
		// current-month adapter from it.
		list_cal_info = VcData.getInstance().getTodayList();

		text_curDate.setText(VcData.getInstance().getCurYear() + "年"
				+ VcData.getInstance().getCurMonth() + "月");

		initCalendarRes();

	}

	/**
	 * Binds views and listeners and sets the selected day to today. For guests it also hides the
	 * add button and shows the registration tips and the sample image.
	 */
	private void initRes() {
		btn_left = (ImageButton) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
		btn_plus = (ImageButton) findViewById(R.id.btn_plus);
		btn_yuyin = (ImageButton) findViewById(R.id.btn_yuyin);
		text_curDate = (TextView) findViewById(R.id.text_curdate);
		btn_calendar_left = (ImageButton) findViewById(R.id.btn_calendar_left);
		btn_calendar_right = (ImageButton) findViewById(R.id.btn_calendar_right);

		text_title.setText(this.getResources().getString(R.string.my_calendar));
		linear_mycalendar = (LinearLayout) findViewById(R.id.linear_mycalendar);// 我的日历
		img_mycalendar_line = (ImageView) findViewById(R.id.img_mycalendar_line);
		linear_publicactivity = (LinearLayout) findViewById(R.id.linear_publicactivity);// 公众活动
		img_publicactivity_line = (ImageView) findViewById(R.id.img_publicactivity_line);
		listView_activity = (ListView) findViewById(R.id.listview_activityinfo);
		linear_bottom_tips = (RelativeLayout) findViewById(R.id.linear_bottom_tips);
		btn_register = (Button) findViewById(R.id.btn_register);
		img_sample = (ImageView) findViewById(R.id.img_sample);// 登录后显示的列表样例

		linear_historytoday = (LinearLayout) findViewById(R.id.linear_historytoday);// 历史上的今天
		img_historytoday_line = (ImageView) findViewById(R.id.img_historytoday_line);
		text_today = (TextView) findViewById(R.id.text_today);// 返回今天

		grid_week = (GridView) findViewById(R.id.grid_week);
		weekAdapter = new WeekAdapter(this, NewCalendarEntity.getInstance()
				.getWeek());
		grid_week.setAdapter(weekAdapter);

		flagCalendar = 0;

		String myDate = VcData.getInstance().getTodayYear() + "-"
				+ VcData.getInstance().getTodayMonth() + "-"
				+ VcData.getInstance().getTodayDay();
		try {
			// A parse failure is only logged and leaves currentDate without a value.
			currentDate = formatDate.format(formatDate1.parse(myDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// 判断是否登陆，3代表已登录
		if (IpApplication.getInstance().getLoginUserFlag() != 3) {
			btn_plus.setVisibility(View.GONE);
			linear_bottom_tips.setVisibility(View.VISIBLE);
			img_sample.setVisibility(View.VISIBLE);
		}
		btn_plus.setOnClickListener(this);
		btn_yuyin.setVisibility(View.GONE);
		btn_calendar_left.setOnClickListener(this);
		btn_calendar_right.setOnClickListener(this);
		linear_mycalendar.setOnClickListener(this);
		linear_publicactivity.setOnClickListener(this);
		linear_historytoday.setOnClickListener(this);

		btn_left.setOnClickListener(this);
		listView_activity.setOnItemClickListener(this);
		btn_register.setOnClickListener(this);
		text_today.setOnClickListener(this);
	}

	/**
	 * 我的日历的列表
	 */
	private void loadListView(MyCalendarList list) {
		// A fresh list is made on each reply, so rows from another day or tab never mix in.
		list_activiy_info = new ArrayList<MyActivityInfo>();
		try {

			List<MyCalendarEntity> entity = list.getMyCalendarList();
			for (int i = 0; i < entity.size(); i++) {
				// Server times use yyyy-MM-dd HH:mm, and only the HH:mm part is kept for the row;
				// a createTime ending in 09:30 shows as 09:30.
				Date myDateTime = format.parse(entity.get(i).getCreateTime());
				MyActivityInfo info = new MyActivityInfo();
				info.setTaskId(entity.get(i).getTaskId());
				info.setTime(format1.format(myDateTime));
				info.setContent(entity.get(i).getTaskName());
				info.setRing(entity.get(i).getRemindFlag());

				list_activiy_info.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This call passes false and the public-activity overload passes true, so the shared
		// adapter knows which kind of list it shows.
		myActivityAdapter = new MyActivityAdapter(this, list_activiy_info,
				false);
		listView_activity.setAdapter(myActivityAdapter);
	}

	/**
	 * 公众活动的列表
	 */
	private void loadListView(CommCalendarList list) {
		list_activiy_info = new ArrayList<MyActivityInfo>();
		try {

			// Uses the same entity type as the private list, but start and end times are also
			// parsed and written back in the same yyyy-MM-dd HH:mm pattern.
			List<MyCalendarEntity> entity = list.getCommCalendarList();
			for (int i = 0; i < entity.size(); i++) {
				Date myDateTime = format.parse(entity.get(i).getCreateTime());
				Date startTime = format.parse(entity.get(i).getStartTime());
				Date endTime = format.parse(entity.get(i).getEndTime());

				MyActivityInfo info = new MyActivityInfo();
				info.setTaskId(entity.get(i).getTaskId());
				info.setTime(format1.format(myDateTime));
				info.setStartTime(format.format(startTime));
				info.setEndTime(format.format(endTime));

				info.setContent(entity.get(i).getTaskName());
				info.setRing(entity.get(i).getRemindFlag());

				list_activiy_info.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		myActivityAdapter = new MyActivityAdapter(this, list_activiy_info, true);
		listView_activity.setAdapter(myActivityAdapter);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_mycalendar:
			img_mycalendar_line.setVisibility(View.VISIBLE);
			img_publicactivity_line.setVisibility(View.GONE);
			img_historytoday_line.setVisibility(View.GONE);

			// Selecting a tab moves the underline and reloads the list for currentDate. Later day
			// taps and month replies read flagCalendar to pick the same query.
			flagCalendar = 0;

			sendMyCalendarByDay(currentDate);

			break;
		case R.id.linear_publicactivity:
			img_mycalendar_line.setVisibility(View.GONE);
			img_publicactivity_line.setVisibility(View.VISIBLE);
			img_historytoday_line.setVisibility(View.GONE);

			flagCalendar = 1;

			sendQueryCommCalTaskByDay(currentDate);

			break;

		case R.id.linear_historytoday:// 历史上的今天
			img_mycalendar_line.setVisibility(View.GONE);
			img_publicactivity_line.setVisibility(View.GONE);
			img_historytoday_line.setVisibility(View.VISIBLE);

			flagCalendar = 2;
			SendQueryHistiryTodayByDay();

			break;
		case R.id.btn_plus:
			Intent intent = new Intent(CalendarActivity.this,
					CalendarEditActivity.class);
			// The edit screen gets add mode and the selected day, so a new task starts on that
			// day.
			intent.putExtra("flag", "add");
			intent.putExtra("currentDate", currentDate);
			startActivity(intent);
			break;
		case R.id.btn_left:
			// Logs a module-exit behaviour record before closing, as onBackPressed does.
			RecordManager.getInstance(this).addRecordJNBehavior("moduleOut",
					"wosmrl");

			finish();
			break;
		case R.id.btn_register:
			intent = new Intent(this, RegisterTypeNewActivity.class);
			startActivity(intent);
			break;
		case R.id.text_today: {// 返回今天
			// Reloads today's grid and clears every isChoose flag, so no cell is drawn as chosen.
			list_cal_info = VcData.getInstance().getTodayList();

			for (int i = 0, size = list_cal_info.size(); i < size; i++) {
				list_cal_info.get(i).setIsChoose("0");
			}

			String myDate = VcData.getInstance().getTodayYear() + "-"
					+ VcData.getInstance().getTodayMonth() + "-"
					+ VcData.getInstance().getTodayDay();
			try {
				currentDate = formatDate.format(formatDate1.parse(myDate));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// A new adapter is set rather than notifying the old one; every grid refresh in this
			// class works this way.
			calendarAdapter = new CalendarAdapter(this, list_cal_info, true);
			grid_calendar.setAdapter(calendarAdapter);
			text_curDate.setText(VcData.getInstance().getCurYear() + "年"
					+ VcData.getInstance().getCurMonth() + "月");

			// The month reply (code 20) also reissues the day query for the active tab, so on this
			// path the day list is requested twice.
			sendMyCalendarByMonth();

			if (flagCalendar == 0) {
				sendMyCalendarByDay(currentDate);
			} else if (flagCalendar == 1) {
				sendQueryCommCalTaskByDay(currentDate);
			} else {
				SendQueryHistiryTodayByDay();
			}

			break;
		}
		case R.id.btn_calendar_left:
			// Ignored while a switch animation runs, so a second tap cannot start another flip
			// before the month is reloaded.
			if (!isCalendarMove) {
				showLeftToRight();
			}
			break;
		case R.id.btn_calendar_right:
			if (!isCalendarMove) {
				showRightToLeft();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.grid_calendar:
			// Only cells of the shown month react, and guests return before any state changes.
			// Otherwise this matches onSingleTapUp: only the tapped cell is marked chosen,
			// currentDate is rebuilt from its year, month and day, the grid is redrawn and the
			// active tab is queried.
			if ("1".equals(list_cal_info.get(position).getIsCurMon())) {// 当前月日期可点
				/**
				 * 游客模式不响应点击事件
				 */
				if (IpApplication.getInstance().getLoginUserFlag() != 3) {
					return;
				}

				for (int i = 0, size = list_cal_info.size(); i < size; i++) {
					if (i == position) {
						list_cal_info.get(i).setIsChoose("1");
					} else {
						list_cal_info.get(i).setIsChoose("0");
					}
				}

				CalendarInfo temp = list_cal_info.get(position);
				String chooseDate = temp.getYear() + "-" + temp.getMonth()
						+ "-" + temp.getDay();
				try {
					currentDate = formatDate.format(formatDate1
							.parse(chooseDate));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				calendarAdapter = new CalendarAdapter(this, list_cal_info, true);
				grid_calendar.setAdapter(calendarAdapter);

				if (flagCalendar == 0) {
					sendMyCalendarByDay(currentDate);
				} else if (flagCalendar == 1) {
					sendQueryCommCalTaskByDay(currentDate);
				} else {
					SendQueryHistiryTodayByDay();
				}
			}
			break;
		case R.id.listview_activityinfo:
			if (list_activiy_info == null || list_activiy_info.size() == 0) {
				return;
			}

			/**
			 * 游客模式不响应点击事件
			 */
			if (IpApplication.getInstance().getLoginUserFlag() != 3) {
				return;
			}

			// Tab 0 opens the task in the editor by its id. Tab 1 asks the server for details and
			// opens them when code 16 answers. The history tab has no action.
			if (flagCalendar == 0) {
				Intent intent = new Intent(this, CalendarEditActivity.class);
				intent.putExtra("taskID", list_activiy_info.get(position)
						.getTaskId());
				intent.putExtra("flag", "edit");
				startActivity(intent);
			} else if (flagCalendar == 1) {
				String taskId = list_activiy_info.get(position).getTaskId();
				sendQueryCommonTaskDetai(taskId);// 公众活动详情
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Runs after onCreate and on every return to the screen, for example from the editor, so
		// day marks are fetched again whenever the screen shows.
		super.onResume();

		/**
		 * 界面显示时，取月份数据
		 */
		sendMyCalendarByMonth();

	}

	/**
	 * 处理请求返回的数据
	 */
	@Override
	protected void onPostHandle(int requestCode, Object obj, boolean type,
			int extra) {

		super.onPostHandle(requestCode, obj, type, extra);

		// Each reply first closes the loading dialog. type false means the request failed and
		// shows a network error, whatever the code.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}

		if (type) {
			switch (requestCode) {
			// Code 16 answers sendQueryCommonTaskDetai, and the entity is passed to CommActivity
			// as an extra.
			case 16:// ///////////////////////公众活动详情//////////////////////
			{
				@SuppressWarnings("static-access")
				MyCalendarEntity entitie = (MyCalendarEntity) obj;
				Intent intent = new Intent(this, CommActivity.class);
				intent.putExtra("MyCalendarEntity", entitie);
				startActivity(intent);
			}
				break;
			case 18:
			{
				@SuppressWarnings("static-access")
				MyCalendarEntity entitie = (MyCalendarEntity) obj;
				windowActivity.dismiss();
			}
				break;
			case 17:// ///////////////////////公众日历任务列表//////////////////////
			{
				// Codes 17 and 21 answer the public and private day queries; the two loadListView
				// overloads pick the list type.
				loadListView((CommCalendarList) obj);
			}
				break;

			case 21:// ///////////////////////我的日历任务列表//////////////////////
			{
				loadListView((MyCalendarList) obj);
			}
				break;
			case 1000008:// ///////////////////////历史上的今天
				// History entries use their own adapter, which replaces the list's adapter;
				// list_activiy_info is left unchanged.
				HistoryTodayList entity = (HistoryTodayList) obj;

				MyHistoryAdapter adapter = new MyHistoryAdapter(this,
						entity.getHistoryTodayList());
				listView_activity.setAdapter(adapter);

				break;
			case 20:// ///////////////////////取月份数据//////////////////////
			{

				try {
					List<MyCalendarEntity> myCalendarList = ((MyCalendarList) obj)
							.getMyCalendarList();

					/**
					 * 清除所有日程标记
					 */
					for (int i = 0; i < list_cal_info.size(); i++) {
						// Marks are cleared first, so days with no task in this reply lose marks
						// left from an earlier month or request.
						list_cal_info.get(i).setIsPlan("0");
						list_cal_info.get(i).setIsCom("0");
					}
					/**
					 * 游客模式不再增加日程标记
					 */
					if (IpApplication.getInstance().getLoginUserFlag() == 3) {
						for (int j = 0; j < myCalendarList.size(); j++) {
							MyCalendarEntity temp = myCalendarList.get(j);
							// Only the leading yyyy-MM-dd is parsed, because DateFormat.parse
							// ignores trailing text such as a time.
							Date date = formatDate1
									.parse(temp.getCreateTime());

							// Month and day become unpadded strings, so month 3 day 5 gives "3"
							// and "5". These are matched against each cell's month and day, and
							// the year is not compared.
							String month = String.valueOf(date.getMonth() + 1);
							String day = String.valueOf(date.getDate());
							for (int i = 0; i < list_cal_info.size(); i++) {
								if (month.equals(list_cal_info.get(i)
										.getMonth())
										&& day.equals(list_cal_info.get(i)
												.getDay())) {
									// havMyTask sets the private mark and havComTask sets the
									// public mark; one day can carry both.
									if ("1".equals(temp.getHavMyTask())) {
										list_cal_info.get(i).setIsPlan("1");
									}
									if ("1".equals(temp.getHavComTask())) {
										list_cal_info.get(i).setIsCom("1");
									}
								}
							}
						}
					} else {
						// 游客模式只标记今天
						for (int i = 0; i < list_cal_info.size(); i++) {
							// Guests get a plan mark on today only, whatever the reply holds.
							if ("1".equals(list_cal_info.get(i).getIsToday())) {
								list_cal_info.get(i).setIsPlan("1");
							}
						}
					}

					// The grid is redrawn and the day list fetched again only after marking; a
					// parse failure above skips both.
					calendarAdapter = new CalendarAdapter(this, list_cal_info,
							true);
					grid_calendar.setAdapter(calendarAdapter);

					if (flagCalendar == 0) {
						sendMyCalendarByDay(currentDate);
					} else if (1 == flagCalendar) {
						sendQueryCommCalTaskByDay(currentDate);
					} else {
						SendQueryHistiryTodayByDay();
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
				break;
			default:
				break;
			}
		} else {
			NetworkUtils.showNetWorkError(this);
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////取数据//////////////////////////////////////////////////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 按月，取本月安排有共同任务和私人任务的日期
	 */
	private void sendMyCalendarByMonth() {
		// Shows the shared loading dialog unless it is already up; onPostHandle dismisses it.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

		Map<String, String> params = new HashMap<String, String>();

		// The month is zero-padded, so 3 becomes 03 and 12 stays 12. This gives a currDate of
		// year-03-01 00:00:00, the first day of the month VcData currently reports.
		int month = VcData.getInstance().getCurMonth();
		String month1;
		if (month < 10) {
			month1 = "0" + String.valueOf(month);
		} else {
			month1 = String.valueOf(month);
		}

		params.put("currDate", VcData.getInstance().getCurYear() + "-" + month1
				+ "-" + "01 00:00:00");
		// Code 20 routes the reply to the month-marking case of onPostHandle.
		new HttpManger(this, mHandler, this).httpRequest(20, params);
	}

	/**
	 * 按天，查看我的日历任务列表
	 */
	private void sendMyCalendarByDay(String date) {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

		Map<String, String> params = new HashMap<String, String>();
		// date is expected in formatDate form, which is how currentDate is kept.
		params.put("currDate", date);
		new HttpManger(this, mHandler, this).httpRequest(21, params);
	}

	/**
	 * 按天，查看公众日历任务列表
	 */
	private void sendQueryCommCalTaskByDay(String date) {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("currDate", date);
		new HttpManger(this, mHandler, this).httpRequest(17, params);
	}

	/**
	 * 按天，查看公众日历任务详情
	 */
	private void sendQueryCommonTaskDetai(String currDate) {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

		Map<String, String> params = new HashMap<String, String>();
		// The task id from the tapped list row is sent, and the reply arrives as code 16.
		params.put("taskId", currDate);
		new HttpManger(this, mHandler, this).httpRequest(16, params);
	}

	/**
	 * 历史上的今天，按天查看
	 */
	private void SendQueryHistiryTodayByDay() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

		Map<String, String> params = new HashMap<String, String>();
		try {
			// Sends only month and day, so a currentDate ending -03-05 00:00:00 gives 03-05. On a
			// parse failure hisdate is left out, but the request is still sent.
			params.put("hisdate", format2.format(formatDate.parse(currentDate)));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		new HttpManger(this, mHandler, this).httpRequest(1000008, params);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////////////////////////////日历切换/////////////////////////////////////////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 初始化控件
	 */
	private void initCalendarRes() {

		// The flipper is added into this layout; it must exist before the animations and gestures
		// that drive it.
		mCalendarMainLayout = (RelativeLayout) findViewById(R.id.calendar_main);
		generateContetView(mCalendarMainLayout);

		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils
				.loadAnimation(this, R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_out);

		// Without this listener the month would never be reloaded and isCalendarMove would stay
		// true, which would block every later switch.
		slideLeftIn.setAnimationListener(animationListener);
		slideLeftOut.setAnimationListener(animationListener);
		slideRightIn.setAnimationListener(animationListener);
		slideRightOut.setAnimationListener(animationListener);

		// The detector receives each touch on the three grids through onTouch.
		mGesture = new GestureDetector(this, new GestureListener());

	}

	/**
	 * 日历的滑动与点击手势
	 */
	class GestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Returns true only for a horizontal fling that passes the distance and speed limits; a
		 * swipe that strays more than 250 pixels vertically is rejected first. For example, moving
		 * from x 400 to x 250 (150 > 120) at 300 px/s goes to the next month.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			// Any exception, for example from a missing start event, is swallowed and treated as
			// no fling.
			try {
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
					return false;
				}
				// 左滑
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// During an animation the fling is still consumed but does nothing.
					if (!isCalendarMove) {
						showRightToLeft();
					}
					return true;

				}
				// 右滑
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					if (!isCalendarMove) {
						showLeftToRight();
					}
					return true;
				}
			} catch (Exception e) {
				// nothing
			}
			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Maps the tap to a cell of the current-month grid; taps outside every cell give
			// INVALID_POSITION.
			int mPosition = grid_calendar.pointToPosition((int) e.getX(),
					(int) e.getY());

			// 点在日期格子之外
			if (mPosition == AdapterView.INVALID_POSITION) {
				return false;
			}

			// 当前月日期可点
			if ("1".equals(list_cal_info.get(mPosition).getIsCurMon())) {

				/**
				 * 游客模式不响应点击事件
				 */
				if (IpApplication.getInstance().getLoginUserFlag() != 3) {
					return false;
				}

				for (int i = 0, size = list_cal_info.size(); i < size; i++) {
					if (i == mPosition) {
						list_cal_info.get(i).setIsChoose("1");
					} else {
						list_cal_info.get(i).setIsChoose("0");
					}
				}

				CalendarInfo temp = list_cal_info.get(mPosition);
				String chooseDate = temp.getYear() + "-" + temp.getMonth()
						+ "-" + temp.getDay();
				try {
					currentDate = formatDate.format(formatDate1
							.parse(chooseDate));
				} catch (ParseException ex) {
					ex.printStackTrace();
				}

				calendarAdapter = new CalendarAdapter(CalendarActivity.this,
						list_cal_info, true);
				grid_calendar.setAdapter(calendarAdapter);

				if (flagCalendar == 0) {
					sendMyCalendarByDay(currentDate);
				} else if (flagCalendar == 1) {
					sendQueryCommCalTaskByDay(currentDate);
				} else {
					SendQueryHistiryTodayByDay();
				}
			}
			// Always returns false, so the tap is never reported as consumed.
			return false;
		}

	}

	/**
	 * GridView放在ViewFlipper里面
	 */
	private void generateContetView(RelativeLayout mainLayout) {
		// The flipper holds the three month grids from CreateGirdView; it fills the layout's width
		// and wraps its height.
		viewFlipper = new ViewFlipper(this);
		viewFlipper.setId(CAL_LAYOUT_ID);
		// 设置每一个GridView
		CreateGirdView();

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mainLayout.addView(viewFlipper, params);
	}

	private void CreateGirdView() {
		firstGridView = new CalendarGridView(this);
		// The previous and next lists come from VcData.showPreList and showNextList and also feed
		// the header text in the show methods.
		pre_cal_info = VcData.getInstance().showPreList();
		preAdapter = new CalendarAdapter(this, pre_cal_info, true);
		firstGridView.setAdapter(preAdapter);
		firstGridView.setId(CAL_LAYOUT_ID);

		// The current grid reuses list_cal_info, which must be set before the first call.
		grid_calendar = new CalendarGridView(this);
		calendarAdapter = new CalendarAdapter(this, list_cal_info, true);
		grid_calendar.setAdapter(calendarAdapter);
		grid_calendar.setId(CAL_LAYOUT_ID);

		lastGridView = new CalendarGridView(this);
		next_cal_info = VcData.getInstance().showNextList();
		nextAdapter = new CalendarAdapter(this, next_cal_info, true);
		lastGridView.setAdapter(nextAdapter);
		lastGridView.setId(CAL_LAYOUT_ID);

		// Each grid passes its touches to onTouch and from there to the gesture detector.
		grid_calendar.setOnTouchListener(this);
		firstGridView.setOnTouchListener(this);
		lastGridView.setOnTouchListener(this);

		// Removing the old grids also puts the flipper back on its first child, so after a switch
		// the newly built current month is shown.
		if (viewFlipper.getChildCount() != 0) {
			viewFlipper.removeAllViews();
		}

		// The order matters: showNext moves from child 0 to the next-month grid, and showPrevious
		// wraps from child 0 to the last child, the previous-month grid.
		viewFlipper.addView(grid_calendar);// 当前月份的布局
		viewFlipper.addView(lastGridView);// 下一个月的布局
		viewFlipper.addView(firstGridView);// 上一个月的布局
	}

	/**
	 * 上一月的布局加载数据
	 */
	private void setPrevViewItem() {
		int today = 0;

		// Takes the new month's list and selects its last in-month cell, the month's last day, as
		// both the chosen cell and currentDate.
		list_cal_info = VcData.getInstance().getPreList();
		try {
			// Scans backwards from the end; if the in-month cells are 3 through 32, j stops at 32.
			for (int j = list_cal_info.size() - 1, size = list_cal_info.size(); j < size; j--) {
				if ("1".equals(list_cal_info.get(j).getIsCurMon())) {
					today = j;

					currentDate = formatDate.format(formatDate1
							.parse(VcData.getInstance().getCurYear() + "-"
									+ VcData.getInstance().getCurMonth() + "-"
									+ list_cal_info.get(today).getDay()));
					break;
				}
			}

			list_cal_info.get(today).setIsChoose("1");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The month query's reply then redraws the grid and reloads the day list for currentDate.
		sendMyCalendarByMonth();
	}

	/**
	 * 下一月的布局加载数据
	 */
	private void setNextViewItem() {
		int today = 0;

		// Selects the first day of the new month: currentDate becomes day 01 of the month VcData
		// reports, and the first in-month cell is marked chosen.
		list_cal_info = VcData.getInstance().getNextList();
		try {
			currentDate = formatDate.format(formatDate1.parse(VcData
					.getInstance().getCurYear()
					+ "-"
					+ VcData.getInstance().getCurMonth() + "-01"));

			for (int j = 0; j < list_cal_info.size(); j++) {
				if ("1".equals(list_cal_info.get(j).getIsCurMon())) {
					today = j;

					break;
				}
			}

			// If no cell belongs to the month, today stays 0 and cell 0 is marked.
			list_cal_info.get(today).setIsChoose("1");
		} catch (ParseException e) {
			e.printStackTrace();
		}

		sendMyCalendarByMonth();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns whatever the detector reports as handled for this event.
		return mGesture.onTouchEvent(event);
	}

	/**
	 * 表格切换动画监听
	 */
	Animation.AnimationListener animationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			// nothing
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			// nothing
		}

		// The in and out animations share this listener, so it runs twice per switch. isTRMove is
		// false when the switch starts, so the first end only sets it back to true. The second end
		// loads the new month, rebuilds the grids and clears isCalendarMove, which lets the buttons
		// and flings switch months again.
		@Override
		public void onAnimationEnd(Animation animation) {
			if (isTRMove) {
				if (strTRMove.equals(strNext)) {
					setNextViewItem();
				} else if (strTRMove.equals(strPre)) {
					setPrevViewItem();
				}
				// This runs once the new month is loaded. It rebuilds all three grids from VcData,
				// so the previous and next pages and next_cal_info/pre_cal_info always describe the
				// months around the one now shown.
				CreateGirdView();
				isCalendarMove = false;
			}
			if (!isTRMove) {
				isTRMove = true;
			}
		}
	};

	/**
	 * 从右向左滑动，切换到下一月
	 */
	private void showRightToLeft() {
		// Sets the busy flag first and clears isTRMove before showNext starts the animations whose
		// end callbacks read both.
		isCalendarMove = true;
		// The header shows the next month at once, read from cell 8 of next_cal_info, before the
		// grids are rebuilt.
		text_curDate.setText(new StringBuilder().append(next_cal_info.get(8).getYear()).append("年").append(next_cal_info.get(8).getMonth()).append("月"));
		isTRMove = false;
		strTRMove = strNext;
		viewFlipper.setInAnimation(slideLeftIn);
		viewFlipper.setOutAnimation(slideLeftOut);
		viewFlipper.showNext();
	}

	/**
	 * 从左向右滑动，切换到上一月
	 */
	private void showLeftToRight() {
		// Same order as showRightToLeft: the busy flag, direction and isTRMove are all set before
		// showPrevious starts the animations.
		isCalendarMove = true;
		text_curDate.setText(new StringBuilder().append(pre_cal_info.get(8).getYear()).append("年").append(pre_cal_info.get(8).getMonth()).append("月"));
		strTRMove = strPre;
		isTRMove = false;
		viewFlipper.setInAnimation(slideRightIn);
		viewFlipper.setOutAnimation(slideRightOut);
		viewFlipper.showPrevious();
    }

	@Override
	public void onBackPressed() {
		// Logs the same module-exit record as the back button before the default back handling.
		RecordManager.getInstance(this).addRecordJNBehavior("moduleOut",
				"wosmrl");
		super.onBackPressed();
	}
}
