package sign;

/**
 * Settings of a liveness detection. FaceLiveDetector.applyConfig reads the eye distance, region,
 * reject and quality fields; the screen also sets the face size, check switches, flash colours and
 * per-step frame counts. Zero or false keeps the detector's default.
 */
public class LiveConfig {
    public int minEyeDistance;
    public int maxEyeDistance;
    public int roiLeft;
    public int roiRight;
    public int roiTop;
    public int roiBottom;
    public boolean rejectMask;
    public boolean rejectOcclusion;
    public boolean rejectMouthOpen;
    public boolean rejectManyFace;
    public boolean rejectGlasses;
    public boolean lightGuardHook;
    public float qualityThreshold = 0.65f;
    public boolean flashEnabled;
    public boolean faceTrackingEnabled;
    public int actionCount;
    public int actionTimeout;

    public int minFaceSize;
    public int maxFaceSize;
    public boolean blurCheck;
    public boolean faceCheck = true;
    public boolean qualityCheck = true;
    public boolean mouthCheck;
    public boolean occlusionCheck;
    public boolean actionMutex;
    public boolean lightLive;
    public float liveThreshold;
    public int colorCount;
    public int guideTimeout;
    public int actionFrames;
    public int flashFrames;
    public int stillFrames;
    public int qualityFrames;
}
