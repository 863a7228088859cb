package com.talrolia.intelligenceportal.utils;

import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Checks of what the user types.
 */
public class CheckRule {

	private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

	/** True when the field holds some text. */
	public static boolean checkEditNull(EditText editText) {
		return editText != null && editText.getText() != null
				&& editText.getText().toString().trim().length() > 0;
	}

	/** True for a mainland mobile number (11 digits starting with 1). */
	public static boolean checkTel(String tel) {
		return tel != null && Pattern.matches("^1\\d{10}$", tel.trim());
	}

	/** True for an e-mail address. */
	public static boolean checkMail(String mail) {
		return mail != null
				&& Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", mail.trim());
	}

	/** True when the text holds only Chinese characters or letters. */
	public static boolean checkChineseOrLetter(String text) {
		return text != null && Pattern.matches("^[\\u4e00-\\u9fa5a-zA-Z]+$", text);
	}

	/** True for an 18-character ID card number with a right check character, or a 15-digit one. */
	public static boolean checkShenfenzheng(String id) {
		if (id == null) {
			return false;
		}
		id = id.trim();
		if (Pattern.matches("^\\d{15}$", id)) {
			return true;
		}
		if (!Pattern.matches("^\\d{17}[\\dxX]$", id)) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		return Character.toUpperCase(id.charAt(17)) == ID_CHECK[sum % 11];
	}

	/** The ID number with a lower-case x made upper-case. */
	public static String sfzToX(String id) {
		if (id == null) {
			return null;
		}
		return id.trim().replace('x', 'X');
	}

	/** True when the time ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm") is still to come. */
	public static boolean checkNow(String time) {
		if (time == null) {
			return false;
		}
		String pattern = time.trim().length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm";
		try {
			Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim());
			return date != null && date.getTime() > System.currentTimeMillis();
		} catch (Exception e) {
			return false;
		}
	}
}
