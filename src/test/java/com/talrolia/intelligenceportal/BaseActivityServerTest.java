package com.talrolia.intelligenceportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talrolia.intelligenceportal.model.ParseResponse1;
import com.talrolia.intelligenceportal.model.ResponseHeader;
import com.talrolia.intelligenceportal.model.family.fee.water.WaterAccountList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal_jiangning.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.PortalServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The base screen's and base fragment's request handling that every job rests on: HttpManger
 * encrypts a request, RestClient sends it to the back end (its stand-in) and decrypts the answer,
 * the db cache keeps it, and the base classes route each reply by its request type to the
 * screen's onPostHandle.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityServerTest {

	/** A screen as the jobs build them on BaseActivity: it notes what onPostHandle is told. */
	public static class Recorder extends BaseActivity {
		final List<String> calls = new ArrayList<String>();
		final List<Object> bodies = new ArrayList<Object>();
		HttpManger client;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			client = new HttpManger(this, mHandler, this);
		}

		@Override
		protected void onPostHandle(int requestCode, Object obj, boolean isSuccess, int error) {
			calls.add(requestCode + " " + isSuccess + " " + error);
			bodies.add(obj);
		}

		@Override
		protected void onPostHandle(int requestCode, Object obj, boolean isSuccess, int error, String erromsg) {
			calls.add(requestCode + " " + isSuccess + " " + error + " " + erromsg);
			bodies.add(obj);
		}

		void deliver(int what, Object obj) {
			Message msg = mHandler.obtainMessage(what, obj);
			msg.setData(new Bundle());
			msg.sendToTarget();
			ShadowLooper.idleMainLooper();
		}
	}

	/** A fragment as the tabs build them on BaseFragment. */
	public static class FragmentRecorder extends BaseFragment {
		final List<String> calls = new ArrayList<String>();

		@Override
		protected void onPostHandle(int what, Object obj, boolean result, int code) {
			calls.add(what + " " + result + " " + code);
		}

		@Override
		protected void onPostHandle(int what, Object obj, boolean result, int code, String message) {
			calls.add(what + " " + result + " " + code + " " + message);
		}

		void deliver(int what, Object obj) {
			Message msg = mHandler.obtainMessage(what, obj);
			msg.setData(new Bundle());
			msg.sendToTarget();
			ShadowLooper.idleMainLooper();
		}
	}

	private static ParseResponse1 typed(int status, String message, Object body) {
		ResponseHeader header = new ResponseHeader();
		header.setRetStatus(status);
		header.setRetMessage(message);
		ParseResponse1 response = new ParseResponse1();
		response.setHeader(header);
		response.setBody(body);
		return response;
	}

	private static void await(List<String> calls, int size) throws InterruptedException {
		for (int i = 0; i < 200 && calls.size() < size; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
	}

	private static String texts(View view) {
		StringBuilder out = new StringBuilder();
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}

	@Test
	public void versionCheckReadsTheServersVersion() throws Exception {
		PortalServer.start();
		// Requests that earlier tests left waiting in the shared pool are dropped.
		com.talrolia.intelligenceportal.utils.ExecutorUtil.clearQueue();
		IpApplication.serverVersionCode = 0;
		ExitActivity activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
		activity.VersionUpdate();
		for (int i = 0; i < 600 && IpApplication.serverVersionCode != 99; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertEquals(99.0, IpApplication.serverVersionCode, 0.0);
	}

	@Test
	public void activityRoutesEachReplyByItsRequestType() {
		Recorder screen = Robolectric.buildActivity(Recorder.class).setup().get();
		// Negative codes are local results: an object is a success, nothing a failure.
		screen.deliver(-1015, "done");
		screen.deliver(-1015, null);
		// A code whose reply RestClient parsed already (ParseResponse1), with the server's message.
		screen.deliver(2929, typed(0, "ok", "body"));
		screen.deliver(2929, typed(5, "账号不存在", null));
		screen.deliver(2929, "not parsed");
		// A parsed code reported without the message; nothing at all is a parse failure.
		screen.deliver(8000, typed(3, "", null));
		screen.deliver(8000, null);
		// A raw reply parsed here (the default); text that is no JSON is a parse failure.
		screen.deliver(157, "{\"header\":{\"retStatus\":0,\"retMessage\":\"\"},\"body\":{\"a\":1}}");
		screen.deliver(157, "<html>");
		// A raw reply with "success" and "msg".
		screen.deliver(100136, "{\"success\":false,\"msg\":\"已过期\"}");
		List<String> expected = java.util.Arrays.asList(
				"-1015 true 0", "-1015 false -20001",
				"2929 true 0 ok", "2929 false 5 账号不存在", "2929 false -10001 ",
				"8000 false 3", "8000 false -10001",
				"157 true 0", "157 false -10001",
				"100136 false -1 已过期");
		assertEquals(expected, screen.calls);
		assertEquals(1, ((JSONObject) screen.bodies.get(7)).optInt("a"));
	}

	@Test
	public void baseScreenWarnsOfALoginOnAnotherPhone() {
		// The base screen's own check (2906) answers to no subclass; "1" raises its warning.
		Recorder screen = Robolectric.buildActivity(Recorder.class).setup().get();
		screen.deliver(2906, "{\"header\":{\"retStatus\":0,\"retMessage\":\"\"},\"body\":{\"isMatch\":\"0\"}}");
		assertEquals(null, ShadowDialog.getLatestDialog());
		screen.deliver(2906, "{\"header\":{\"retStatus\":0,\"retMessage\":\"\"},\"body\":{\"isMatch\":\"1\"}}");
		Dialog warning = ShadowDialog.getLatestDialog();
		assertNotNull(warning);
		assertTrue(warning.isShowing());
		assertTrue(texts(warning.getWindow().getDecorView()).contains("您的帐号已在其它手机登录"));
		assertTrue(screen.calls.isEmpty());
	}

	@Test
	public void fragmentRoutesEachReplyByItsRequestType() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FragmentRecorder tab = new FragmentRecorder();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
		tab.deliver(-1, null);
		tab.deliver(509, typed(0, "", "accounts"));
		tab.deliver(509, null);
		tab.deliver(2929, typed(7, "请先绑定", null));
		tab.deliver(2931, "{\"header\":{\"retStatus\":2,\"retMessage\":\"余额不足\"},\"body\":{}}");
		tab.deliver(100103, "{\"header\":{\"retStatus\":0,\"retMessage\":\"\"},\"body\":[{\"id\":1}]}");
		tab.deliver(157, null);
		assertEquals(java.util.Arrays.asList("-1 false -20001", "509 true 0", "509 false -10001",
				"2929 false 7 请先绑定", "2931 false 2 余额不足", "100103 true 0 ", "157 false -10001"), tab.calls);
	}

	@Test
	public void aRepliedRequestIsKeptAndServedFromTheDbFirstNextTime() throws Exception {
		PortalServer.start();
		Recorder screen = Robolectric.buildActivity(Recorder.class).setup().get();
		final boolean[] none = {false};
		screen.client.setNoChacheCallbackListener(new HttpManger.NoChacheCallbackListener() {
			public void noCallback() {
				none[0] = true;
			}
		});
		// Nothing kept yet: the listener hears so and only the back end answers.
		screen.client.httpRequest(509, new HashMap<String, Object>(), true);
		await(screen.calls, 1);
		assertTrue(none[0]);
		assertEquals("509 true 0", screen.calls.get(0));
		WaterAccountList first = (WaterAccountList) screen.bodies.get(0);
		assertTrue(first.isDataFromNet());
		assertEquals(2, first.getDetails().size());

		// CacheManager keeps the reply in the db (off the main thread) before the same request
		// goes again: then the kept copy comes first, marked as from the cache.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		String key = com.talrolia.intelligenceportal.utils.MD5.getMD5(screen.client.initUrl(509)
				+ IpApplication.getInstance().getUserId_2() + "{}");
		assertNotNull(new com.talrolia.intelligenceportal.db.ReservationDataService(screen).getCache(key));

		none[0] = false;
		screen.client.httpRequest(509, new HashMap<String, Object>(), true);
		await(screen.calls, 3);
		assertFalse(none[0]);
		assertEquals(3, screen.calls.size());
		WaterAccountList cached = (WaterAccountList) screen.bodies.get(1);
		assertTrue(cached.isFromCache());
		assertEquals(2, cached.getDetails().size());
		assertTrue(((WaterAccountList) screen.bodies.get(2)).isDataFromNet());

		// Without the cache (4) only the back end answers.
		screen.client.httpRequest(509, new HashMap<String, Object>(), false);
		await(screen.calls, 4);
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals(4, screen.calls.size());
		assertTrue(((WaterAccountList) screen.bodies.get(3)).isDataFromNet());
	}

	@Test
	public void aPathTheBackEndDoesNotKnowIsAFailure() throws Exception {
		PortalServer.start();
		Recorder screen = Robolectric.buildActivity(Recorder.class).setup().get();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("visitPath", "jiasfcx");
		screen.client.httpRequest(157, params);
		await(screen.calls, 1);
		assertEquals(java.util.Arrays.asList("157 false -10001"), screen.calls);
	}
}
