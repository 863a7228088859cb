package com.talrolia.intelligenceportal.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.widget.PopupWindow;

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

/**
 * The shared dialogs and pop-ups open with their layouts, the way the screens open them.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreDialogsTest {

	private Activity activity() {
		return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
	}

	private void showAndCheck(Dialog dialog) {
		dialog.show();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.isShowing());
		assertNotNull(dialog.getWindow().getDecorView());
		dialog.dismiss();
	}

	@Test
	public void dialogsShow() {
		Activity a = activity();
		showAndCheck(new AuthInfoDialog(a, "提示", "授权信息", "同意", "取消"));
		showAndCheck(new HomePopuDialog(a, "http://city.example:8080/pop.png"));
		showAndCheck(new LoadingCancelDialog(a, "请稍候..."));
		showAndCheck(new LoadingDiaolog(a, "请稍候..."));
		showAndCheck(new LoadingReadCard(a, "正在读卡"));
		showAndCheck(new PrivacyDialog(a, "隐私政策"));
		showAndCheck(new ProgressDialog(a));
		showAndCheck(new ServiceDialog(a, "提示", "服务说明", "确定"));
		showAndCheck(new ShareDiaolog(a, "分享中"));
		showAndCheck(new UpdateDialog(a, "0", "2.1", "新版本说明"));
		showAndCheck(new WebAuthDialog(a, "提示", "网页授权", "同意", "取消"));
		showAndCheck(new ShowRegSucDiaolg(a));
		showAndCheck(new BottomViewDialog(a, R.style.MyDialogStyle, a, Uri.parse("file:///tmp/head.jpg"), "1"));
	}

	@Test
	public void homePopDialogShowsThePicture() {
		androidx.fragment.app.FragmentActivity a = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
		HomePopDialog dialog = HomePopDialog.newInstance(a, "http://city.example:8080/pop.png");
		dialog.show(a.getSupportFragmentManager(), "pop");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.getDialog().isShowing());
	}

	@Test
	public void roundMenuOpensOverTheScreen() {
		com.talrolia.intelligenceportal.ExitActivity a =
				Robolectric.buildActivity(com.talrolia.intelligenceportal.ExitActivity.class).setup().get();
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
		PopupWindow w2 = new ShowPicWindowForNjl(a);
		w2.showAtLocation(a.getWindow().getDecorView(), 0, 0, 0);
		assertTrue(w2.isShowing());
	}
}
