/*
 * Builds a horizontal row of step markers across the screen width, with one marker highlighted as
 * the current step and a text label beneath it. getView spaces countNum markers evenly. It picks a
 * numbered image for position num and a plain circle for every other position. The static drawAble
 * field carries the chosen image from getNum, or from the circle branch, into
 * getMarginLayoutParams, so getNum must run before the image's layout params are built. The static
 * text_message is overwritten on each call.
 */
package com.talrolia.intelligenceportal.utils.register;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.utils.LogUtil;
import com.talrolia.intelligenceportal_jiangning.R;

public class RegisterLine {
    static private TextView text_message;
    private static Drawable drawAble;

    /**
     * num is 1-based. If it falls outside 1..countNum, no marker is highlighted and the label text
     * is never set.
     */
    public static View getView(Context context, int countNum, int num, String str) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        LayoutInflater lf = LayoutInflater.from(context);
        View framlayout = lf.inflate(R.layout.register_line, null);
        RelativeLayout relate = (RelativeLayout) framlayout.findViewById(R.id.relate);

        text_message = (TextView) framlayout.findViewById(R.id.text_message);

        ImageView mImageView = null;
        RelativeLayout.MarginLayoutParams margin = null;
        RelativeLayout.LayoutParams layoutParam = null;
        // Splits the width into countNum + 1 equal gaps. With a width of 1080 and 3 steps the gap
        // is 270, so markers start at 270, 540 and 810.
        int max_margin = width / (countNum + 1);

        for (int l = 0; l < countNum; l++) {
            if (l == num - 1) {
                mImageView = new ImageView(context);
                // getNum sets the static drawAble used on the next line and inside
                // getMarginLayoutParams.
                getNum(context, num);
                mImageView.setBackgroundDrawable(drawAble);

                // The view is added before its params are copied, so that getLayoutParams returns
                // the parent's default params instead of null.
                relate.addView(mImageView);

                text_message.setText(str);
                getMarginLayoutParams(
                        mImageView, max_margin*(l + 1) , 0, true, str);
                // Shifts the label left by a third of its length times the text size, to roughly
                // centre it. With 4 characters at size 30, a marker at 540 puts the label at 500.
                getMarginLayoutParams(
                        text_message, (int) (max_margin*(l + 1) - str.length() * text_message.getTextSize() / 3), Gravity.BOTTOM,false, str);


            } else {
                // Both branches load the same circle, so every marker except the current one looks
                // the same.
                if (l < num - 1) {
                    drawAble = context.getResources().getDrawable(R.drawable.buzhou_circle);
                } else {
                    drawAble = context.getResources().getDrawable(R.drawable.buzhou_circle);
                }
                mImageView = new ImageView(context);
                mImageView.setBackgroundDrawable(drawAble);
                relate.addView(mImageView);
                margin = new RelativeLayout.MarginLayoutParams(
                        mImageView.getLayoutParams());
                // The cast requires the drawable to be a BitmapDrawable, otherwise it throws. The
                // width is the bitmap's pixel width.
                margin.width = ((BitmapDrawable) drawAble).getBitmap()
                        .getWidth();
                LogUtil.d("", "margin.width2="+margin.width);
                margin.setMargins(max_margin * (l + 1), margin.topMargin, max_margin * (l + 1)+ margin.width,
                        margin.bottomMargin);
                layoutParam = new RelativeLayout.LayoutParams(margin);
                layoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
                mImageView.setLayoutParams(layoutParam);

            }
        }

        return framlayout;
    }

    /**
     * Numbers outside 1..4 fall back to the first step image.
     */
    private static void getNum(Context context, int num) {
        switch (num) {
            case 1:
                drawAble = context.getResources().getDrawable(R.drawable.buzhou_1);
                break;
            case 2:
                drawAble = context.getResources().getDrawable(R.drawable.buzhou_2);
                break;
            case 3:
                drawAble = context.getResources().getDrawable(R.drawable.buzhou_3);
                break;
            case 4:
                drawAble = context.getResources().getDrawable(R.drawable.buzhou_4);
                break;
            default:
                drawAble = context.getResources().getDrawable(R.drawable.buzhou_1);
                break;
        }
    }

    /**
     * The right margin is set to the left margin plus the width.
     */
    private static void getMarginLayoutParams(View mImageView, int leftMargin, int gravity, boolean isdrawAble, String str) {
        RelativeLayout.MarginLayoutParams margin = new RelativeLayout.MarginLayoutParams(
                mImageView.getLayoutParams());
        if (isdrawAble) {
            margin.width = ((BitmapDrawable) drawAble).getBitmap()
                    .getWidth();
        }else {
            // Labels get a fixed width of 1000 because they have no bitmap to measure.
            margin.width = 1000;
        }

        // Adds the gravity argument's integer value as pixels to the top and bottom margins. The
        // image passes 0, so its margins stay unchanged.
        margin.setMargins(leftMargin, margin.topMargin + gravity, leftMargin + margin.width,
                margin.bottomMargin+ gravity);
        LogUtil.d("", "margin.width1="+margin.width);

        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(margin);
        mImageView.setLayoutParams(layoutParam);
    }
}
