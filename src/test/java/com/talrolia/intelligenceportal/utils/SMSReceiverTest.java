/*
 * Builds raw SMS-DELIVER PDUs by hand and passes them straight to SMSReceiver.onReceive, inside an
 * intent shaped like the platform's received-SMS broadcast. The sender number is read from the
 * app's smsphonenumber string, so the tests follow whatever number the build sets.
 * ShadowLooper.idleMainLooper runs the posted broadcast and field update before each check that
 * depends on them.
 */
package com.talrolia.intelligenceportal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;

/**
 * The verification SMS from the portal's number is read into Constants.smsContent and announced
 * with "SMSAction"; messages from other senders are ignored. A screen's ReadMessage takes the code
 * into its field until it unregisters.
 */
@RunWith(RobolectricTestRunner.class)
public class SMSReceiverTest {

	/** A GSM SMS-DELIVER PDU from the number, with the text in UCS-2. */
	private static byte[] pdu(String number, String text) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x00); // no SMSC
		out.write(0x04); // SMS-DELIVER
		// The address length counts digits, not bytes.
		out.write(number.length());
		out.write(0x81);
		// An odd digit count is padded with F so the digits pair up; the 11-digit "13800138000"
		// becomes 12 characters, or six bytes.
		String digits = number.length() % 2 == 1 ? number + "F" : number;
		for (int i = 0; i < digits.length(); i += 2) {
			// Each pair is written with its digits swapped, so "13" becomes the byte 0x31.
			out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		out.write(0x00); // PID
		out.write(0x08); // UCS-2
		out.write(new byte[]{0x62, 0x21, 0x71, 0x21, 0x21, 0x21, 0x23}); // time stamp
		byte[] body = text.getBytes("UTF-16BE");
		// The user data length is a single byte counting UCS-2 bytes, so the text must encode to
		// at most 255 bytes (127 characters).
		out.write(body.length);
		out.write(body);
		return out.toByteArray();
	}

	private static Intent smsIntent(byte[] pdu) {
		Intent intent = new Intent(SMSReceiver.SMS_RECEIVED_ACTION);
		// The "pdus" array and the "format" extra mirror the extras the platform's received-SMS
		// broadcast carries.
		intent.putExtra("pdus", new Object[]{pdu});
		intent.putExtra("format", "3gpp");
		return intent;
	}

	@Test
	public void readsTheCodeFromThePortalNumber() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// A one-element array, so that the anonymous receiver can record the broadcast.
		final boolean[] announced = {false};
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				announced[0] = true;
			}
		}, new IntentFilter("SMSAction"));
		String portal = context.getString(R.string.smsphonenumber);
		// Constants.smsContent is static and outlives a test, so it is cleared before the checks.
		Constants.smsContent = "";
		// A message from any other number leaves the field untouched.
		new SMSReceiver().onReceive(context, smsIntent(pdu("13800138000", "其他短信")));
		assertEquals("", Constants.smsContent);
		new SMSReceiver().onReceive(context, smsIntent(pdu(portal, "验证码123456")));
		ShadowLooper.idleMainLooper();
		assertEquals("验证码123456", Constants.smsContent);
		assertTrue(announced[0]);
	}

	@Test
	public void aClosedScreenNoLongerTakesTheCode() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String portal = context.getString(R.string.smsphonenumber);
		EditText code = new EditText(context);
		ReadMessage readMessage = new ReadMessage();
		readMessage.getInstance(context, code);
		// Registering the same field twice must still end with a single unregister releasing both
		// registrations, which the last check confirms.
		readMessage.getInstance(context, code);
		new SMSReceiver().onReceive(context, smsIntent(pdu(portal, "【门户】您的验证码：123456")));
		ShadowLooper.idleMainLooper();
		assertEquals("123456", code.getText().toString());
		// the screen is destroyed: one unregister releases both registrations
		readMessage.unregisterBoradcastReceiver(context);
		new SMSReceiver().onReceive(context, smsIntent(pdu(portal, "【门户】您的验证码：654321")));
		ShadowLooper.idleMainLooper();
		// The field still holds the first code, so the second message reached neither
		// registration.
		assertEquals("123456", code.getText().toString());
	}
}
