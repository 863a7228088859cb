/*
 * Abstract camera contract used by LivenessSession: create a preview view, set a frame callback,
 * start, zoom and release. The config, the mirror flag and the frame rotation are public fields
 * that implementations fill in.
 */
package snake;

import android.content.Context;
import android.view.View;

import sign.LivenessException;

public abstract class CameraSource {
    public PreviewConfig config;
    public boolean mirrored;
    public int rotation;

    public abstract View createView(Context context);

    public abstract void setFrameCallback(FrameCallback callback);

    public abstract void startCamera() throws LivenessException;

    public abstract void setZoom(float zoomLevel);

    public abstract void releaseCamera();
}
