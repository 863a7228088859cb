/*
 * A resend button for a verification code: it shows a first text, and start() disables the view
 * and counts down, writing the remaining count on each tick, then re-enables it and shows the
 * finish text. Defaults come from init() and can be replaced by the setters. finishTime and
 * interval are read only when start() first builds the timer.
 */
package cn.zaltalor.sdk.wiiauth.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CountDownTextView extends AppCompatTextView {

    private ResendTimer timer;
    private int finishTime;
    private int interval;
    private String firstText;
    private String finishText;

    public CountDownTextView(Context context) {
        this(context, null);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor, so the first text is on screen before any start. The defaults
     * are a 60000 ms period ticking every 1000 ms.
     */
    private void init(){
        setFinishTxShow("重新获取");

        setFirstTxShow("获取验证码");

        setFinishTime(60000);

        setTimeInterval(1000);

        setText(firstText);
    }

    /**
     * 开始倒计时
     */
    public void start() {
        // The timer is built once and reused, so later calls to setFinishTime or setTimeInterval
        // leave it unchanged. Calling start again restarts the same countdown.
        if (null == timer) {
            timer = new ResendTimer(finishTime, interval);
        }
        timer.start();
    }

    /**
     * 设置重新可发送时间， 默认60000
     *
     * @param finishTime 重新发送间隔 ms
     */
    public void setFinishTime(int finishTime) {
        this.finishTime = finishTime;
    }

    /**
     * 设置倒时定时间隔，默认 1000
     *
     * @param interval ms
     */
    public void setTimeInterval(int interval) {
        this.interval = interval;
    }

    /**
     * 设置第一次显示文字  R.string id
     *
     * @param firstTxShow R.string id
     */
    public void setFirstTxShow(int firstTxShow) {
        this.firstText = getResources().getString(firstTxShow);
    }

    /**
     * 设置结束后显示文字  R.string id
     *
     * @param finishTxShow R.string id
     */
    public void setFinishTxShow(int finishTxShow) {
        this.finishText = getResources().getString(finishTxShow);
    }


    /**
     * 设置第一次显示文字
     *
     * @param firstTxShow 展示文字
     */
    public void setFirstTxShow(String firstTxShow) {
        this.firstText = firstTxShow;
    }

    /**
     * 设置结束后显示文字
     *
     * @param finishTxShow 展示文字
     */
    public void setFinishTxShow(String finishTxShow) {
        this.finishText = finishTxShow;
    }

    private class ResendTimer extends CountDownTimer{

        ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Disables the outer view as soon as the timer exists, so the button can't be pressed
            // again before the first tick.
            setEnabled(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //将ms转为s
            long count = millisUntilFinished / interval;
            setText(count + "秒后重试");
            setEnabled(false);
        }

        @Override
        public void onFinish() {
            setEnabled(true);
            setText(finishText);
        }
    }
}
