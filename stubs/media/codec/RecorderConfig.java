// Stand-in for the MP4 recorder of the liveness SDK (package media.codec, not served by any registry):
// the recording settings.
package media.codec;

/**
 * Holds recording settings in plain fields: each setter stores its value unchecked, each getter
 * returns it, and unset fields read false or zero.
 */
public class RecorderConfig {
    private boolean audioEnabled;
    private int audioBitrate;
    private int sampleRate;
    private int bitsPerSample;
    private int channelCount;
    private int width;
    private int height;
    private int videoBitrate;
    private int frameRate;

    public void setAudioEnabled(boolean audioEnabled) { this.audioEnabled = audioEnabled; }
    public boolean isAudioEnabled() { return audioEnabled; }
    public void setAudioBitrate(int audioBitrate) { this.audioBitrate = audioBitrate; }
    public int getAudioBitrate() { return audioBitrate; }
    public void setSampleRate(int sampleRate) { this.sampleRate = sampleRate; }
    public int getSampleRate() { return sampleRate; }
    public void setBitsPerSample(int bitsPerSample) { this.bitsPerSample = bitsPerSample; }
    public int getBitsPerSample() { return bitsPerSample; }
    public void setChannelCount(int channelCount) { this.channelCount = channelCount; }
    public int getChannelCount() { return channelCount; }
    public void setWidth(int width) { this.width = width; }
    public int getWidth() { return width; }
    public void setHeight(int height) { this.height = height; }
    public int getHeight() { return height; }
    public void setVideoBitrate(int videoBitrate) { this.videoBitrate = videoBitrate; }
    public int getVideoBitrate() { return videoBitrate; }
    public void setFrameRate(int frameRate) { this.frameRate = frameRate; }
    public int getFrameRate() { return frameRate; }
}
