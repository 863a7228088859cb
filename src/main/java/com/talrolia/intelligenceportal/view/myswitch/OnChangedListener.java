/*
 * Callback a switch calls with the button whose click changed its selection.
 */
package com.talrolia.intelligenceportal.view.myswitch;

import android.view.View;

public interface OnChangedListener {
    void changed(View v);
}
