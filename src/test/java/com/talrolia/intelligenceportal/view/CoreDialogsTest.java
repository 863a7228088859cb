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
