/*
 * Swaps a button for a progress bar and animates the bar from one percentage to another over a set
 * time, and can swap the button back. animateProgress hides the button, shows the bar and drives
 * it with a CountDownTimer held in timer; resetProgress cancels that timer and restores the
 * button. Clicks on the inner button go to whatever listener is set at click time. The finish
 * listener is told when an animated run that ends at 100 completes.
 */
package cn.zaltalor.sdk.wiiauth.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.zaltalor.sdk.wiiauth.R;

public class ProgressButton extends FrameLayout {
    ProgressBar progressBar;
    Button button;
    private ProgressFinishListener progressFinishListener;
    private CountDownTimer timer;
    private OnClickListener btnClickListener;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final View view = View.inflate(context, R.layout.wa_progress_button, this);
        progressBar = view.findViewById(R.id.progress);
        button = view.findViewById(R.id.btn);
        // Forwards the click through the field, so a listener set or replaced after construction
        // still takes effect.
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener != null) {
                    btnClickListener.onClick(v);
                }
            }
        });
    }

    public void animateProgress(final int start, final int end, final long duration, final int tick) {
        final int diff = end - start;
        // Out-of-range input is ignored silently: both ends must lie in 0..100 and end may not be
        // below start.
        if (diff < 0 | start < 0 | start > 100 | end < 0 | end > 100) {
            return;
        }

        // Cancels any earlier run first, so two timers never write to the same bar.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        progressBar.setVisibility(VISIBLE);
        button.setVisibility(GONE);
        // An equal start and end just shows the bar at that value, with no timer and no finish
        // callback, even at 100.
        if (start == end) {
            progressBar.setProgress(start);
            return;
        }
        timer = new CountDownTimer(duration, tick) {
            @Override
            public void onTick(long l) {
                // l is the time remaining, so elapsed over duration gives the fraction done. For
                // example, start 20, end 80, duration 1000 and l 750 give 20 + 60 * 0.25 = 35.
                int a = (int) (start + diff * ((duration - l) / (double) duration));
                progressBar.setProgress(a);
            }

            @Override
            public void onFinish() {
                // Ticks may stop short of end, so the final value is set here.
                progressBar.setProgress(end);
                if (end == 100 && progressFinishListener != null ) {
                    progressFinishListener.onProgressFinished();
                }
            }
        };
        timer.start();
    }

    /**
     * Returns the view to its idle state: no timer, bar at 0 and hidden, button visible.
     */
    public void resetProgress() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        progressBar.setProgress(0);
        progressBar.setVisibility(GONE);
        button.setVisibility(VISIBLE);
    }

    public void setProgressFinishListener(ProgressFinishListener progressFinishListener) {
        this.progressFinishListener = progressFinishListener;
    }

    public void setBtnClickListener(OnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    public void setBtnText(int resId) {
        button.setText(resId);
    }

    /**
     * 进度完成监听器
     */
    public interface ProgressFinishListener {
        void onProgressFinished();
    }
}
