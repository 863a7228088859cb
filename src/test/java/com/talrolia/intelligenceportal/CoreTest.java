/*
 * Exercises the app's core under Robolectric, one test per piece: the application's startup hooks
 * and screen-off receiver, the AES and MD5 helpers, reply parsing, ID-card and phone checks, the
 * per-user data dictionary, the confirm and download dialogs, image cropping, the exit screen and
 * a request that times out. Most tests idle the main looper by hand so that posted work and
 * broadcasts have run before the assertions. Tests share static state on IpApplication and
 * ConstRegister, such as the user id and the isBack and isShowGrid flags, so each test sets these
 * before it reads them.
 */
package com.talrolia.intelligenceportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talrolia.intelligenceportal.components.ConfirmTipDialog;
import com.talrolia.intelligenceportal.components.DownloadProgressDialog;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.cropimg.CropImageActivity;
import com.talrolia.intelligenceportal.interfaces.CustomDialogListener;
import com.talrolia.intelligenceportal.model.BaseParseResponse;
import com.talrolia.intelligenceportal.model.BaseParseResponse1;
import com.talrolia.intelligenceportal.model.ParseResponse;
import com.talrolia.intelligenceportal.model.ParseResponse1;
import com.talrolia.intelligenceportal.model.city.config.VersionCt;
import com.talrolia.intelligenceportal.net.Http;
import com.talrolia.intelligenceportal.net.Request;
import com.talrolia.intelligenceportal.net.Timer;
import com.talrolia.intelligenceportal.share.ScreenShot;
import com.talrolia.intelligenceportal.utils.AesUtil;
import com.talrolia.intelligenceportal.utils.CheckRule;
import com.talrolia.intelligenceportal.utils.MD5;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The core: the application, the request encryption and reply parsing, and the shared screens and
 * dialogs, each used the way their callers use them.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

	@Test
	public void applicationCatchesCrashesAndNotesWhenTheScreenGoesOff() {
		// IpApplication.onCreate (the manifest's application) sets these up.
		IpApplication app = IpApplication.getInstance();
		assertNotNull(app);
		// Startup must have installed CrashHandler as the process-wide default uncaught exception
		// handler.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof com.talrolia.intelligenceportal.exception.CrashHandler);
		assertNotNull(com.talrolia.intelligenceportal.net.CacheManager.getInstance());

		// The screen going off while the gesture grid shows leaves the app in front.
		com.talrolia.intelligenceportal.constants.ConstRegister.isShowGrid = true;
		// isBack is reset first, so the assertion after the broadcast shows what the receiver did
		// and not a value left from earlier.
		IpApplication.isBack = false;
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// The broadcast is delivered through the main looper, which must be idled before the flags
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(com.talrolia.intelligenceportal.constants.ConstRegister.isActivityBack);
		assertFalse(IpApplication.isBack);
		com.talrolia.intelligenceportal.constants.ConstRegister.isShowGrid = false;
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(IpApplication.isBack);
	}

	@Test
	public void requestBodiesAreEncryptedWithTheNetKey() {
		String body = "{\"userId\":\"u1001\",\"name\":\"江宁\"}";
		// Round trip: encrypting with NET_KEY must change the text, and decrypting with the same
		// key must give back the exact body, Chinese characters included.
		String sent = AesUtil.encrypt(body, Constants.NET_KEY);
		assertFalse(body.equals(sent));
		assertEquals(body, AesUtil.decrypt(sent, Constants.NET_KEY));
		// decrypt returns null instead of throwing, both for the wrong key (AES_KEY) and for text
		// that was never encrypted.
		assertNull(AesUtil.decrypt(sent, Constants.AES_KEY));
		assertNull(AesUtil.decrypt("not encrypted", Constants.NET_KEY));
		// An MD5 digest is 16 bytes, which is 32 hex characters; the SSO variant is the same
		// digest upper-cased.
		assertEquals(32, MD5.getMD5("a").length());
		assertEquals(MD5.getMD5("a").toUpperCase(), MD5.getMD5ForSso("a"));
	}

	@Test
	public void repliesAreParsed() throws Exception {
		String reply = "{\"header\":{\"retStatus\":0,\"retMessage\":\"ok\"},"
				+ "\"body\":{\"curVersion\":\"2.1\",\"upgradeFlag\":\"1\"}}";
		// The version reply comes back as a ParseResponse1 whose body is built as the given
		// VersionCt class, and retStatus and retMessage are read from the nested header object.
		ParseResponse1 r1 = (ParseResponse1) new BaseParseResponse1().parseResponse(reply, VersionCt.class, 4, false);
		assertEquals(0, r1.getHeader().getRetStatus());
		assertEquals("ok", r1.getHeader().getRetMessage());
		assertEquals("2.1", ((VersionCt) r1.getBody()).getCurVersion());
		// Here the header arrives as a JSON string that holds another JSON object (note the
		// escaped quotes). BaseParseResponse still reads retStatus 3 from it, while the body stays
		// a plain JSONObject read with optInt.
		ParseResponse r = new BaseParseResponse().parseResponse(
				"{\"header\":\"{\\\"retStatus\\\":3,\\\"retMessage\\\":\\\"no\\\"}\",\"body\":{\"a\":1}}");
		assertEquals(3, r.getHeader().getRetStatus());
		assertEquals(1, r.getBody().optInt("a"));
	}

	@Test
	public void idCardAndPhoneChecks() {
		// The two numbers differ only in their last, check character; only the one ending in X
		// passes.
		assertTrue(CheckRule.checkShenfenzheng("11010519491231002X"));
		assertFalse(CheckRule.checkShenfenzheng("110105194912310021"));
		// sfzToX upper-cases a trailing lowercase x, giving the form that passes the check.
		assertEquals("11010519491231002X", CheckRule.sfzToX("11010519491231002x"));
		// An 11-digit number passes, and the same number with one digit dropped (10 digits) fails.
		assertTrue(CheckRule.checkTel("13800138000"));
		assertFalse(CheckRule.checkTel("1380013800"));
	}

	@Test
	public void dataDictionaryKeepsValuesPerUser() {
		// saveDataDictionaryUser keys the value by the current IpApplication user id, so the same
		// DataDictionary instance returns different values after setUserId changes.
		IpApplication.getInstance().setUserId("a");
		DataDictionary dd = DataDictionary.newInstance(RuntimeEnvironment.getApplication());
		dd.saveDataDictionaryUser("menuVersion", "7");
		dd.saveDataDictionary("weatherbase", "[]");
		assertEquals("7", dd.getDataDictionaryUser("menuVersion"));
		IpApplication.getInstance().setUserId("b");
		// For user b the user-scoped key was never written, so the lookup yields an empty string
		// rather than null; the unscoped weatherbase value is still seen.
		assertEquals("", dd.getDataDictionaryUser("menuVersion"));
		assertEquals("[]", dd.getDataDictionary("weatherbase"));
	}

	@Test
	public void confirmTipDialogCallsItsOkListener() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// A one-element array lets the anonymous listener set a flag the test can read, since
		// captured locals must be effectively final.
		final boolean[] ok = {false};
		ConfirmTipDialog dialog = ConfirmTipDialog.newInstance("提示", "是否确认删除该帐号", "取消", "确定");
		dialog.setOkListener(new CustomDialogListener() {
			@Override
			public void Onclick() {
				ok[0] = true;
			}
		});
		// show() commits a fragment transaction; idling the main looper runs it, so getDialog()
		// and its views exist afterwards.
		dialog.show(activity.getSupportFragmentManager(), "tag");
		shadowOf(Looper.getMainLooper()).idle();
		// newInstance takes the title, message, cancel text and ok text in that order; the message
		// view and the ok button show the second and fourth.
		TextView msg = dialog.getDialog().findViewById(R.id.confirm_tip_msg);
		assertEquals("是否确认删除该帐号", msg.getText().toString());
		Button okButton = dialog.getDialog().findViewById(R.id.confirm_tip_ok);
		assertEquals("确定", okButton.getText().toString());
		okButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ok[0]);
	}

	@Test
	public void downloadProgressShowsWhatTheDownloaderReports() {
		ActivityController<DownloadProgressDialog> c = Robolectric.buildActivity(DownloadProgressDialog.class).setup();
		// Setting up the activity registers it as the static instance that getInstance() hands
		// out.
		assertNotNull(DownloadProgressDialog.getInstance());
		assertTrue(DownloadProgressDialog.getInstance().isOnFront());
		// updateProgress(50, 200) is shown as KB values plus their ratio: 50 / 200 = 25%.
		DownloadProgressDialog.getInstance().updateProgress(50, 200);
		TextView text = c.get().findViewById(R.id.download_text);
		assertEquals("50KB/200KB (25%)", text.getText().toString());
		// Closing the dialog finishes its activity rather than just hiding a view.
		DownloadProgressDialog.getInstance().closseProgressDialog();
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void cropImageReturnsTheCroppedPicture() throws Exception {
		// A solid red 300x200 bitmap is saved as the source image, so the crop screen has a real
		// file to load from the "path" extra.
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		File src = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.jpg");
		assertTrue(ScreenShot.savePic(bitmap, src.getAbsolutePath()));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class);
		intent.putExtra("path", src.getAbsolutePath());
		CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
		// Pressing crop_ok sets RESULT_OK and returns, under the same "path" key, a file that must
		// exist on disk.
		activity.findViewById(R.id.crop_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		String path = shadowOf(activity).getResultIntent().getStringExtra("path");
		assertTrue(new File(path).exists());
	}

	@Test
	public void exitActivityAsksAndCancels() {
		IpApplication.getInstance().setUserId("u1001");
		// With a user id set, the exit screen asks whether to leave the other account; right_btn
		// cancels.
		ExitActivity activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
		TextView message = activity.findViewById(R.id.dialog_message);
		assertEquals("不是当前帐户，是否退出？", message.getText().toString());
		assertEquals("确定", ((Button) activity.findViewById(R.id.left_btn)).getText().toString());
		activity.findViewById(R.id.right_btn).performClick();
		assertTrue(activity.isFinishing());
		// Cancelling finishes the screen and leaves the second user id unchanged.
		assertEquals("u1001", IpApplication.getInstance().getUserId_2());

		// Confirming signs the other account out and registers the card anew.
		ExitActivity confirm = Robolectric.buildActivity(ExitActivity.class).setup().get();
		// left_btn confirms: the second user id is cleared to an empty string and
		// RegisterNfcActivity is started.
		confirm.findViewById(R.id.left_btn).performClick();
		assertEquals("", IpApplication.getInstance().getUserId_2());
		Intent next = shadowOf(confirm).getNextStartedActivity();
		assertTrue(next.getComponent().getClassName().endsWith("RegisterNfcActivity"));
	}

	@Test
	public void aRequestThatCannotConnectReachesItsTimeoutHandler() throws Exception {
		// Binding port 0 lets the system pick a free port, and closing the socket at once leaves
		// nothing listening there, so the request cannot connect.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		final CountDownLatch timedOut = new CountDownLatch(1);
		Request request = new Request("http://127.0.0.1:" + port + "/image/1.png", null, new Timer.TimerHandler() {
			@Override
			public void timeoutHandle(Timer.TimerController controller) {
				timedOut.countDown();
			}
		});
		// The timeout is lowered to 1 before sending; when the timeout handler fires it counts the
		// latch down.
		request.timeout = 1;
		Http.sendRequest(request);
		// The request runs off the test thread, so the latch waits up to 10 seconds and fails the
		// test if the handler is never called.
		assertTrue(timedOut.await(10, TimeUnit.SECONDS));
	}
}
