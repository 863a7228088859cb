/*
 * Counts down from a short period, showing the remaining count as bare digits with the view
 * disabled, then re-enables it and shows the finish text. The field defaults are 5000 ms, 1000 ms
 * ticks, first text "5" and an empty finish text. The timer takes finishTime and interval only
 * when start() first builds it, and cancel() can stop it early.
 */
package cn.zaltalor.sdk.wiiauth.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CountDownView extends AppCompatTextView {

    private CountDownTicker timer;
    private int finishTime = 5000;
    private int interval = 1000;
    private String firstText = "5";
    private String finishText = "";

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        setText(firstText);
    }

    public void start() {
        if (null == timer) {
            timer = new CountDownTicker(finishTime, interval);
        }
        timer.start();
    }

    public void cancel() {
        if (null != timer) {
            // Stops the ticks without calling onFinish, so the view keeps its last count and stays
            // disabled.
            timer.cancel();
        }
    }

    public void setFinishTime(int finishTime) {
        this.finishTime = finishTime;
    }

    public void setFinishTime(long finishTime) {
        // Narrowed with a plain cast, so values above Integer.MAX_VALUE wrap around.
        this.finishTime = (int) finishTime;
    }

    public void setTimeInterval(int interval) {
        this.interval = interval;
    }

    public void setFirstTxShow(String firstTxShow) {
        this.firstText = firstTxShow;
    }

    public void setFinishTxShow(String finishTxShow) {
        this.finishText = finishTxShow;
    }

    private class CountDownTicker extends CountDownTimer {

        CountDownTicker(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            setEnabled(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //将ms转为s
            long count = millisUntilFinished / interval;
            // Same division as the tick interval. For example, 3200 ms left with 1000 ms ticks
            // shows "3".
            setText("" + count);
            setEnabled(false);
        }

        @Override
        public void onFinish() {
            setEnabled(true);
            setText(finishText);
        }
    }
}
