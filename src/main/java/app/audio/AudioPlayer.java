/*
 * Plays short voice prompts from raw resources one at a time on a dedicated HandlerThread, and
 * reports when each prompt counts as finished. play() takes the single semaphore permit, queues
 * creation of a MediaPlayer on the worker looper, and posts a fixed-delay finish step that
 * releases the player and the permit and then calls a listener. The integer state field tracks the
 * player lifecycle and decides whether start and release are attempted. stop() queues release of
 * the player and then ends the worker thread.
 */
package app.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.Semaphore;

/**
 * Registers itself as the MediaPlayer prepared, error and completion listener, so those callbacks
 * update the shared state field.
 */
public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
    private final String TAG = AudioPlayer.class.getSimpleName();

    private Context context;
    private MediaPlayer player = null;
    /**
     * Maps each prompt id to a raw resource id; it is filled once by the constructor and read in
     * createPlayer.
     */
    HashMap<Integer, Integer> promptResIds = new HashMap<>();

    private PlaybackListener playbackListener = null;
    private FeedbackListener feedbackListener = null;

    /**
     * Leaves context, handler and playLock null, so play() and stop() throw on an instance built
     * this way unless those fields are set.
     */
    protected AudioPlayer() {
    }

    public AudioPlayer(Context context) {
        this.context = context;
        loadPromptIds(context);
        // This thread is created only here and is ended by stop(), so an instance cannot play
        // again after stop().
        workerThread = new HandlerThread("prompt-mediaplayer");
        workerThread.start();
        if (handler != null) {
            handler.removeCallbacksAndMessages(this);
            handler = null;
        }
        handler = new PromptHandler(((HandlerThread) workerThread).getLooper(), this);
        playLock = new Semaphore(1);
    }

    private Thread workerThread;
    private Handler handler;
    private Semaphore playLock;

    /**
     * Values assigned in this class: -1 created, 0 prepared, 1 started, 4 error, 5 released, 6
     * finished.
     */
    private int state;

    // Player states in which start() may be called
    private int[] startStates = new int[]{0, 2, 3, 1};

    // Player states in which the player may be stopped and released
    private int[] stopStates = new int[]{-1, 0, 1, 3, 2, 6, 4};

    /**
     * Ids whose finish calls playbackListener; 6, 7 and the English ids 21 to 33 are absent, so
     * they finish without any listener call.
     */
    private int[] promptIds = new int[]{
            1, 2, 3, 4, 5,
            8, 9, 10, 11,
            12, 13
    };

    /**
     * -1 means no prompt is pending.
     */
    private int currentPrompt = -1;

    public interface FeedbackListener {
        void onFeedbackFinished();
    }

    public interface PlaybackListener {
        void onPlaybackFinished();
    }

    private class PromptHandler extends WeakHandler<AudioPlayer> {

        public PromptHandler(Looper looper, AudioPlayer owner) {
            super(looper, owner);
        }

        // Runs on worker thread
        @Override
        protected void dispatchMessage(AudioPlayer outerInstance, Message msg) {
            synchronized (this) {
                switch (msg.what) {

                    // Sent by stop().
                    case 101:
                        outerInstance.handleStop();
                        break;

                    // Sent by play(); msg.obj carries the boxed prompt id.
                    case 100:
                        outerInstance.createPlayer((Integer) msg.obj);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    private void handleStop() {
        releasePlayer();
        ((HandlerThread) workerThread).quitSafely();
    }

    private void finishPrompt() {
        // The permit goes back first, so a play() blocked in acquireLock can continue even if a
        // later step here fails.
        playLock.release();

        releasePlayer();

        //Assume Success
        state = 6;

        //START: Feedback
        if ((12 == currentPrompt
                || 13 == currentPrompt)
                && !forceAdvance) {

            //Feedback
            currentPrompt = -1;

            // Prompts 12 and 13 are handled as feedback unless forceAdvance is set: currentPrompt
            // is cleared and only feedbackListener is called.
            if (feedbackListener != null) {
                feedbackListener.onFeedbackFinished();
            }

            return;

        }
        //END: Feedback

        if (StringUtils.contains(promptIds, currentPrompt)) {
            // For example, prompt 5 reaches this call, while prompt 24 calls no listener.
            if (playbackListener != null) {
                playbackListener.onPlaybackFinished();
            }
        }
    }

    private void releasePlayer() {
        // State 5 is absent from stopStates, so a player already marked released is not stopped
        // again. Each call has its own try, so a failure in stop() still lets reset() and
        // release() run.
        if ((player != null) && StringUtils.contains(stopStates, this.state)) {
            try {
                player.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                player.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            player = null;
        }
        // Set even when player was null, marking that no player is held.
        state = 5;
    }

    /**
     * Runs on the worker thread, after any queued create, and then ends that thread; a
     * finishPrompt() that is not yet due is dropped, so no listener fires after it.
     */
    public synchronized void stop() {
        handler.obtainMessage(101).sendToTarget();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        // State 4 is in stopStates, so the next release still stops and frees this player.
        state = 4;
        // Returning true tells MediaPlayer the error was handled, so onCompletion is not called
        // for it.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        state = 0;
        startPlayer();
    }

    private void schedulePrompt(final int promptId) {
        currentPrompt = promptId;
        // The finish time is fixed and does not wait for the audio to end: 1500 ms for prompt 13,
        // 1000 ms for prompt 12 and 2000 ms for any other id.
        long playDuration = 2000;

        // Fixed delay after which the prompt is treated as finished
        if(promptId == 13){
            playDuration = 1500;
        }else if(promptId == 12){
            playDuration = 1000;
        }

        // Queued on the worker looper behind the create message that play() sent just before.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishPrompt();
            }
        }, playDuration);
    }

    /**
     * A second call blocks in acquireLock until the previous prompt's finishPrompt returns the
     * permit. While it waits it holds this object's monitor, so stop() also waits.
     */
    public synchronized void play(int promptId) {
        // On interruption it logs and returns without the permit, and play continues.
        acquireLock();
        handler.obtainMessage(100, promptId).sendToTarget();
        schedulePrompt(promptId);
    }


    /**
     * Ids 21 to 33 are the English versions of ids 1 to 13, each being the base id plus 20.
     */
    private void loadPromptIds(Context context) {
        promptResIds.put(1, ResourceUtils.getResourceId(context, "raw", "audio_keepstill"));
        promptResIds.put(2, ResourceUtils.getResourceId(context, "raw", "audio_nodhead"));
        promptResIds.put(3, ResourceUtils.getResourceId(context, "raw", "audio_shakehead"));
        promptResIds.put(4, ResourceUtils.getResourceId(context, "raw", "audio_blinkeye"));
        promptResIds.put(5, ResourceUtils.getResourceId(context, "raw", "audio_openmouth"));
        promptResIds.put(6, ResourceUtils.getResourceId(context, "raw", "audio_lookup"));
        promptResIds.put(7, ResourceUtils.getResourceId(context, "raw", "audio_lookdown"));
        promptResIds.put(8, ResourceUtils.getResourceId(context, "raw", "audio_lookleft"));
        promptResIds.put(9, ResourceUtils.getResourceId(context, "raw", "audio_lookright"));
        promptResIds.put(10, ResourceUtils.getResourceId(context, "raw", "audio_movenear"));
        promptResIds.put(11, ResourceUtils.getResourceId(context, "raw", "audio_movefar"));
        promptResIds.put(12, ResourceUtils.getResourceId(context, "raw", "audio_good"));
        promptResIds.put(13, ResourceUtils.getResourceId(context, "raw", "audio_verygood"));

        //English Prompts
        promptResIds.put(21, ResourceUtils.getResourceId(context, "raw", "audio_keepstill_en"));
        promptResIds.put(22, ResourceUtils.getResourceId(context, "raw", "audio_nodhead_en"));
        promptResIds.put(23, ResourceUtils.getResourceId(context, "raw", "audio_shakehead_en"));
        promptResIds.put(24, ResourceUtils.getResourceId(context, "raw", "audio_blinkeye_en"));
        promptResIds.put(25, ResourceUtils.getResourceId(context, "raw", "audio_openmouth_en"));
        promptResIds.put(26, ResourceUtils.getResourceId(context, "raw", "audio_lookup_en"));
        promptResIds.put(27, ResourceUtils.getResourceId(context, "raw", "audio_lookdown_en"));
        promptResIds.put(28, ResourceUtils.getResourceId(context, "raw", "audio_lookleft_en"));
        promptResIds.put(29, ResourceUtils.getResourceId(context, "raw", "audio_lookright_en"));
        promptResIds.put(30, ResourceUtils.getResourceId(context, "raw", "audio_movenear_en"));
        promptResIds.put(31, ResourceUtils.getResourceId(context, "raw", "audio_movefar_en"));
        promptResIds.put(32, ResourceUtils.getResourceId(context, "raw", "audio_good_en"));
        promptResIds.put(33, ResourceUtils.getResourceId(context, "raw", "audio_verygood_en"));
    }

    // Runs on worker thread
    private void startPlayer() {
        // Runs only from the states listed in startStates and then marks the player as started.
        if (StringUtils.contains(startStates, this.state)) {
            try {
                player.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            this.state = 1;
        }
    }

    private float volume = 1.0f;

    /**
     * The new gain is applied only to players made later in createPlayer, not to one already
     * playing.
     */
    public void setVolume(float gain) {
        this.volume = gain;
    }

    // Runs on worker thread
    private void createPlayer(int promptId) {
        currentPrompt = promptId;

        // Drops any earlier player before making the new one, so at most one MediaPlayer is held.
        if (player != null) {
            try {
                player.reset();
                player.release();
                player = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // An id with no entry in promptResIds fails when unboxed to int, and a null result
            // from create fails on setVolume. Both are caught and logged, and player may stay
            // null.
            player = MediaPlayer.create(this.context, promptResIds.get(promptId));
            player.setVolume(volume, volume);
            player.setOnPreparedListener(this);
            player.setOnErrorListener(this);
            player.setOnCompletionListener(this);
            // Marks the new player as created, which is in stopStates, so finishPrompt will
            // release it.
            state = -1;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "start:" + e.toString());
        }
    }

    private void acquireLock() {
        try {
            playLock.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.e(TAG, "acquire:" + e.toString());
        }
    }

    /**
     * When true, prompts 12 and 13 skip the feedback path and notify playbackListener instead.
     */
    private boolean forceAdvance = false;
}
