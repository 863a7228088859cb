/*
 * Builds each shared dialog and pop-up window on a bare Robolectric activity, shows it, and checks
 * texts and visibility by view id. A button is then tapped, and the test checks the listener calls
 * recorded in a list or flag array and whether the dialog closed. Several tests set the listener
 * after show(), and the taps still reach it. QR parsing, fragment commits and a timed close are
 * waited for with StandIn.await or by idling the main looper. Links and picture choosers are
 * checked through the intents recorded on the activity's shadow.
 */
package com.talrolia.intelligenceportal.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrolia.intelligenceportal.utils.ShowPicWindow;
import com.talrolia.intelligenceportal.utils.ShowPicWindowForNjl;
import com.talrolia.intelligenceportal.utils.ShowRegSucDiaolg;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The shared dialogs and pop-ups open with their layouts, the way the screens open them.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreDialogsTest {

	private Activity activity() {
		// Each call builds and sets up a fresh activity, so dialogs in one test can sit on
		// different activities.
		return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static boolean shown(Dialog dialog, int id) {
		// Only VISIBLE counts, so INVISIBLE and GONE both read as not shown.
		return dialog.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void updateDialogOffersTheNewVersionAndDownloadsOnUpdate() {
		// BaseActivity builds it from the version check's upgradeFlag, versionName and remark.
		final List<String> taps = new ArrayList<String>();
		// Upgrade flag "0" is the optional case, with the two-button bar showing "立即更新" and
		// "以后再说".
		UpdateDialog dialog = new UpdateDialog(activity(), "0", "9.9", "新版本：修复已知问题");
		dialog.show();
		dialog.setClicklistener(new UpdateDialog.ClickListenerInterface() {
			public void doConfirm() {
				taps.add("download");
			}

			public void doCancel() {
				taps.add("later");
			}
		});
		assertEquals("发现新版本 9.9", text(dialog, R.id.dialog_title));
		assertEquals("新版本：修复已知问题", text(dialog, R.id.dialog_message));
		assertTrue(shown(dialog, R.id.bottom_2btn_layout));
		assertFalse(shown(dialog, R.id.bottom_btn_layout));
		assertEquals("立即更新", text(dialog, R.id.left_btn));
		assertEquals("以后再说", text(dialog, R.id.right_btn));
		// The left button calls doConfirm and closes the dialog.
		dialog.findViewById(R.id.left_btn).performClick();
		assertEquals(Arrays.asList("download"), taps);
		assertFalse(dialog.isShowing());

		// A forced upgrade ("1") leaves only the one update button.
		UpdateDialog forced = new UpdateDialog(activity(), "1", "9.9", "必须升级");
		forced.show();
		forced.setClicklistener(new UpdateDialog.ClickListenerInterface() {
			public void doConfirm() {
				taps.add("forced");
			}

			public void doCancel() {
			}
		});
		assertTrue(shown(forced, R.id.bottom_btn_layout));
		assertFalse(shown(forced, R.id.bottom_2btn_layout));
		// In the forced layout the single confirm_btn calls doConfirm.
		forced.findViewById(R.id.confirm_btn).performClick();
		assertEquals(Arrays.asList("download", "forced"), taps);
	}

	@Test
	public void serviceDialogShowsTheHotlineAndCallsOnOk() {
		// The home tab's phone button builds it so.
		final boolean[] ok = {false};
		ServiceDialog dialog = new ServiceDialog(activity(), "电话咨询", "工作日：9:00-12:00、14:00-18:00", "立即拨打");
		dialog.show();
		dialog.setClicklistener(new ServiceDialog.ClickListenerInterface() {
			public void doConfirm() {
				ok[0] = true;
			}
		});
		assertEquals("电话咨询", text(dialog, R.id.tv_title));
		assertEquals("工作日：9:00-12:00、14:00-18:00", text(dialog, R.id.tv_msg));
		assertEquals("立即拨打", text(dialog, R.id.tv_ok));
		assertTrue(shown(dialog, R.id.tv_ok));
		dialog.findViewById(R.id.tv_ok).performClick();
		assertTrue(ok[0]);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void authAndWebAuthDialogsAskAndAnswer() {
		// IntentActivityUtil asks so before it hands the user's data to a partner's page.
		final List<String> taps = new ArrayList<String>();
		AuthInfoDialog auth = new AuthInfoDialog(activity(), "提示", "授权后“我的江宁”向“红石榴家园”提供以下信息", "授权", "取消");
		auth.show();
		auth.setClicklistener(new AuthInfoDialog.ClickListenerInterface() {
			public void doConfirm() {
				taps.add("auth");
			}

			public void doCancel() {
				taps.add("no auth");
			}
		});
		assertEquals("授权后“我的江宁”向“红石榴家园”提供以下信息", text(auth, R.id.tv_msg));
		assertTrue(shown(auth, R.id.lin_bottom));
		assertEquals("取消", text(auth, R.id.tv_cancel));
		// The cancel button calls doCancel, recorded as "no auth", before the second dialog is
		// built.
		auth.findViewById(R.id.tv_cancel).performClick();

		WebAuthDialog web = new WebAuthDialog(activity(), "提示", "网页申请获取您的实名信息", "同意", "拒绝");
		web.show();
		web.setClicklistener(new WebAuthDialog.ClickListenerInterface() {
			public void doConfirm() {
				taps.add("web");
			}

			public void doCancel() {
			}
		});
		assertEquals("网页申请获取您的实名信息", text(web, R.id.tv_msg));
		assertEquals("同意", text(web, R.id.tv_confirm));
		web.findViewById(R.id.tv_confirm).performClick();
		assertEquals(Arrays.asList("no auth", "web"), taps);
	}

	@Test
	public void privacyDialogLinksTheTwoAgreements() {
		Activity a = activity();
		final List<String> taps = new ArrayList<String>();
		PrivacyDialog dialog = new PrivacyDialog(a, "用户协议和隐私政策");
		dialog.show();
		dialog.setPClicklistener(new PrivacyDialog.PClickListenerInterface() {
			public void doCancel() {
				taps.add("refuse");
			}

			public void doConfirm() {
				taps.add("agree");
			}
		});
		assertEquals("用户协议和隐私政策", text(dialog, R.id.dialog_title));
		assertEquals("同意并继续", text(dialog, R.id.left_btn));
		TextView msg = dialog.findViewById(R.id.dialog_message);
		Spanned spanned = (Spanned) msg.getText();
		// The message carries two clickable spans, and the second covers the privacy agreement's
		// title.
		ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
		assertEquals(2, links.length);
		assertEquals("《我的江宁软件隐私协议》", spanned.subSequence(spanned.getSpanStart(links[1]), spanned.getSpanEnd(links[1])).toString());
		// Clicking the span starts a page whose "title" and "url" extras name the privacy
		// agreement.
		links[1].onClick(msg);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("隐私协议", next.getStringExtra("title"));
		assertEquals("http://portal.example:8080/docs/yszc/index.html", next.getStringExtra("url"));
		// right_btn refuses and calls doCancel; the left button is the agree button.
		dialog.findViewById(R.id.right_btn).performClick();
		assertEquals(Arrays.asList("refuse"), taps);
	}

	@Test
	public void loadingDialogsShowTheirTextAndTheCancelOneCancels() {
		final boolean[] cancelled = {false};
		LoadingCancelDialog cancel = new LoadingCancelDialog(activity(), "上传中", new View.OnClickListener() {
			public void onClick(View v) {
				cancelled[0] = true;
			}
		});
		cancel.show();
		assertEquals("上传中", text(cancel, R.id.progress_text));
		assertTrue(shown(cancel, R.id.textcancel));
		cancel.findViewById(R.id.textcancel).performClick();
		assertTrue(cancelled[0]);

		// All three dialogs use the same progress_text and progress_in ids, and each is dismissed
		// before the next is shown.
		Dialog[] plain = {new LoadingDiaolog(activity(), "登录中..."), new LoadingReadCard(activity(), "正在读卡"),
				new ShareDiaolog(activity(), "分享中")};
		String[] texts = {"登录中...", "正在读卡", "分享中"};
		for (int i = 0; i < plain.length; i++) {
			plain[i].show();
			assertEquals(texts[i], text(plain[i], R.id.progress_text));
			assertTrue(shown(plain[i], R.id.progress_in));
			plain[i].dismiss();
		}
		// Without a text the layout's own shows.
		LoadingDiaolog noText = new LoadingDiaolog(activity());
		noText.show();
		assertEquals("加载中...", text(noText, R.id.progress_text));
	}

	@Test
	public void progressDialogShowsTheDownloadsShare() {
		// OpenFileUtil shows it while a file downloads; values out of 0..100 show as full.
		ProgressDialog dialog = new ProgressDialog(activity());
		dialog.show();
		WaveProgress wave = dialog.findViewById(R.id.waveProgressView);
		assertEquals(0, wave.getProgress());
		dialog.setProgress(40);
		assertEquals(40, wave.getProgress());
		// 150 is clamped to 100.
		dialog.setProgress(150);
		assertEquals(100, wave.getProgress());
	}

	@Test
	public void bottomViewDialogOffersWhatTheWebPageAsksFor() {
		// MoudleWebFragmentNew opens it with the page's selectPhotoType.
		Activity a = activity();
		// "all" shows the top block and hides the album-only row, while "onlyAlbum" below does the
		// reverse and also hides the camera-only row.
		BottomViewDialog both = new BottomViewDialog(a, R.style.MyDialogStyle, a, Uri.parse("file:///tmp/head.jpg"), "all");
		both.show();
		assertTrue(shown(both, R.id.top));
		assertFalse(shown(both, R.id.textOnlyAlbum));
		both.dismiss();
		BottomViewDialog album = new BottomViewDialog(a, R.style.MyDialogStyle, a, Uri.parse("file:///tmp/head.jpg"), "onlyAlbum");
		album.show();
		assertFalse(shown(album, R.id.top));
		assertTrue(shown(album, R.id.textOnlyAlbum));
		assertFalse(shown(album, R.id.textOnlyCamcar));
		album.findViewById(R.id.img_close).performClick();
		assertFalse(album.isShowing());
	}

	@Test
	public void saveImageDialogOffersTheCodeOnlyOnceOneIsFound() throws Exception {
		// MoudleWebFragmentNew opens it on a long press on a picture and looks for a code in the page.
		SaveImageDialog dialog = new SaveImageDialog(activity(), R.style.MyDialogStyle);
		dialog.showBottomDialog();
		final View qr = dialog.getView().findViewById(R.id.lin_qrcode);
		assertFalse(qr.getVisibility() == View.VISIBLE);
		com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
				.encode("http://portal.example/a", com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
		// Pixels are filled row by row as createBitmap expects, with x = i % 300 and y = i / 300;
		// for example, i = 301 is x 1, y 1. Set modules are black.
		int[] pixels = new int[300 * 300];
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = m.get(i % 300, i / 300) ? 0xFF000000 : 0xFFFFFFFF;
		}
		dialog.startParse(android.graphics.Bitmap.createBitmap(pixels, 300, 300, android.graphics.Bitmap.Config.ARGB_8888));
		// startParse decodes asynchronously, so the test waits for the code row to show before
		// reading getQrCodeStr().
		com.talrolia.intelligenceportal.utils.StandIn.await(() -> qr.getVisibility() == View.VISIBLE);
		assertEquals("http://portal.example/a", dialog.getQrCodeStr());
		assertTrue(qr.getVisibility() == View.VISIBLE);
	}

	@Test
	public void homePopuDialogReportsTheNoMoreTick() {
		// The home tab shows the back end's pop-up picture so; the tick asks not to show it again.
		final List<String> taps = new ArrayList<String>();
		HomePopuDialog dialog = new HomePopuDialog(activity(), "http://city.example:8080/pop.png");
		// Here the listener is set before show().
		dialog.setClickListener(new HomePopuDialog.ClickListenerInterface() {
			public void doConfirm(boolean isChecked) {
				taps.add("open " + isChecked);
			}

			public void doCancel(boolean isChecked) {
				taps.add("close " + isChecked);
			}
		});
		dialog.show();
		assertTrue(shown(dialog, R.id.img_popu));
		((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
		// Closing passes the tick's state, so the checked box reaches doCancel as true.
		dialog.findViewById(R.id.img_close).performClick();
		assertEquals(Arrays.asList("close true"), taps);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void regSuccessDialogShowsTheResultAndClosesItself() {
		ShowRegSucDiaolg reg = new ShowRegSucDiaolg(activity());
		// With an empty third argument, text_content stays hidden.
		reg.show("注册成功", "欢迎使用我的江宁", "", false);
		Dialog shown = ShadowDialog.getLatestDialog();
		assertEquals("注册成功", text(shown, R.id.text_tips));
		assertEquals("欢迎使用我的江宁", text(shown, R.id.text_title));
		assertFalse(shown(shown, R.id.text_content));
		// Running three seconds of main-looper time fires the delayed close.
		org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		assertFalse(shown.isShowing());
	}

	@Test
	public void homePopDialogShowsThePicture() {
		androidx.fragment.app.FragmentActivity a = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
		HomePopDialog dialog = HomePopDialog.newInstance(a, "http://city.example:8080/pop.png");
		dialog.show(a.getSupportFragmentManager(), "pop");
		// show() only queues a fragment transaction, and idling commits it so that getDialog()
		// returns the shown dialog.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.getDialog().isShowing());
	}

	@Test
	public void homePopDialogOpensWithoutAPicture() {
		androidx.fragment.app.FragmentActivity a = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
		// Built with no arguments, so it opens without a picture address.
		HomePopDialog dialog = HomePopDialog.newInstance();
		dialog.show(a.getSupportFragmentManager(), "pop");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.getDialog().isShowing());
	}

	@Test
	public void roundMenuOpensOverTheScreen() {
		com.talrolia.intelligenceportal.ExitActivity a =
				Robolectric.buildActivity(com.talrolia.intelligenceportal.ExitActivity.class).setup().get();
		// The activity is passed as both of the first two arguments, with 100 as the third.
		PopupWindow w = com.talrolia.intelligenceportal_demo.view.RoundPopupWindow.getInstance().roundWindow(a, a, 100);
		w.showAtLocation(a.getWindow().getDecorView(), 0, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(w.isShowing());
		assertNotNull(w.getContentView().findViewById(R.id.roundSpinView));
	}

	@Test
	public void popupsShow() {
		Activity a = activity();
		PopupWindow w1 = new ShowPicWindow(a);
		w1.showAtLocation(a.getWindow().getDecorView(), 0, 0, 0);
		assertTrue(w1.isShowing());
		// The album row asks for a picture and closes the window.
		w1.getContentView().findViewById(R.id.linear_album).performClick();
		assertFalse(w1.isShowing());
		org.robolectric.shadows.ShadowActivity.IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
		assertEquals("image/*", album.intent.getType());
		assertEquals(1, album.requestCode);
		PopupWindow w2 = new ShowPicWindowForNjl(a);
		w2.showAtLocation(a.getWindow().getDecorView(), 0, 0, 0);
		assertTrue(w2.isShowing());
		// The camera row takes a picture (6).
		w2.getContentView().findViewById(R.id.linear_photograph).performClick();
		assertEquals(6, shadowOf(a).getNextStartedActivityForResult().requestCode);
	}
}
