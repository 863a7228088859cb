/*
 * Hides or shows the soft keyboard through InputMethodManager.
 */
package com.talrolia.intelligenceportal.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class UtilSoftKeyBoard {
    public static void hideSoftKeyBoard(Activity activity)
    {
        InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only when an input method is active and some view has focus; HIDE_NOT_ALWAYS
        // leaves a keyboard shown with SHOW_FORCED on screen.
        if ((inputMethodManager.isActive()) && (activity.getCurrentFocus() != null))
            inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showSoftKeyBoard(Activity activity,EditText editText)
    {
        InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 ask for a normal, not forced, show.
        inputMethodManager.showSoftInput(editText, 0);
    }
}
