/*
 * Drives the screen for creating, editing or deleting one calendar task and its reminder. The
 * intent's "flag" picks the mode. "edit" loads the task by "taskID" with request 13. "comm" fills
 * the fields from "createTime" and "comContent". Any other value fills them from "currentDate" and
 * an optional "tip". On save, the reminder list is turned into a JSON string under "temparray" and
 * sent as request 12 (add) or 14 (edit), and request 15 deletes. onPostHandle gets each result,
 * mirrors it into the local SQLiteRing store, re-arms alarms through Alarm and then closes the
 * screen.
 */
package com.talrolia.intelligenceportal.activity.my.calendar;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.adapter.my.RemindAdapter;
import com.talrolia.intelligenceportal.db.SQLiteRing;
import com.talrolia.intelligenceportal.model.my.calendar.MyCalendarEntity;
import com.talrolia.intelligenceportal.model.my.calendar.RingTime;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.ComparatorPltoon;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.alarm.Alarm;
import com.talrolia.intelligenceportal.utils.calendar.CalculateTime;
import com.talrolia.intelligenceportal.utils.calendar.NewCalendarEntity;
import com.talrolia.intelligenceportal.utils.calendar.RemindEntity;
import com.talrolia.intelligenceportal.utils.calendar.VcData;
import com.talrolia.intelligenceportal.utils.datecontroller.DateDialog;
import com.talrolia.intelligenceportal.utils.datecontroller.DateDialogNew;
import com.talrolia.intelligenceportal.utils.datecontroller.TimeDialog;
import com.talrolia.intelligenceportal.utils.datecontroller.TimeDialogNew;
import com.talrolia.intelligenceportal.view.CustomDialog;
import com.talrolia.intelligenceportal_jiangning.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shared fields are written by the pickers and reminder dialog and read again at save time, so
 * the order of user actions decides what is sent.
 */
public class CalendarEditActivity extends BaseActivity implements View.OnClickListener{
    private ImageButton btn_left,btn_plus,btn_yuyin,btn_rili,btn_colok;
    private Button btn_save;
    private TextView text_title,text_date,text_time,text_week,text_newremind;
    private RelativeLayout linear_date,linear_time;
    private LinearLayout linear_newremind;
    private EditText edit_content;
    /* 提醒报头视图，提醒列表 */
    private View addView;
    /**
     * Reminder entries sent on save; in edit mode they are filled from the server's temparray, and
     * a save rebuilds them as a single entry.
     */
    private List<RingTime> listRingTime;
    private RemindAdapter remindAdapter;
    /**
     * Wire format of createTime in intents and server entities; parsed here, then re-formatted
     * into the display and picker formats below.
     */
    private final SimpleDateFormat formatter = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    private final SimpleDateFormat format = new SimpleDateFormat(
            "yyyy-MM-dd");
    /**
     * Display format of text_date; save parses the label back through this pattern, so the label
     * must keep it.
     */
    private final SimpleDateFormat format1 = new SimpleDateFormat(
            "yyyy年MM月dd日");
    private final SimpleDateFormat formatTime = new SimpleDateFormat(
            "HH:mm:ss");
    /**
     * Display format of text_time and of rTime/selectTime; save parses the label with it and
     * re-emits it with seconds through formatTime.
     */
    private final SimpleDateFormat formatTime1 = new SimpleDateFormat(
            "HH:mm");
    /**
     * Used only to compare reminder instants at minute precision in checkExitsRing.
     */
    private final SimpleDateFormat formatTime2 = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");
    private final SimpleDateFormat formatTime3 = new SimpleDateFormat(
            "yyyy年MM月dd日 HH:mm");
    /**
     * Start time in the formatter pattern taken from the intent; case 13 uses its own local
     * variable instead.
     */
    private String currentDate;
    /* 判断修改还是添加任务 */
    private String flag,taskId;

    /**
     * Sent as remindFlag: 1 while reminder option 0 is selected, 0 once a later option with a
     * future reminder time is chosen.
     */
    private int isRing;
    /**
     * Holds the parsed temparray after a detail query and the array built by setJSONArray before a
     * save.
     */
    private JSONArray jsonArrayRing;

