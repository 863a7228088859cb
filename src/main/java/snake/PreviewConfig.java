/*
 * Camera and recording settings: a facing code, the MP4 output path, the video bitrate and the
 * preview size.
 */
package snake;

public class PreviewConfig {
    public String cameraFacing;
    public String outputPath;
    public int bitrate;
    public int width;
    public int height;
}
