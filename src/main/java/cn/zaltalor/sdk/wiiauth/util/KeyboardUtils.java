/*
 * Hides the soft keyboard of an activity through InputMethodManager.
 */
package cn.zaltalor.sdk.wiiauth.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {
    /**
     * Hide the input method.
     */
    public static void hideKeyboard(final Activity activity) {
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        View showingView = activity.getCurrentFocus();
        // With no focused view, a new unattached View is used so getWindowToken is called on a
        // non-null object.
        if (showingView == null) showingView = new View(activity);
        imm.hideSoftInputFromWindow(showingView.getWindowToken(), 0);
    }
}
