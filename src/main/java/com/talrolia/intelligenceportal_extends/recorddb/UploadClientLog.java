/*
 * Periodically uploads locally stored log records and prunes the database. The constructor
 * schedules a first upload after one minute (DelayTime / 10 = 60,000 ms). The Runnable then sends
 * and reschedules itself every ten minutes. sendLog stores the queried records in recordList and
 * sends them as request 2977 with MHandler as the reply handler. The handler parses the reply and
 * calls onPostHandle, which deletes exactly the records held in recordList on success and calls
 * checkMax in either case.
 */
package com.talrolia.intelligenceportal_extends.recorddb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.model.BaseParseResponse;
import com.talrolia.intelligenceportal.model.ParseResponse;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.ErrorTracker;
import com.talrolia.intelligenceportal.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadClientLog {

	Context mContext;
	// 10min 10*60*1000
	private static final int DelayTime = 10 * 60 * 1000;

	private List<RecordEntity> recordList;

	public UploadClientLog(Context _context) {
		mContext = _context;
		// The handler and runnable are instance field initializers, so they exist before this line
		// uses them. The no-argument Handler binds to the constructing thread's Looper, so this
		// object must be created on a Looper thread.
		MHandler.postDelayed(mRunnable, DelayTime / 10);
	}


	Runnable mRunnable = new Runnable() {
		public void run() {
		    sendLog();
			MHandler.postDelayed(this, DelayTime);
		}
	};
	private Handler MHandler = new Handler() {

		public void handleMessage(Message msg) {
			try {
				// A negative what is reported as success with code 0 if obj is present, otherwise
				// as failure -20001. In both cases onPostHandle does nothing, because it acts only
				// on 2977.
				if (msg.what < 0) {
					if (msg.obj != null) {
						onPostHandle(msg.what, msg.obj, true, 0, "");
					} else {
						onPostHandle(msg.what, msg.obj, false, -20001, "");
					}
					return;
				}
				// Every other positive message type is dropped here without a callback.
				if (! (msg.what == 2977)) {
					return;
				}
				BaseParseResponse mBaseParseResponse = new BaseParseResponse();
				try {
					LogUtil.d("sdfsf", "mHandler msg.obj=" + msg.obj);
					LogUtil.d("requestType-BaseActivity", String.valueOf(msg.what) + "  " + IpApplication.getInstance().getUserId_2());
					ParseResponse response = mBaseParseResponse.parseResponse(msg.obj);
					int retStatus = response.getHeader().getRetStatus();
					String retMsg = response.getHeader().getRetMessage();
					// A header status of 0 means success; any other status is passed on as the
					// error code.
					if (retStatus == 0) {
						onPostHandle(msg.what, response.getBody(), true, 0, retMsg);
					} else {
						onPostHandle(msg.what, response.getBody(), false, retStatus, retMsg);
					}

				} catch (Exception e) {
					// Parse failures are reported as error -10001, so checkMax still runs without
					// deleting records.
					int requestTyp = msg.what;
					ErrorTracker.e(e, BaseActivity.class, "parse erro in activity request:" + requestTyp);
					onPostHandle(msg.what, "", false, -10001, "");
					e.printStackTrace();
					return;
				}
			} catch (Exception e) {
				ErrorTracker.e_crash(e,IpApplication.getInstance(),"BaseActivity Parse OBJ:"+msg.obj);
			}
		}
	};
	
	
	
    private void sendLog() {
			try {
				recordList = RecordManager.getInstance(mContext).queryRecord();
				JSONArray parmList = new JSONArray();
				for (int i = 0; i < recordList.size(); i++) {
					JSONObject jObj = new JSONObject();
					RecordEntity recordItem = recordList.get(i);
					// Field names differ from the entity getters: logContent takes the log class,
					// logClass takes the operator and logType takes the exception info.
					jObj.put("logContent", recordItem.getLogClass());
					jObj.put("operateTime", recordItem.getTimeStamp());
					jObj.put("longitude", recordItem.getLongitude());
					jObj.put("latitude", recordItem.getLatitude());
					jObj.put("moduleId", recordItem.getModuleId());
					jObj.put("logClass", recordItem.getOperator());
					jObj.put("logType", recordItem.getExceptionInfo());
					// Each array element is the record's JSON serialized as a string, not a nested
					// object.
					parmList.put(jObj.toString());
				}

				HttpManger client = new HttpManger(mContext, MHandler);
				Map params = new HashMap();
				params.put("logList", parmList);
				client.httpRequest(2977, params);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// 处理上传日志的返回结果
		private void onPostHandle(int requestType, Object data, boolean success, int errorCode,
				String errorDesc) {

			// Deleting only the records held in recordList means rows written after the query stay
			// for the next upload.
			if (success) {
				if (requestType == 2977) {
					//删除本地记录
					RecordManager.getInstance(mContext).deleteRecord(recordList);
					//检查剩余
					RecordManager.getInstance(mContext).checkMax();
				}

			} else {
				if (requestType == 2977) {
					//检查剩余
					RecordManager.getInstance(mContext).checkMax();
				}

			}
		}
	
}
