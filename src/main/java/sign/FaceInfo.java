package sign;

import android.graphics.Bitmap;

/**
 * One frame's face as the detector reports it: the face type, the face box (pitch is its left,
 * yaw its top, width and quality its width and height), roll the liveness score, the frame as a
 * bitmap and, once decided, the signed result image.
 */
public class FaceInfo {
    public FaceType faceType = FaceType.HS_FACE_TYPE_NULL;
    public float pitch;
    public float yaw;
    public float roll;
    public float width;
    public float quality;
    public Bitmap bitmap;
    public byte[] imageData;
}
