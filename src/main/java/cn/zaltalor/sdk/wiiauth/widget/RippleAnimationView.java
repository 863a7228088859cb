/*
 * Draws a set of pulsing circles centred in a RelativeLayout. init reads styled attributes, builds
 * one shared Paint, adds amount RippleCircleView children of equal size, and gives each child
 * three endlessly repeating ObjectAnimators (scaleX and scaleY from 1 to scale, alpha from 1 to
 * 0). Each child's start is delayed by a further duration/amount, and all the animators go into
 * one AnimatorSet that starts during construction. The running flag records that start has run;
 * attaching to a window restarts the set if it is not started, and detaching cancels it.
 */
package cn.zaltalor.sdk.wiiauth.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import cn.zaltalor.sdk.wiiauth.R;

import java.util.ArrayList;

public class RippleAnimationView extends RelativeLayout {
    public float strokeWidth;//圆圈边框大小
    public Paint paint;
    private int rippleColor;//这个圆圈波纹的颜色
    private float radius;
    private int duration;
    private ArrayList<RippleCircleView> circleViews = new ArrayList<>();
    private TypedArray typedArray;
    private int rippleType;//波纹样式：0填充，1描边
    private float scale;//波纹扩散的倍数
    private int amount;//波纹的个数
    private boolean running = false;
    private AnimatorSet animatorSet;

    public RippleAnimationView(Context context) {
        super(context);
    }

    public RippleAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RippleAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 设置属性、动画，及相关参数
     */
    private void init(Context context, AttributeSet attrs) {

        // In the layout editor preview this returns before reading attributes, so no children,
        // paint or animator set are built.
        if (isInEditMode()) {
            return;
        }

        //获取属性
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.WaRippleAnimationView);
        rippleType = typedArray.getInt(R.styleable.WaRippleAnimationView_ripple_anim_type, 0);
        rippleColor =
                typedArray.getColor(R.styleable.WaRippleAnimationView_ripple_anim_color, ContextCompat.getColor(context, R.color.wa_line_blue));
        amount = typedArray.getInt(R.styleable.WaRippleAnimationView_ripple_anim_amount, 5);
        scale = typedArray.getFloat(R.styleable.WaRippleAnimationView_ripple_anim_scale, 5f);
        radius = typedArray.getDimension(R.styleable.WaRippleAnimationView_ripple_anim_radius,
                getResources().getDimension(R.dimen.wa_ripple_radius));
        duration = typedArray.getInt(R.styleable.WaRippleAnimationView_ripple_anim_duration, 2500);
        strokeWidth = typedArray.getDimension(R.styleable.WaRippleAnimationView_ripple_anim_strokeWidth,
                getResources().getDimension(R.dimen.wa_ripple_stroke_width));
        typedArray.recycle();

        // Integer division: the defaults 2500 ms and 5 give 500 ms, so ripples start at 0, 500,
        // 1000, 1500 and 2000 ms, and they stay evenly spaced because all repeat with the same
        // duration.
        int rippleDelay = duration / amount;

        //画笔属性
        paint = new Paint();
        paint.setAntiAlias(true);
        // Fill type forces strokeWidth to 0, so the child size below depends on radius alone.
        if (rippleType == 0) {
            strokeWidth = 0;
            paint.setStyle(Paint.Style.FILL);
        } else
            paint.setStyle(Paint.Style.STROKE);
        paint.setColor(rippleColor);

        Animator animator;//动画
        // Each child is a square of side 2*(radius+strokeWidth), e.g. radius 20 px and stroke 2 px
        // give 44 px; one LayoutParams is shared by all children, and centring them makes every
        // ripple grow from the same point.
        LayoutParams animParams = new LayoutParams((int) (2 * (radius + strokeWidth)), (int) (2 * (radius + strokeWidth)));
        animParams.addRule(CENTER_IN_PARENT, TRUE);

        ArrayList<Animator> animatorList = new ArrayList<>();
        for (int i = 0; i < amount; i++) {
            RippleCircleView rippleCircleView = new RippleCircleView(this, context);
            addView(rippleCircleView, animParams);
            circleViews.add(rippleCircleView);
//scaleX动画
            final ObjectAnimator scaleXAnim =
                    ObjectAnimator.ofFloat(rippleCircleView, "ScaleX", 1.0f, scale);
            scaleXAnim.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnim.setRepeatMode(ObjectAnimator.RESTART);//动画重复的方式
            scaleXAnim.setStartDelay(i * rippleDelay);//延时
            scaleXAnim.setDuration(duration);//动画持续的时间
            animator = scaleXAnim;
            animatorList.add(animator);
//scaleY动画
            final ObjectAnimator scaleYAnim =
                    ObjectAnimator.ofFloat(rippleCircleView, "ScaleY", 1.0f, scale);
            scaleYAnim.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnim.setRepeatMode(ObjectAnimator.RESTART);
            scaleYAnim.setStartDelay(i * rippleDelay);
            scaleYAnim.setDuration(duration);
            animator = scaleYAnim;
            animatorList.add(animator);
//alpha动画
            final ObjectAnimator alphaAnim =
                    ObjectAnimator.ofFloat(rippleCircleView, "Alpha", 1.0f, 0f);
            alphaAnim.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnim.setRepeatMode(ObjectAnimator.RESTART);
            alphaAnim.setStartDelay(i * rippleDelay);
            alphaAnim.setDuration(duration);
            animator = alphaAnim;
            animatorList.add(animator);
        }

        animatorSet = new AnimatorSet();
        // Setting the interpolator on the set applies it to every child animator, so each ripple
        // eases in and out of its expansion.
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());//先加速后减速
        animatorSet.playTogether(animatorList);
        // The animation runs as soon as the view is inflated, without a call from the caller.
        start();
    }

    public void start() {
        // The guard keeps a second call from restarting the set; children are made visible before
        // it starts.
        if (!isRunning()) {
            for (RippleCircleView rippleView : circleViews) {
                rippleView.setVisibility(VISIBLE);
            }

            animatorSet.start();
            running = true;
        }
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // running is not cleared on detach, so a view that was started resumes when it is attached
        // again; the isStarted check avoids restarting a set already in progress.
        if (running && animatorSet != null && !animatorSet.isStarted()) {
            animatorSet.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the infinite repeats while the view is off screen.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }
}
