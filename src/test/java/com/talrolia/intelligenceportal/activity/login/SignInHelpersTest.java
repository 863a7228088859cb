/*
 * Checks small sign-in and registration helpers one at a time under Robolectric, with the plain
 * Application class in place of the app's own. The password tests call static PassWordUtil methods
 * with fixed strings. The dialog and photo-preview tests build a bare Activity only to have a
 * context. The Alipay test edits Robolectric's package manager, and the EXIF test writes a
 * temporary file.
 */
package com.talrolia.intelligenceportal.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrolia.intelligenceportal.alipay.AlipayUtils;
import com.talrolia.intelligenceportal.cropimg.UtilImage;
import com.talrolia.intelligenceportal.utils.PassWordUtil;
import com.talrolia.intelligenceportal.utils.clippic.ClipImageView;
import com.talrolia.intelligenceportal.utils.tipdialog.TipDialog;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in and registration helpers: the password rule and strength, the one-button tip dialog,
 * the Alipay check, EXIF rotation and the photo preview.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignInHelpersTest {

	/**
	 * Accepted cases are 8 and 16 characters mixing letters and digits, one of them with an
	 * underscore. Rejected cases are digits only, letters only, 4 and 18 characters, a space
	 * inside, and null, so any change to the length bounds or the allowed characters shows up
	 * here.
	 */
	@Test
	public void passwordRuleNeedsLettersAndDigits() {
		assertTrue(PassWordUtil.isPwd("abc12345"));
		assertTrue(PassWordUtil.isPwd("Abc_1234567890xy"));
		assertFalse(PassWordUtil.isPwd("12345678"));
		assertFalse(PassWordUtil.isPwd("abcdefgh"));
		assertFalse(PassWordUtil.isPwd("ab12"));
		assertFalse(PassWordUtil.isPwd("abc123456789012345"));
		assertFalse(PassWordUtil.isPwd("abc 12345"));
		assertFalse(PassWordUtil.isPwd(null));
	}

	@Test
	public void passwordStrength() {
		// ab12 mixes letters and digits but is short, and abcdefghij is long enough but has
		// letters only, so both stay WEEK. Adding digits gives MEDIUM, and adding a symbol on top
		// gives STRONG.
		assertEquals(PassWordUtil.WEEK, PassWordUtil.getStrenth("ab12"));
		assertEquals(PassWordUtil.WEEK, PassWordUtil.getStrenth("abcdefghij"));
		assertEquals(PassWordUtil.MEDIUM, PassWordUtil.getStrenth("abcd1234"));
		assertEquals(PassWordUtil.STRONG, PassWordUtil.getStrenth("abcd1234!"));
	}

	@Test
	public void tipDialogShowsMessageAndRunsItsButton() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The flag lives in a one-element array because the anonymous listener can only capture
		// effectively final locals.
		final boolean[] clicked = new boolean[1];
		Dialog dialog = TipDialog.getInstance().TipOneClick(activity, "您尚未安装支付宝", "确定",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clicked[0] = true;
					}
				});
		assertTrue(dialog.isShowing());
		assertEquals("您尚未安装支付宝", ((TextView) dialog.findViewById(R.id.tip_message)).getText().toString());
		Button ok = (Button) dialog.findViewById(R.id.tip_ok);
		assertEquals("确定", ok.getText().toString());
		// One click must both run the listener that was passed in and dismiss the dialog; the next
		// two lines check each.
		ok.performClick();
		assertTrue(clicked[0]);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void alipayInstalledOnlyWhenItsPackageIs() {
		// Robolectric's package manager starts without the Alipay package, so the first check is
		// false. Installing a PackageInfo whose only field set is ALIPAY_PACKAGE as its name is
		// enough to make it true.
		assertFalse(AlipayUtils.getInstance().hasApplication(RuntimeEnvironment.getApplication()));
		PackageInfo info = new PackageInfo();
		info.packageName = AlipayUtils.ALIPAY_PACKAGE;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		assertTrue(AlipayUtils.getInstance().hasApplication(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void photoWithoutExifIsNotRotated() throws Exception {
		// A path that does not exist and a three-byte file with no EXIF data both give rotation 0,
		// not an exception.
		assertEquals(0, UtilImage.getExifRotation(new File("/no/such/photo.jpg")));
		File file = File.createTempFile("photo", ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		assertEquals(0, UtilImage.getExifRotation(file));
	}

	@Test
	public void clipPreviewShowsTheChosenPhoto() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ClipImageView view = new ClipImageView(activity);
		// A 40 by 30 bitmap is enough to check that the view keeps a drawable after
		// setImageBitmap.
		view.setImageBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		assertNotNull(view.getDrawable());
	}
}
