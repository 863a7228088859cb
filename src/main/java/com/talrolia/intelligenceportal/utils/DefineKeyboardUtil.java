package com.talrolia.intelligenceportal.utils;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.talrolia.intelligenceportal_demo.idckeyboard.IdcKeyboardView;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

/**
 * 密码输入用的自定义键盘（字母、数字），系统键盘不弹出
 */
public class DefineKeyboardUtil {

	private Activity mActivity;
	private IdcKeyboardView keyboardView;
	private EditText editText;
	private Keyboard keyboard;
	private boolean isUpper = false;

	/**
	 * @param activity     当前页面
	 * @param keyboardView 键盘控件
	 * @param editText     输入框
	 * @param isShow       是否显示按键预览
	 */
	public DefineKeyboardUtil(Activity activity, IdcKeyboardView keyboardView, EditText editText, boolean isShow) {
		this.mActivity = activity;
		this.keyboardView = keyboardView;
		this.editText = editText;
		this.keyboard = new Keyboard(activity, R.xml.p5_password_keyboard);
		keyboardView.setKeyboard(keyboard);
		keyboardView.setEnabled(true);
		keyboardView.setPreviewEnabled(isShow);
		keyboardView.setOnKeyboardActionListener(listener);
		editText.setShowSoftInputOnFocus(false);
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
		@Override
		public void onPress(int primaryCode) {
		}

		@Override
		public void onRelease(int primaryCode) {
		}

		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			Editable editable = editText.getText();
			int start = editText.getSelectionStart();
			if (primaryCode == Keyboard.KEYCODE_DONE) {
				hideKeyboard();
			} else if (primaryCode == Keyboard.KEYCODE_DELETE) {
				if (editable != null && editable.length() > 0 && start > 0) {
					editable.delete(start - 1, start);
				}
			} else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
				changeCase();
				keyboardView.setKeyboard(keyboard);
			} else {
				editable.insert(Math.max(start, 0), Character.toString((char) primaryCode));
			}
		}

		@Override
		public void onText(CharSequence text) {
		}

		@Override
		public void swipeLeft() {
		}

		@Override
		public void swipeRight() {
		}

		@Override
		public void swipeDown() {
		}

		@Override
		public void swipeUp() {
		}
	};

	/**
	 * 大小写切换
	 */
	private void changeCase() {
		List<Keyboard.Key> keys = keyboard.getKeys();
		for (Keyboard.Key key : keys) {
			if (key.label != null && key.label.length() == 1 && Character.isLetter(key.label.charAt(0))) {
				char c = key.label.charAt(0);
				c = isUpper ? Character.toLowerCase(c) : Character.toUpperCase(c);
				key.label = String.valueOf(c);
				key.codes[0] = c;
			}
		}
		isUpper = !isUpper;
	}

	public void showKeyboard() {
		UtilSoftKeyBoard.hideSoftKeyBoard(mActivity);
		editText.requestFocus();
		editText.setSelection(editText.getText().length());
		keyboardView.setVisibility(View.VISIBLE);
	}

	public void hideKeyboard() {
		keyboardView.setVisibility(View.GONE);
	}

	public boolean isShowKeyboard() {
		return keyboardView.getVisibility() == View.VISIBLE;
	}
}
