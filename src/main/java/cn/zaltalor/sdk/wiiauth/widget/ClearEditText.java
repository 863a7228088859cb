/*
 * Edit text that shows a clear icon in the right compound-drawable slot while it has focus and
 * holds text, and empties itself when that icon is tapped. The view registers itself as its own
 * focus listener and text watcher, then forwards text events to at most one outside watcher. While
 * focused, its hint is moved into the view tag and put back on blur. realText mirrors the latest
 * text on every change and can also be overwritten by callers.
 */
package cn.zaltalor.sdk.wiiauth.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import cn.zaltalor.sdk.wiiauth.R;

public class ClearEditText
    extends AppCompatEditText
    implements TextWatcher, View.OnFocusChangeListener {

  /**
   * Kept separately because the right slot is set to null whenever the icon is hidden, so it can
   * be restored later.
   */
  private Drawable clearIcon;
  /**
   * The one outside watcher that receives forwarded text events; null until addTextChangedListener
   * is called.
   */
  private TextWatcher watcher;
  private String realText;
  /**
   * Mirrors focus so text changes only show the icon while the field is focused.
   */
  private boolean focused;

  public ClearEditText(Context context) {
    this(context, null);
  }

  public ClearEditText(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.editTextStyle);
  }

  public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initClearIcon(context);
  }

  private void initClearIcon(Context context) {
    // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
    clearIcon = getCompoundDrawables()[2];
    if (clearIcon == null) {
      clearIcon = ContextCompat.getDrawable(context, R.drawable.wa_ic_edt_delete);
    }
    // setCompoundDrawables draws a drawable with the bounds it already has, so without these
    // bounds the icon would have zero size.
    clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
    // 默认设置隐藏图标
    setClearIconVisible(false);
    setOnFocusChangeListener(this);
    // Calls the superclass registration because the overridden addTextChangedListener only stores
    // the outside watcher; using it here would make the view forward events to itself without end.
    super.addTextChangedListener(this);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // The right slot is null while the icon is hidden, so taps there do nothing then.
    if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {

      int eventX = (int) event.getX();
      int eventY = (int) event.getY();

      int iconHeight = getCompoundDrawables()[2].getBounds().height();
      // Centres the icon vertically: a 100 px tall view with a 40 px icon gives y1 = 30, so only
      // touches with y from 31 to 69 count.
      int y1 = (getHeight() - iconHeight) / 2;
      // 判断是否点击到X图标 rect
      boolean isInnerWidth =
          (eventX > getWidth() - getTotalPaddingRight())
              && (eventX < ((getWidth() - getPaddingRight())));

      boolean isIconClick = eventY > y1 && eventY < y1 + iconHeight;

      if (isInnerWidth && isIconClick) {
        // Emptying the text runs onTextChanged, which hides the icon again while focused.
        setText("");
      }
    }
    return super.onTouchEvent(event);
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    focused = hasFocus;
    EditText editText = ((EditText) v);
    if (hasFocus) {
      setClearIconVisible(getText().length() > 0);
      if (editText.getHint() != null) {
        // The hint is stashed in the view tag and cleared so it is not shown while editing; this
        // replaces any tag set elsewhere.
        editText.setTag(editText.getHint().toString());
        editText.setHint("");
      }
    } else {
      setClearIconVisible(false);
      if (editText.getTag() != null) {
        editText.setHint(editText.getTag().toString());
      }
    }
  }

  protected void setClearIconVisible(boolean visible) {
    Drawable rightIcon = visible ? clearIcon : null;
    setCompoundDrawables(
        getCompoundDrawables()[0],
        getCompoundDrawables()[1],
        rightIcon,
        getCompoundDrawables()[3]);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    if (watcher != null) {
      watcher.beforeTextChanged(s, start, count, after);
    }
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Without this check, text set while unfocused would show the icon even though blur hides it.
    if (focused) {
      setClearIconVisible(s.length() > 0);
    }
    // Updated before the outside watcher runs, so the watcher can already read the new value
    // through getRealText.
    realText = s.toString();
    if (watcher != null) {
      watcher.onTextChanged(s, start, before, count);
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
    if (watcher != null) {
      watcher.afterTextChanged(s);
    }
  }

  /**
   * 只保存一个外部监听器, 文字改变事件由本控件转发给它
   *
   * @param textWatcher 需要监听文字改变事件
   */
  @Override
  public void addTextChangedListener(TextWatcher textWatcher) {
    // Replaces, rather than adds to, any earlier watcher, so only the last one passed in receives
    // events.
    watcher = textWatcher;
  }

  public String getRealText() {
    // Null until the first text change or a setRealText call.
    return realText;
  }

  public void setRealText(String realText) {
    this.realText = realText;
  }
}
