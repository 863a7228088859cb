/*
 * Builds a dialog from the wa_dialog_message layout and wires each button once, in the
 * constructor, to a handler that dismisses first and then calls whichever listener field is set at
 * click time. Because of that, listeners and labels can be changed after construction without
 * rewiring anything. reset() puts the default state back; it runs at the end of the constructor,
 * and callers then set text, labels and listeners before showing the dialog. setMessage and
 * setOnConfirmListener only forward to setContent and setPositiveListener.
 */
package cn.zaltalor.sdk.wiiauth.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.zaltalor.sdk.wiiauth.R;

/**
 * The SDK's message box: a text and up to two buttons. A button closes the dialog, then runs its
 * listener (none: it only closes).
 */
public class MessageDialog extends Dialog {
    private final TextView contentView;
    private final Button negativeButton;
    private final Button positiveButton;
    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;

    public MessageDialog(Context context) {
        super(context);
        setContentView(R.layout.wa_dialog_message);
        contentView = findViewById(R.id.wa_dialog_content);
        negativeButton = findViewById(R.id.wa_dialog_negative);
        positiveButton = findViewById(R.id.wa_dialog_positive);
        // The listener fields are read when the click happens, not captured here, so a later
        // setNegativeListener or setPositiveListener takes effect on the next click.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (negativeListener != null) negativeListener.onClick(v);
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (positiveListener != null) positiveListener.onClick(v);
            }
        });
        // It runs after the three views are found, so every field it touches is already set; a
        // dialog that is reused can call it again to drop earlier text and listeners.
        reset();
    }

    /**
     * Back to one "确定" button with no listener and no text; not cancelable by touching outside.
     */
    public void reset() {
        contentView.setText("");
        negativeListener = null;
        positiveListener = null;
        negativeButton.setText("取消");
        positiveButton.setText("确定");
        negativeButton.setVisibility(View.GONE);
        positiveButton.setVisibility(View.VISIBLE);
        setCanceledOnTouchOutside(false);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setMessage(String message) {
        setContent(message);
    }

    public CharSequence getContent() {
        return contentView.getText();
    }

    public void setNegativeText(String text) {
        negativeButton.setText(text);
        // A null or empty label hides the negative button, so passing "" turns the dialog back to
        // a single button.
        negativeButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setPositiveText(String text) {
        positiveButton.setText(text);
        // Unlike the negative side, the positive button is made visible whatever the text, even an
        // empty one.
        positiveButton.setVisibility(View.VISIBLE);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        negativeListener = listener;
    }

    public void setPositiveListener(View.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        setPositiveListener(listener);
    }

    public void setSingleButton() {
        negativeButton.setVisibility(View.GONE);
        positiveButton.setVisibility(View.VISIBLE);
    }

    public void hideButtons() {
        negativeButton.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
    }

    /**
     * Shows both buttons, as the timeout prompt asks.
     */
    public void build() {
        // Visibility is a plain last-call-wins state: a later setNegativeText with empty text,
        // setSingleButton or hideButtons overrides what this sets.
        negativeButton.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
    }
}
