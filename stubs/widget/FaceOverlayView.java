// Stand-in for the liveness SDK's face overlay (package widget, not served by any registry): draws
// the detected face box over the camera preview.
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import sign.FaceInfo;
import sign.FaceType;

public class FaceOverlayView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private boolean hasFace;
    private float scale = 1f;

    public FaceOverlayView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(Color.GREEN);
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    public void showFace(FaceInfo info, boolean mirrored) {
        hasFace = info != null && info.faceType != FaceType.HS_FACE_TYPE_NULL && info.width > 0;
        if (hasFace) {
            float left = info.pitch * scale;
            float right = (info.pitch + info.width) * scale;
            if (mirrored) {
                float w = getWidth();
                float l = w - right;
                right = w - left;
                left = l;
            }
            box.set(left, info.yaw * scale, right, (info.yaw + info.quality) * scale);
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasFace) canvas.drawRect(box, paint);
    }
}
