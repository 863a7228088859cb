// Stand-in for the MP4 recorder of the liveness SDK (package media.codec, not served by any registry):
// the recording events, delivered on the main thread.
package media.codec;

public interface RecordCallback {
    void onRecorderStart();

    void onRecorderFinish();
}
