package cn.zaltalor.sdk.wiiauth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText typed through the screen's own keyboard view (view_keyboard); the host hides its
 * cursor when a touch lands outside it, and a touch shows it again.
 */
public class KeyEditText extends AppCompatEditText {

    public KeyEditText(Context context) {
        super(context);
    }

    public KeyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hideCursor() {
        setCursorVisible(false);
    }

    public void showCursor() {
        setCursorVisible(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) showCursor();
        return super.onTouchEvent(event);
    }
}
