/*
 * Edits text through an on-screen keyboard, loaded from an XML layout chosen by a styleable
 * attribute and shown in a bottom popup over the activity window, in place of the system input
 * method. Focus and clicks hide the system input and show the popup. Losing focus, the back key,
 * or the cancel and done keys dismiss it. onKey edits the text at the cursor. The popup is built
 * at construction, dropped on detach and rebuilt on attach. The context must be an Activity,
 * because the window is reached by casting it.
 */
package cn.zaltalor.sdk.wiiauth.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.IBinder;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatEditText;

import cn.zaltalor.sdk.wiiauth.R;

import java.lang.reflect.Method;

public class KeyboardEditText extends AppCompatEditText
    implements KeyboardView.OnKeyboardActionListener, View.OnClickListener, View.OnFocusChangeListener {

  // 自定义键盘按键码
  private static final int KEYCODE_LEFT = 9994;
  /**
   * These codes are handled in onKey as clear, cursor left and cursor right. A key in the keyboard
   * XML triggers one of these actions only if it carries the matching code.
   */
  private static final int KEYCODE_CLEAR = 9995;
  private static final int KEYCODE_RIGHT = 9996;

  private Keyboard keyboard;
  private PopupWindow popup;
  private KeyboardView keyboardView;
  private View decorView;
  private boolean popupSuppressed = false;
  /**
   * Kept so that createPopup can rebuild the keyboard after a detach.
   */
  private int keyboardXmlId;

  public KeyboardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initKeyboard(context, attrs);
  }

  public KeyboardEditText(Context context) {
    this(context, null);
  }

  public KeyboardEditText(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void initKeyboard(Context context, AttributeSet attrs) {
    TypedArray typedArray =
        context.obtainStyledAttributes(attrs, R.styleable.WaKeyboardEditText);
    int xmlId =
        typedArray.getResourceId(
            R.styleable.WaKeyboardEditText_xml, R.xml.wa_keyboard);

    keyboardXmlId = xmlId;
    createPopup(context);
    typedArray.recycle();

    setOnClickListener(this);
    setOnFocusChangeListener(this);
    setupSoftInput();
  }


  @Override
  public void onPress(int primaryCode) {
  }

  @Override
  public void onRelease(int primaryCode) {
  }

  @Override
  public void onKey(int primaryCode, int[] keyCodes) {
    Editable editable = getText();
    int start = getSelectionStart();
    switch (primaryCode) {
      case Keyboard.KEYCODE_DELETE: // 退格
        // Deletes the character before the cursor. For "123" with the cursor at 3, delete(2, 3)
        // leaves "12". At position 0 nothing happens.
        if (editable != null && editable.length() > 0 && start > 0) {
          editable.delete(start - 1, start);
        }
        break;

      case KEYCODE_CLEAR:
        editable.clear();
        break;

      case KEYCODE_LEFT:
        if (start > 0) {
          setSelection(start - 1);
        }
        break;

      case KEYCODE_RIGHT:
        if (start < length()) {
          setSelection(start + 1);
        }
        break;

      case Keyboard.KEYCODE_CANCEL: // 隐藏键盘
      case Keyboard.KEYCODE_DONE:
        hidePopup();
        break;

      default: // 数据
        // Any other code is taken as a character and inserted at the selection start. A selected
        // range is kept, not replaced.
        editable.insert(start, Character.toString((char) primaryCode));
        break;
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

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Consumes back only while the popup shows, so the first press closes the keyboard and the
    // next one gets the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK && popup != null && popup.isShowing()) {
      popup.dismiss();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (!hasFocus) {
      hidePopup();
    } else {
      hideSoftInput();
      showPopup();
    }
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The decor view is the anchor for showAtLocation, so the popup can be shown only after
    // attach.
    decorView = ((Activity) getContext()).getWindow().getDecorView();
    if (popup == null) {
      createPopup(getContext());
    }
    hideSoftInput();
  }

  private void createPopup(Context context) {
    keyboard = new Keyboard(context, keyboardXmlId);
    keyboardView =
        (KeyboardView)
            LayoutInflater.from(context).inflate(R.layout.wa_keyboard_view, null);
    keyboardView.setKeyboard(keyboard);
    keyboardView.setPreviewEnabled(false);
    keyboardView.setOnKeyboardActionListener(this);
    popup = new PopupWindow(keyboardView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    hidePopup();
    // After detach the popup and keyboard are dropped, so showPopup and hidePopup do nothing until
    // the view is attached again and they are rebuilt.
    popup = null;
    keyboardView = null;
    keyboard = null;
    decorView = null;
  }

  private void showPopup() {
    if (popup != null && !popup.isShowing()) {
      keyboardView.setKeyboard(keyboard);
      popup.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
    }
  }

  private void setupSoftInput() {
    Activity activity = (Activity) getContext();
    // Hides the system keyboard for the whole activity window, not just this field.
    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    try {
      // Calls setShowSoftInputOnFocus(false) by reflection so that focus doesn't open the system
      // input method. If the call fails, the error is only printed.
      Method setShowSoftInputOnFocus =
              EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
      setShowSoftInputOnFocus.setAccessible(true);
      setShowSoftInputOnFocus.invoke(this, false);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void hidePopup() {
    if (popup != null && popup.isShowing()) {
      popup.dismiss();
    }
  }

  private void hideSoftInput() {
    IBinder windowToken = getWindowToken();
    if (windowToken != null) {
      InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }
  }

  @Override
  public void onClick(View v) {
    // Focus is requested first, so a click on an unfocused field also runs onFocusChange.
    // showPopup skips a popup that is already showing, so showing it twice is harmless.
    this.requestFocus();
    this.requestFocusFromTouch();
    hideSoftInput();
    showPopup();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Index 2 is the right compound drawable. A release over it clears the text.
    if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {

      int eventX = (int) event.getX();
      int eventY = (int) event.getY();

      int iconHeight = getCompoundDrawables()[2].getBounds().height();
      int y1 = (getHeight() - iconHeight) / 2;

      boolean isInnerWidth =
          (eventX > getWidth() - getTotalPaddingRight())
              && (eventX < ((getWidth() - getPaddingRight())));

      // Hit box example: width 600, total right padding 80 and right padding 16 give x between 520
      // and 584. Height 100 with a 40 px icon gives y1 = 30, so y must fall between 30 and 70.
      boolean isIconClick = eventY > y1 && eventY < y1 + iconHeight;

      if (isInnerWidth && isIconClick) {
        setText("");
      }
    }
    // The event still reaches the default handling, so the same tap can also fire onClick and show
    // the popup.
    return super.onTouchEvent(event);
  }
}
