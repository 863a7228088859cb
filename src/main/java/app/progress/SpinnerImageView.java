/*
 * Spins an image, looked up by name among drawable resources, in 30 degree steps about every 83 ms
 * while the view is attached to a window. A single Runnable advances the rotation, invalidates the
 * view, and posts itself again only while attached is true. onDraw rotates the canvas about the
 * view's center before the image is drawn.
 */
package app.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

import app.audio.ResourceUtils;

class SpinnerImageView extends ImageView implements SpeedTarget {

    private float rotation;
    private int delayMillis;
    private Runnable spinner;
    private boolean attached;

    public SpinnerImageView(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Posting on each attach restarts the loop that stops after a detach.
        post(spinner);
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.rotate(rotation, getWidth()/2, getHeight()/2);
        super.onDraw(canvas);
    }

    private void initView(Context context) {
        setImageResource(ResourceUtils.getIdentifier(context, "drawable", "htjc_progresshud_spinner"));
        delayMillis = 83;
        spinner = new Runnable() {
            @Override
            public void run() {
                rotation += 30f;
                // Keeps the angle in 0 to 330: 330 plus 30 gives 360, which wraps to 0.
                rotation = (rotation < 360) ? rotation : rotation - 360;
                invalidate();
                if (attached) {
                    postDelayed(this, delayMillis);
                }
            }
        };
    }

    @Override
    public void setSpeed(float speed) {
        // Speed 2 gives 41 ms after truncation; the new delay takes effect at the next re-post.
        delayMillis = (int) (83.0f / speed);
    }
}
