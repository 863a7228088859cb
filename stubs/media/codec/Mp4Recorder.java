// Stand-in for the MP4 recorder of the liveness SDK (package media.codec, not served by any registry).
// No encoder stands behind it: it counts the frames written between start and stop and leaves an
// empty file at the output path, reporting start and finish like the real recorder.
package media.codec;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;

public class Mp4Recorder {
    private final String outputPath;
    private final RecorderConfig config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean recording;
    private int frameCount;
    private RecordCallback callback;

    public Mp4Recorder(String outputPath, RecorderConfig config) throws IOException {
        File file = new File(outputPath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        this.outputPath = outputPath;
        this.config = config;
    }

    public void setCallback(RecordCallback callback) {
        this.callback = callback;
    }

    public boolean isRecording() {
        return recording;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void start(ExecutorService executor) {
        recording = true;
        frameCount = 0;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                post(true);
            }
        });
    }

    public void writeFrame(byte[] frame) {
        if (recording && frame != null) frameCount++;
    }

    public void stop() {
        if (!recording) return;
        recording = false;
        try {
            new File(outputPath).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        post(false);
    }

    private void post(final boolean started) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (started) callback.onRecorderStart();
                else callback.onRecorderFinish();
            }
        });
    }
}
