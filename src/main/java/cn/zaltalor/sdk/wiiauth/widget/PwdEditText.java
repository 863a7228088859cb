/*
 * Extends RzmInputView with a listener that hears about every text change. onTextChanged reports
 * the current length through onInputChange and onStateChanged. When that length equals the limit
 * of the first LengthFilter, or 6 when there is none, it also passes the whole text to
 * onInputFinish.
 */
package cn.zaltalor.sdk.wiiauth.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

/**
 * The auth code box: a RzmInputView that reports each change and, once every cell is filled, the
 * whole code.
 */
public class PwdEditText extends RzmInputView {
    private InputFinishListener inputFinishListener;

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInputFinishListener(InputFinishListener listener) {
        this.inputFinishListener = listener;
    }

    public void clearInput() {
        setText("");
    }

    public void hideKeyboard() {
        clearFocus();
    }

    /**
     * Takes the max of the first LengthFilter found; a null filter array or no LengthFilter means
     * the code counts as 6 long.
     */
    private int getMaxLength() {
        if (getFilters() != null) {
            for (InputFilter filter : getFilters()) {
                if (filter instanceof InputFilter.LengthFilter) {
                    return ((InputFilter.LengthFilter) filter).getMax();
                }
            }
        }
        return 6;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // With no listener set, the base view still updates and only the reporting is skipped.
        if (inputFinishListener == null) return;
        int length = text.length();
        inputFinishListener.onInputChange(length);
        inputFinishListener.onStateChanged(length);
        // The length > 0 guard keeps an empty box from reporting finish when the limit is 0. With
        // a limit of 6, typing the sixth character calls onInputFinish, and deleting and retyping
        // it calls it again.
        if (length > 0 && length == getMaxLength()) {
            inputFinishListener.onInputFinish(text.toString(), length);
        }
    }

    public interface InputFinishListener {
        /**
         * The number of characters entered changed.
         */
        default void onInputChange(int length) {
        }

        /**
         * Same as onInputChange, under the name some screens listen for.
         */
        default void onStateChanged(int filledCount) {
        }

        void onInputFinish(String content, int length);
    }
}
