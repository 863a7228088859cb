/*
 * Detection settings for one face action: the action itself, a timeout in milliseconds (default
 * 8000) and a frame count (default 1000).
 */
package sign;

public class DetectConfig {

    public FaceAction action;
    public int timeoutMs = 8000;
    public int frameCount = 1000;
}