    /** 选择时间 */
    private String selectData, selectTime;

    /**
     * Raw remindTime string from the detail query, expected to be a JSON object holding temparray.
     */
    private String curRemindTime;
    /**
     * preRemindTime is the getTimeNum value of the chosen remind option, passed as the offset to
     * CalculateTime.getPreTime; newRemindTime holds the result of that call.
     */
    private String newRemindTime,preRemindTime;
    /**
     * Index into NewCalendarEntity's remind list; also stored as each entry's remindisremind flag,
     * so it must stay a valid list index.
     */
    private int selectRemindIndex;

    /**
     * rDate is in the format1 pattern and rTime in HH:mm; showAllTime prefers them over its
     * arguments.
     */
    private String rDate,rTime;
    private String tip;

    float upx, upy;
    float x = 0.0F, y = 0.0F;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_calendar_edit);
        initRes();
        jsonArrayRing = new JSONArray();
    }
    /**
     * Binds views, reads the mode from the intent and prefills the fields, then attaches this
     * activity as the single click listener.
     */
    private void initRes()
    {
        btn_left = (ImageButton)findViewById(R.id.btn_left);
        text_title = (TextView)findViewById(R.id.text_title);
        btn_plus = (ImageButton)findViewById(R.id.btn_plus);
        btn_yuyin = (ImageButton)findViewById(R.id.btn_yuyin);
        text_date = (TextView)findViewById(R.id.text_date);
        text_week = (TextView)findViewById(R.id.text_week);
        text_time = (TextView)findViewById(R.id.text_time);
        btn_rili = (ImageButton)findViewById(R.id.btn_rili);
        btn_colok = (ImageButton)findViewById(R.id.btn_clock);
        edit_content = (EditText)findViewById(R.id.edit_content);
        btn_save = (Button)findViewById(R.id.btn_save);
        linear_date = (RelativeLayout)findViewById(R.id.linear_date);
        linear_time = (RelativeLayout)findViewById(R.id.linear_time);
        linear_newremind = (LinearLayout)findViewById(R.id.linear_newremind);
        text_newremind = (TextView)findViewById(R.id.text_newremind);
        addView = getLayoutInflater().inflate(R.layout.my_addremind, null);
        listRingTime = new ArrayList<RingTime>();
        remindAdapter = new RemindAdapter(this, listRingTime);

        btn_yuyin.setVisibility(View.GONE);
        // Default is no advance reminder; only edit mode (case 13) or the remind dialog can change
        // it.
        isRing = 1;

        Intent intent = getIntent();
        flag = intent.getStringExtra("flag");
        taskId = intent.getStringExtra("taskID");
        tip = intent.getStringExtra("tip");
        final Date now = new Date();
        // "flag" must be in the intent, since equals is called on it directly.
        if(flag.equals("edit"))
        {
            text_title.setText(getResources().getString(R.string.my_editcalendar));
            btn_plus.setBackgroundResource(R.drawable.selector_my_delete);
            btn_save.setText("确认修改");
            // Fields stay blank until the detail arrives in onPostHandle case 13.
            sendQueryTaskDetail();
        }else if(flag.equals("comm"))
        {
            try {
                currentDate = intent.getStringExtra("createTime");
                // The same createTime is parsed several times, once for each derived field:
                // display date, display time, picker date.
                rDate = format1.format(formatter.parse(intent.getStringExtra("createTime")));
                rTime = formatTime1.format(formatter.parse(intent.getStringExtra("createTime")));
                text_date.setText(rDate);
                text_time.setText(rTime);
                selectData = format.format(formatter.parse(intent.getStringExtra("createTime")));
                selectTime = rTime;
                // Date.getDay gives 0 to 6 with Sunday as 0; VcData turns that into the weekday
                // text shown after "星期".
                text_week.setText("星期" + VcData.getInstance().getWeekByDay(formatter.parse(currentDate).getDay()));
                edit_content.setText(intent.getStringExtra("comContent"));
            } catch (ParseException e) {
                // If parsing fails, the remaining fields stay unset and the labels keep their
                // layout defaults.
                e.printStackTrace();
            }
            text_title.setText(getResources().getString(R.string.my_newcalendar));
            btn_plus.setVisibility(View.GONE);
        }else
        {
            try {
                // New tasks start on the first remind option, and its getTimeNum becomes the
                // offset used at save.
                selectRemindIndex = 0;
                text_newremind.setText(((RemindEntity) NewCalendarEntity.getInstance().getRemindList().get(selectRemindIndex)).getTimeName());
                preRemindTime = ((RemindEntity) NewCalendarEntity.getInstance().getRemindList().get(selectRemindIndex)).getTimeNum();
                // Without a tip the time label shows the current clock time, while date and
                // weekday come from currentDate.
                rTime = formatTime1.format(now);
                text_time.setText(formatTime1.format(now));
                currentDate = intent.getStringExtra("currentDate");
                // With a tip, both the content and the time are taken from currentDate, overriding
                // the clock time set above.
                if(!TextUtils.isEmpty(tip))
                {
                    edit_content.setText(tip);
                    text_time.setText(formatTime1.format(formatter.parse(currentDate)));
                    rTime = formatTime1.format(formatter.parse(currentDate));
                }
                text_week.setText("星期" + VcData.getInstance().getWeekByDay(formatter.parse(currentDate).getDay()));
                rDate = format1.format(formatter.parse(currentDate));
                selectData = format.format(formatter.parse(currentDate));
                selectTime = rTime;
                text_date.setText(rDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            text_title.setText(getResources().getString(R.string.my_newcalendar));
            btn_plus.setVisibility(View.GONE);
        }
        btn_left.setOnClickListener(this);
        btn_rili.setOnClickListener(this);
        btn_colok.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_plus.setOnClickListener(this);
        linear_date.setOnClickListener(this);
        linear_time.setOnClickListener(this);
        linear_newremind.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clock:
                // The current label text seeds the picker, so it must be in HH:mm.
                showTimeDialog(text_time.getText().toString());
                break;
            case R.id.btn_rili:
                showDateDialog(text_date.getText().toString());
                break;
            case R.id.btn_left:
                finish();
                break;
            case R.id.linear_date:
                showDateDialog(text_date.getText().toString());
                break;
            case R.id.linear_time:
                showTimeDialog(text_time.getText().toString());
                break;
            case R.id.linear_newremind:
                makeNewPopupWindow();
                break;
            case R.id.addremind:
                showAllTime(rDate,rTime);
                break;
            case R.id.btn_save:
                try {
                    // A task must have content; otherwise only a toast is shown and nothing is
                    // sent.
                    if (edit_content.getText() != null && !"".equals(edit_content.getText().toString())) {
                        // A reminder is selected. The list is replaced by one entry whose time is
                        // the chosen start minus the chosen offset, flagged with the option index.
                        if(isRing == 0)
                        {
                            listRingTime = new ArrayList<RingTime>();
                            // selectData is yyyy-MM-dd and selectTime is HH:mm, so appending ":00"
                            // yields the yyyy-MM-dd HH:mm:ss form the offset calculation reads.
                            newRemindTime = CalculateTime.getPreTime(selectData + " " + selectTime + ":00",preRemindTime);
                            RingTime ringTime = new RingTime();
                            ringTime.setRemindFlagNew(String.valueOf(selectRemindIndex));
                            ringTime.setRemindTime(newRemindTime);
                            listRingTime.add(ringTime);
                        }else
                        {
                            // No reminder: a single entry at the current time with offset "0" and
                            // flag "0" is sent instead, and the running alarm is closed before the
                            // request.
                            listRingTime = new ArrayList<RingTime>();
                            newRemindTime = CalculateTime.getPreTime(formatter.format(new Date()),"0");
                            RingTime ringTime = new RingTime();
                            ringTime.setRemindFlagNew("0");
                            ringTime.setRemindTime(newRemindTime);
                            listRingTime.add(ringTime);
                            new Alarm(this).closeAlarm();
                        }
                        // The labels are converted back into the wire format: the format1 date
                        // becomes yyyy-MM-dd, and the HH:mm time becomes HH:mm:ss.
                        sendAddCalendarTask(format.format(format1.parse(text_date.getText().toString())) + " " + formatTime.format(formatTime1.parse(text_time.getText().toString()))
                                , setJSONArray(), edit_content.getText().toString());
                    }else
                    {
                        ToastUtils.makeText(this, getResources().getString(R.string.my_calnedar_content_notnull), Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_plus:
                showDelDialog();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPostHandle(int what, Object data, boolean isSuccess, int num) {
        super.onPostHandle(what, data, isSuccess, num);
        if(mPopupDialog!=null&&mPopupDialog.isShowing()){
            mPopupDialog.dismiss();
        }
        if (isSuccess) {
            switch (what) {
                case 13: // 查询日程详情
                    MyCalendarEntity queryEntity = (MyCalendarEntity) data;
                    try {
                        // This local variable shadows the field; the field keeps the value set in
                        // initRes.
                        String currentDate = queryEntity.getCreateTime();
                        curRemindTime = queryEntity.getRemindTime();
                        try {
                            // The remindTime string is read as the same {"temparray":[...]} shape
                            // that setJSONArray writes, with reminddata, remindcontent and
                            // remindisremind in each entry.
                            jsonArrayRing = new JSONObject(curRemindTime).optJSONArray("temparray");
                            rDate = format1.format(formatter.parse(currentDate));
                            rTime = formatTime1.format(formatter.parse(currentDate));
                            selectData = format.format(formatter.parse(currentDate));
                            selectTime = rTime;
                            for(int i = 0; i<jsonArrayRing.length(); i++)
                            {

                                RingTime ringTime = new RingTime();
                                JSONObject object = jsonArrayRing.getJSONObject(i);
                                ringTime.setRemindFlagNew(object.optString("remindisremind"));
                                ringTime.setRemindTime(object.optString("reminddata"));
                                ringTime.setTaskContent(object.optString("remindcontent"));
                                listRingTime.add(ringTime);
                            }
                            remindAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The first entry's remindisremind flag picks the remind option, so the
                        // whole reminder state is recovered from it.
                        if(listRingTime != null && listRingTime.size() != 0)
                        {
                            selectRemindIndex = Integer.parseInt(listRingTime.get(0).getRemindFlagNew());
                        }else
                        {
                            selectRemindIndex = 0;
                        }
                        // A nonzero index means an advance reminder was stored, so isRing becomes
                        // 0 to match what a save in that state sends.
                        if(selectRemindIndex > 0)
                        {
                            isRing = 0;
                        }
                        // The index lookups here need the stored flag to be a valid position in
                        // the remind list.
                        preRemindTime = ((RemindEntity) NewCalendarEntity.getInstance().getRemindList().get(selectRemindIndex)).getTimeNum();
                        text_newremind.setText(((RemindEntity) NewCalendarEntity.getInstance().getRemindList().get(selectRemindIndex)).getTimeName());
                        Date date = formatter.parse(queryEntity.getCreateTime());
                        text_date.setText(format1.format(date));
                        text_week.setText("星期" + VcData.getInstance().getWeekByDay(date.getDay()));
                        text_time.setText(formatTime1.format(date));
                        edit_content.setText(queryEntity.getTaskContent());
                        // Puts the cursor after the loaded text.
                        edit_content.setSelection(queryEntity.getTaskContent().length());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                // The server's saved task is copied into a RingTime, stored locally, and the
                // alarms are re-armed from the store.
                case 12: // 添加日程
                    MyCalendarEntity taskEntity = (MyCalendarEntity) data;
                    try
                    {
                        RingTime calendarEntity = new RingTime();
                        calendarEntity.setTaskId(taskEntity.getTaskId());
                        calendarEntity.setTaskContent(taskEntity.getTaskContent());
                        calendarEntity.setRemindTime(taskEntity.getRemindTime());
                        calendarEntity.setRemindFlagNew(taskEntity.getRemindFlag());
                        calendarEntity.setCreateTime(taskEntity.getCreateTime());
                        parseAddSpTime(calendarEntity);
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    // The toast and finish happen even when the local store throws, because the
                    // catch above only logs the error.
                    ToastUtils.makeText(CalendarEditActivity.this, "添加成功", Toast.LENGTH_LONG)
                            .show();
                    finish();
                    break;
                // Same local sync as adding, but through updateSql and without a toast.
                case 14: // 修改日程
                    MyCalendarEntity editEntity = (MyCalendarEntity) data;
                    try
                    {
                        RingTime calendarEntity = new RingTime();
                        calendarEntity.setTaskId(editEntity.getTaskId());
                        calendarEntity.setTaskContent(editEntity.getTaskContent());
                        calendarEntity.setRemindTime(editEntity.getRemindTime());
                        calendarEntity.setRemindFlagNew(editEntity.getRemindFlag());
                        calendarEntity.setCreateTime(editEntity.getCreateTime());
                        parseUpdateSpTime(calendarEntity);
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    finish();
                    break;
                case 15: // 删除日程
                    MyCalendarEntity delEntity = (MyCalendarEntity) data;
                    // Deletion uses the taskId field from the intent, not the returned entity.
                    parseDelSpTime();
                    finish();
                    break;
            }
        } else {
            // Any failed request shows the network error and closes the screen, with no retry.
            NetworkUtils.showNetWorkError(this);
            finish();
        }
    }
    /*添加任务到日程列表*/
    private void sendAddCalendarTask(String createTime,String remindTime,String taskContent) {
        // The progress dialog is shown only when it exists and is hidden; onPostHandle hides it
        // again.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskContent", taskContent);
        params.put("remindFlag",String.valueOf(isRing));
        params.put("remindTime", remindTime);
        HttpManger httpManger = new HttpManger(this, mHandler, this);
        if (flag.equals("edit")) {
            params.put("createTime", createTime);
            params.put("taskId", taskId);
            httpManger
                    .httpRequest(14, params);
        } else {
            params.put("createTime", createTime);
            httpManger
                    .httpRequest(12, params);
        }
    }
    /*查询日程详情*/
    private void sendQueryTaskDetail() {
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", taskId);
        HttpManger httpManger = new HttpManger(this, mHandler, this);
        httpManger.httpRequest(
                13, params);
    }
    /*删除日程*/
    private void sendDeleteCalendarTask() {
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", taskId);
        HttpManger httpManger = new HttpManger(this, mHandler, this);
        httpManger.httpRequest(15, params);
    }
    /*
    * 显示日期选择框
    * */
    public void showDateDialog(String dateTime){
        final CalendarDateDialog dateDadialog = new CalendarDateDialog(CalendarEditActivity.this,dateTime);
        dateDadialog.show();
        dateDadialog.setClicklistener(new CalendarDateDialog.ClickListenerInterface() {
            @Override
            public void doConfirm(DateDialog date) {
                try {
                    Date d = format.parse(date.getDate());
                    selectData = format.format(d);
                    text_date.setText(format1.format(d));
                    text_week.setText("星期" + VcData.getInstance().getWeekByDay(d.getDay()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void doCancel() {

            }
        });
    }

    /*
    * 显示时间选择框
    * */
    public void showTimeDialog(String dateTime){
        final CalendarTimeDialog dialog = new CalendarTimeDialog(CalendarEditActivity.this,dateTime);
        dialog.show();
        dialog.setClicklistener(new CalendarTimeDialog.ClickListenerInterface() {
            @Override
            public void doConfirm(TimeDialog time) {
                // The picked time goes both to selectTime and to the label, and both are later
                // read as HH:mm.
                selectTime = time.getTime();
                text_time.setText(time.getTime());
            }
            @Override
            public void doCancel() {
            }
        });
    }

    /**
     * Opens a picker for an absolute reminder time; on confirm it adds one entry flagged "0",
     * unless an entry at the same minute already exists.
     */
    private void showAllTime(String dateTime,String timeDate)
    {
        LayoutInflater factory = LayoutInflater.from(CalendarEditActivity.this);
        final View textEntryView = factory.inflate(R.layout.dialog_all_time, null);
        Button leftbtn = (Button)textEntryView.findViewById(R.id.left_btn);
        Button rightbtn = (Button)textEntryView.findViewById(R.id.right_btn);
        final DateDialogNew datePicker = (DateDialogNew)textEntryView.findViewById(R.id.dateDialog);
        final TimeDialogNew timePicker = (TimeDialogNew)textEntryView.findViewById(R.id.timeDialog);
        try {
            // Without an rDate, the display-format date argument is converted to yyyy-MM-dd for
            // the picker.
            if(rDate == null || "".equals(rDate))
            {
                datePicker.setDate(format.format(format1.parse(dateTime)));
            }else {
                datePicker.setDate(rDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(rTime == null || "".equals(rTime))
        {
            timePicker.setDate(timeDate);
        }else
        {
            timePicker.setDate(rTime);
        }

        // The dialog cannot be cancelled by back or outside taps, so only the two buttons close
        // it.
        final Dialog timeDialog = new Dialog(CalendarEditActivity.this,
                R.style.Transparent);
        timeDialog.setContentView(textEntryView);
        timeDialog.setCancelable(false);
        // 获取窗口对象及参数对象
        Window dialogWindow = timeDialog.getWindow();
        WindowManager.LayoutParams dialogWindowAttr = dialogWindow.getAttributes();
        dialogWindowAttr.x = 0;
        dialogWindowAttr.y = 0;
        // 设置窗口位置
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(dialogWindowAttr);
        leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeDialog.dismiss();
                try {
                    // The confirmed date replaces rDate in display format, so the next opening
                    // starts from it.
                    rDate = format1.format(format.parse(datePicker.getDate()));
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                rTime = timePicker.getTime();
                // Builds yyyy-MM-dd HH:mm, the minute-precision form that checkExitsRing parses
                // with formatTime2.
                String remindDefaultTime = datePicker.getDate() + " " + rTime;
                RingTime ringTime = new RingTime();
                ringTime.setRemindFlagNew("0");
                ringTime.setRemindTime(remindDefaultTime);
                if (checkExitsRing(remindDefaultTime))
                {
                    listRingTime.add(ringTime);
                    // The list is re-sorted after each insert, so entries stay ascending by time.
                    sortRingTime();
                    remindAdapter.notifyDataSetChanged();
                }
            }
        });
        rightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeDialog.dismiss();
            }
        });
        timeDialog.show();
    }

    /**
     * 更新稍后提醒时间本地数据
     *
     * @param entity
     */
    private void parseAddSpTime(RingTime entity) {
        SQLiteRing sqlite = SQLiteRing.getInstance(this);
        sqlite.insertSql(entity);
        showRing();
    }
    /**
     * 为数据库中的修改设置闹钟
     *
     * @param entity
     */
    private void parseUpdateSpTime( RingTime entity) {
        SQLiteRing sqlite = SQLiteRing.getInstance(this);
        sqlite.updateSql(entity);
        showRing();
    }
    /**
     * 删除数据库中的信息
     */
    private void parseDelSpTime() {
        SQLiteRing sqlite = SQLiteRing.getInstance(this);
        sqlite.deleteSql(taskId);
        showRing();
    }
    /**
     * 从数据库中更新数据，重新启用闹钟功能
     */
    private void showRing() {
        new Alarm(this).setAlarm();
    }
    /**
     * 删除时后弹窗提示
     */
    private void showDelDialog() {
        final CustomDialog dialog = new CustomDialog(CalendarEditActivity.this, "确认",
                "是否确认删除该日程", "确定", "取消");
        dialog.show();
        dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
                sendDeleteCalendarTask();
            }
            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
    }
    /**
     * Builds {"temparray":[{reminddata, remindcontent, remindisremind}, ...]} from listRingTime,
     * giving every entry the current content text, and also stores the array in jsonArrayRing. An
     * empty list gives an empty array.
     */
    private String setJSONArray()
    {
        JSONObject jsonObject = new JSONObject();
        jsonArrayRing = new JSONArray();
        try
        {
            for(int i = 0; i < listRingTime.size(); i++)
            {
                JSONObject jObject = new JSONObject();
                jObject.put("reminddata", listRingTime.get(i).getRemindTime());
                jObject.put("remindcontent", edit_content.getText().toString());
                jObject.put("remindisremind", listRingTime.get(i).getRemindFlagNew());
                jsonArrayRing.put(jObject);
            }
            jsonObject.put("temparray", jsonArrayRing);

        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
    /**
     * Returns false after a toast when an entry falls on the same minute. DateFormat.parse ignores
     * trailing text, so stored times with seconds still compare by minute. A parse error ends the
     * loop and allows the add.
     */
    private boolean checkExitsRing(String remindTime)
    {
        try {
            for(int i = 0; i<listRingTime.size(); i++)
            {
                if(formatTime2.parse(remindTime).getTime() == formatTime2.parse(listRingTime.get(i).getRemindTime()).getTime())
                {
                    ToastUtils.makeText(CalendarEditActivity.this, "当前时间提醒已经存在", Toast.LENGTH_LONG)
                            .show();
                    return false;
                }
            }
        } catch (ParseException e2) {
            e2.printStackTrace();
        }
        return true;
    }
    /**
     * Sorts the entries in place, ascending, with ComparatorPltoon, then prints each time to
     * stderr.
     */
    private void sortRingTime()
    {
        ComparatorPltoon comparatorPltoon = new ComparatorPltoon("asc");
        Collections.sort(listRingTime, comparatorPltoon);
        for (int i = 0; i < listRingTime.size(); i++) {
            System.err.println(listRingTime.get(i).getRemindTime());
        }
    }
    /**
     * Lets the user pick a remind option from NewCalendarEntity's list; the choice updates isRing,
     * preRemindTime, selectRemindIndex and the label.
     */
    private void makeNewPopupWindow() {
        final NotificationTimeDialog dialog = new NotificationTimeDialog(CalendarEditActivity.this, NewCalendarEntity.getInstance().getRemindList());
        dialog.show();
        dialog.setClicklistener(new NotificationTimeDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
        dialog.setItemClicklistener(new NotificationTimeDialog.ItemClickListenerInterface() {
            @Override
            public void doConfirm(int position) {
                dialog.dismiss();
                // Option 0 turns the reminder off; it needs no time check and clears
                // newRemindTime.
                if (position == 0) {
                    isRing = 1;
                    newRemindTime = "";
                    preRemindTime = ((RemindEntity) NewCalendarEntity.getInstance().getRemindList().get(position)).getTimeNum();
                    selectRemindIndex = position;
                    text_newremind.setText(((RemindEntity) NewCalendarEntity.getInstance().getRemindList().get(position)).getTimeName());
                } else {
                    String oldPreRemindTime = preRemindTime;
                    // preRemindTime must be set before checkTimeLastNow, which reads it. If the
                    // check fails, the previous choice is kept.
                    preRemindTime = ((RemindEntity) NewCalendarEntity.getInstance().getRemindList().get(position)).getTimeNum();
                    if(checkTimeLastNow())
                    {
                        // Accepted options switch the reminder on, which the save step reads as
                        // isRing == 0.
                        isRing = 0;
                        selectRemindIndex = position;
                        text_newremind.setText(((RemindEntity) NewCalendarEntity.getInstance().getRemindList().get(position)).getTimeName());
                    } else
                    {
                        preRemindTime = oldPreRemindTime;
                    }
                }
            }
        });
    }
    /**
     * Computes the reminder time as the selected start minus preRemindTime and rejects it, with a
     * toast, when it is already in the past. A parse error leaves the result true.
     */
    private boolean checkTimeLastNow()
    {
        String timeDate = CalculateTime.getPreTime(selectData + " " + selectTime + ":00",preRemindTime);
        Date date = new Date();
        boolean isLast = true;
        try {
            if(formatter.parse(timeDate).getTime()<date.getTime())
            {
                isLast = false;
                ToastUtils.makeText(CalendarEditActivity.this, "提醒时间不能小于当前时间", Toast.LENGTH_LONG)
                        .show();
            }else
            {
                isLast = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isLast;
    }
}
