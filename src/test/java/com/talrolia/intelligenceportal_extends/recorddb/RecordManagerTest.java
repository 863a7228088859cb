/*
 * Exercises RecordManager's behaviour log against the app database, and LoginUtils.saveLoginStatus
 * against IpApplication state. The first test empties the log before adding records, so its counts
 * don't depend on earlier runs. The second sets the login flag to -1 and isLogin to false first,
 * so each assertion shows a value that saveLoginStatus changed.
 */
package com.talrolia.intelligenceportal_extends.recorddb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.model.login.LoginUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The behaviour log that screens write (module in/out, logins) and the upload reads, and the
 * login state that a successful login stores.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordManagerTest {

	@Test
	public void behaviourIsLoggedQueriedAndDeletedAfterUpload() {
		Context app = RuntimeEnvironment.getApplication();
		RecordManager manager = RecordManager.getInstance(app);
		// Deleting the whole query result clears any records left by earlier runs.
		manager.deleteRecord(manager.queryRecord());
		manager.addRecordJNBehavior(RecordDict.OperatorDict.moduleIn, "jn_weather");
		manager.addRecordJNBehavior(RecordDict.OperatorDict.moduleOut, "jn_weather");
		List<RecordEntity> records = manager.queryRecord();
		assertEquals(2, records.size());
		assertEquals("moduleIn", records.get(0).getOperator());
		assertEquals("jn_weather", records.get(0).getModuleId());
		assertEquals(RecordDict.LosgClass_Behavior, records.get(0).getLogClass());
		// Log numbers are strings; parsed as integers, the record added second must carry the
		// greater number.
		assertTrue(Integer.parseInt(records.get(1).getLogNumber()) > Integer.parseInt(records.get(0).getLogNumber()));
		manager.deleteRecord(records);
		assertEquals(0, manager.queryRecord().size());
		// checkMax runs on an empty log; the test only needs it not to throw.
		manager.checkMax();
	}

	@Test
	public void loginStateIsStored() throws Exception {
		JSONObject body = new JSONObject().put("resultFlag", 1).put("userId", "u-100").put("token", "tk-1")
				.put("realNameState", "1").put("userName", "张三").put("idNumber", "320100199001010011")
				.put("mobile", "13800000000");
		IpApplication app = IpApplication.getInstance();
		app.setLoginUserFlag(-1);
		ConstRegister.isLogin = false;
		LoginUtils.saveLoginStatus(app, body);
		assertEquals("u-100", app.getUserId_2());
		assertEquals("tk-1", app.getSPData("verifyToken"));
		assertEquals("1", app.getRealNameState());
		assertEquals("张三", app.getUserName());
		assertEquals("320100199001010011", app.getIdNumber());
		// 3 is the same signed-in flag value the TokenOper tests set up by hand.
		assertEquals(3, app.getLoginUserFlag());
		assertTrue(ConstRegister.isLogin);
		assertEquals(IpApplication.TokenStatus_NO, app.getCurTokenStatus());
	}
}
