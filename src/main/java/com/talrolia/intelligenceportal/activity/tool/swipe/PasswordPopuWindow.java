/*
 * Builds a modal popup that asks for a six-character password and stores the last accepted entry
 * on a shared instance. Callers get the instance from getInstance and call PasPopuWindow, which
 * returns a separate PopupWindow for them to show. The caller's OK listener can then read
 * getPassword. The text watcher sets the password and enables or disables OK, while the cancel
 * button and taps above the panel dismiss the popup.
 */
package com.talrolia.intelligenceportal.activity.tool.swipe;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.talrolia.intelligenceportal_jiangning.R;

public class PasswordPopuWindow extends PopupWindow {

    private String password;

    /**
     * Created lazily by the first getInstance call; the password kept on it carries over from one
     * popup to the next.
     */
    private static PasswordPopuWindow window;

    public static PasswordPopuWindow getInstance() {
        if (window == null) {
            window = new PasswordPopuWindow();
        }
        return window;
    }

    public PopupWindow PasPopuWindow(Activity context, View.OnClickListener clickListener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.swipe_account_password, null);
        // The local name hides the static field, so every dismiss in the listeners below closes
        // this new popup and not the shared instance.
        final PopupWindow window = new PopupWindow(contentView, -1, -1, true);
        window.setContentView(contentView);

        final EditText editPassword = (EditText) contentView.findViewById(R.id.editPassword);
        Button btnCancel = (Button) contentView.findViewById(R.id.btnCancel);
        final Button btnOk = (Button) contentView.findViewById(R.id.btnOk);
        editOper(contentView);

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        editPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirm button is only enabled once exactly six digits are entered
                String txt = editPassword.getText().toString();
                // For example, "12345" leaves OK disabled, "123456" is stored and enables OK, and
                // typing a seventh character disables OK again.
                if (txt.length() == 6) {
                    password = txt;
                    btnOk.setEnabled(true);
                } else {
                    btnOk.setEnabled(false);
                }
            }
        });

        // Confirming is left to the caller's listener; this code only controls when OK can be
        // clicked.
        btnOk.setOnClickListener(clickListener);

        window.setContentView(contentView);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        // 0xb0 alpha over black dims whatever lies behind the popup.
        window.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dismiss when the touch is released above the popup layout
                int popupTop = contentView.findViewById(R.id.pop_layout).getTop();
                int touchY = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (touchY < popupTop) {
                        window.dismiss();
                    }

                }
                // Returning true consumes every touch on the content view, including those that do
                // not dismiss.
                return true;
            }
        });
        return window;
    }

    private void editOper(View view) {

    }

    /**
     * Null until six characters have been entered at least once.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
