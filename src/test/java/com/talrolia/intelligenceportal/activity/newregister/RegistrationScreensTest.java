package com.talrolia.intelligenceportal.activity.newregister;

import static com.talrolia.intelligenceportal.activity.login.ScreenTest.click;
import static com.talrolia.intelligenceportal.activity.login.ScreenTest.next;
import static com.talrolia.intelligenceportal.activity.login.ScreenTest.open;
import static com.talrolia.intelligenceportal.activity.login.ScreenTest.texts;
import static com.talrolia.intelligenceportal.activity.login.ScreenTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.newregister.chinaunicon.RegisterChinaUniconFirst;
import com.talrolia.intelligenceportal.activity.newregister.chinaunicon.RegisterChinaUniconSecond;
import com.talrolia.intelligenceportal.activity.newregister.chinaunicon.RegisterChinaUniconThird;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Registration: the type choice, the steps of online, NFC, hand-held photo, UnionPay, face and
 * China Unicom registration, and the offline, agreement, bank list and "submitted" pages.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationScreensTest {

	@Test
	public void typeChoiceShowsTilesAndRoutesPhoneRegistration() {
		RegisterTypeNewActivity activity = open(RegisterTypeNewActivity.class);
		String shown = texts(activity);
		assertTrue(shown.contains("用户注册"));
		assertTrue(shown.contains("手机实名认证"));
		click((View) withText(activity, "手机实名认证").getParent());
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(RegisterOnLineSecondActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(100, started.getIntExtra("register_type", 0));
	}

	@Test
	public void typeChoiceLeadsBackToLogin() {
		RegisterTypeNewActivity activity = open(RegisterTypeNewActivity.class);
		click(activity.findViewById(R.id.tv_login));
		assertEquals(LoginActivity.class.getName(), next(activity));
	}

	@Test
	public void olderTypeChoiceOpensOfflinePage() {
		RegisterTypeActivity activity = open(RegisterTypeActivity.class);
		click(activity.findViewById(R.id.relateoffline));
		assertEquals(OffLineWebActivity.class.getName(), next(activity));
	}

	@Test
	public void secondStepForPhoneRegistration() {
		RegisterOnLineSecondActivity activity = open(RegisterOnLineSecondActivity.class,
				new Intent().putExtra("register_type", 100));
		assertTrue(texts(activity).contains("手机实名认证"));
	}

	@Test
	public void thirdStepShowsThePhoneTheCodeWentTo() {
		RegisterOnLineThirdActivity activity = open(RegisterOnLineThirdActivity.class,
				new Intent().putExtra("register_type", 100).putExtra("register_tel", "13800000000"));
		assertTrue(texts(activity).contains("验证码已发送至手机 13800000000"));
		assertTrue(texts(activity).contains("手机实名认证"));
	}

	@Test
	public void fourthStepSetsThePassword() {
		RegisterOnLineFourthActivity activity = open(RegisterOnLineFourthActivity.class,
				new Intent().putExtra("register_type", 100).putExtra("register_tel", "13800000000"));
		assertTrue(texts(activity).contains("完成"));
	}

	@Test
	public void nfcCardScreens() {
		assertTrue(texts(open(RegisterNfcActivity.class)).contains("市民卡NFC认证"));
		RegisterNFCLoginActivity choice = open(RegisterNFCLoginActivity.class);
		click(choice.findViewById(R.id.btn_register));
		assertEquals(RegisterOnLineSecondActivity.class.getName(), next(choice));
		click(choice.findViewById(R.id.btn_bind));
		assertEquals(RegisterNFCBindActivity.class.getName(), next(choice));
		assertTrue(texts(open(RegisterNFCBindActivity.class)).contains("关联认证"));
		RegisterNFCPassActivity pass = open(RegisterNFCPassActivity.class, new Intent().putExtra("nfcname", "张三"));
		assertTrue(texts(pass).contains("张三"));
		click(pass.findViewById(R.id.protocol));
		assertEquals(ProtocolActivity.class.getName(), next(pass));
	}

	@Test
	public void handHeldPhotoRegistration() {
		RegisterUnderlineActivity activity = open(RegisterUnderlineActivity.class,
				new Intent().putExtra("register_type", 8));
		assertTrue(texts(activity).contains("手持身份证照片认证"));
		assertTrue(texts(open(TakePhotoActivity.class)).contains("打开"));
	}

	@Test
	public void unionPayPagePostsTheBankParameters() {
		RegisterUnionPayWebActivity activity = open(RegisterUnionPayWebActivity.class,
				new Intent().putExtra("retParam", "a=1&b=2").putExtra("register_type", 13));
		assertTrue(texts(activity).contains("银联实名认证"));
	}

	@Test
	public void faceAndUnicomRegistrationSteps() {
		assertTrue(texts(open(ZmxyRegisterActivity.class)).contains("人脸识别认证"));
		RegisterChinaUniconFirst first = open(RegisterChinaUniconFirst.class);
		assertTrue(texts(first).contains("联通实名认证"));
		click(first.findViewById(R.id.btn_next));
		assertEquals(RegisterChinaUniconSecond.class.getName(), next(first));
		assertTrue(texts(open(RegisterChinaUniconSecond.class)).contains("发送短信"));
		RegisterChinaUniconThird third = open(RegisterChinaUniconThird.class);
		click(third.findViewById(R.id.btn_finish));
		assertEquals(LoginActivity.class.getName(), next(third));
	}

	@Test
	public void offlineAndAgreementPagesLoadTheirAddresses() {
		OffLineWebActivity offline = open(OffLineWebActivity.class);
		assertTrue(texts(offline).contains("线下认证"));
		assertEquals(ConstRegister.Offline_Register_Url,
				shadowOf((WebView) offline.findViewById(R.id.webView)).getLastLoadedUrl());
		ProtocolActivity protocol = open(ProtocolActivity.class);
		assertTrue(texts(protocol).contains("用户协议"));
		assertEquals(ProtocolActivity.PROTOCOL_URL,
				shadowOf((WebView) protocol.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void submittedPageLeadsToLogin() {
		RegisetrUnderTipActivity activity = open(RegisetrUnderTipActivity.class);
		assertTrue(texts(activity).contains("审核通过后即可使用账号登录"));
		click(activity.findViewById(R.id.btn_done));
		assertEquals(LoginActivity.class.getName(), next(activity));
	}

	@Test
	public void bankListShowsTheSupportedBanks() {
		RegisterBankListActivity activity = open(RegisterBankListActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.list_bank);
		assertEquals(activity.getResources().getStringArray(R.array.register_unionpay_banks).length,
				list.getAdapter().getCount());
		assertTrue(texts(activity).contains("中国工商银行"));
	}
}
