/*
 * Centers the camera preview view with a face overlay on top of it. Both are scaled to fit the
 * layout while keeping the content's aspect ratio. The content's width and height are read once in
 * the constructor, and onMeasure recomputes both children's sizes from the space it is given.
 * showFace passes face info to the overlay only when overlayEnabled is set. It draws the box
 * mirrored only when the camera is mirrored and mirror is true.
 */
package snake;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import sign.FaceInfo;
import widget.FaceOverlayView;

public class PreviewLayout extends RelativeLayout {
    private FaceOverlayView overlay;
    private RelativeLayout.LayoutParams childParams;
    private RelativeLayout.LayoutParams overlayParams;

    private boolean mirrored;

    private int contentWidth;
    private int contentHeight;

    public boolean overlayEnabled;
    /**
     * False draws the face box unmirrored even for a mirrored (front) camera.
     */
    public boolean mirror = true;

    public PreviewLayout(Context context,
                         View content,
                         boolean mirrored) {
        super(context);
        // Reads the bounds that CameraPreview.createView gave the view, for example 480x640 for a
        // rotated 640x480 preview. These values stay fixed afterwards.
        contentWidth = content.getWidth();
        contentHeight = content.getHeight();
        // Both children start at 0x0 and receive their real sizes in onMeasure.
        childParams = new LayoutParams(0, 0);
        childParams.addRule(CENTER_IN_PARENT);
        addView(content, childParams);
        overlay = new FaceOverlayView(context);
        overlayParams = new LayoutParams(0, 0);
        overlayParams.addRule(CENTER_IN_PARENT);
        addView(overlay, overlayParams);
        this.mirrored = mirrored;
    }

    private void layoutForSize(int width, int height) {
        // Skips sizing while either measured dimension is 0.
        if (width * height == 0) return;
        fitChild(width, height);
        fitOverlay(width, height);
    }

    /**
     * Uses the smaller of the two axis scales so the content fits inside the layout. For example,
     * content of 480x640 in a 1080x1920 layout gives scales of 2.25 and 3.0. The smaller, 2.25, is
     * chosen, giving a 1080x1440 child.
     */
    private void fitChild(int width, int height) {
        float a = width * 1f / contentWidth;
        float b = height * 1f / contentHeight;
        a = Math.min(a, b);
        childParams.width = (int) (contentWidth * a);
        childParams.height = (int) (contentHeight * a);
    }

    public void showFace(FaceInfo info) {
        if (overlayEnabled) {
            overlay.showFace(info, mirrored && mirror);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        layoutForSize(width, height);
    }


    /**
     * Uses the same fit as fitChild, and also passes the chosen scale factor to the overlay.
     */
    private void fitOverlay(int width, int height) {
        float a = width * 1f / contentWidth;
        float b = height * 1f / contentHeight;
        a = Math.min(a, b);
        overlayParams.width = (int) (contentWidth * a);
        overlayParams.height = (int) (contentHeight * a);
        overlay.setScale(a);
    }
}
