/*
 * Plays an animated GIF decoded with Android's Movie by redrawing it into one reusable bitmap at a
 * fixed delay. The constructor decodes the stream and draws frame 0 as an immutable thumbnail.
 * resume() starts a single-thread scheduled executor that repeatedly computes elapsed time from
 * mStartTime, draws that frame, and hands the same bitmap to the listener, either directly on the
 * executor thread or posted to a Handler. start, stop, resume and seekTo cooperate only through
 * mStartTime and mPauseTime, so playback position survives a pause.
 */
package com.weltenix.wdjn.ui.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.io.InputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MovieGIF implements GifController {
  private static final int DEFAULT_DELAY_MILLIS = 33;
  private final Movie mMovie;
  private final Bitmap mFrameBitmap;
  private final Canvas mCanvas;
  private final Runnable mFrameTicker;
  private Bitmap thumbnail;

  private int mDelayInMillis;
  private FrameListener mListener;
  private Handler mHandler;
  private ScheduledExecutorService mScheduledExecutor;
  private Runnable mFrameNotifier;

  /**
   * Volatile because the executor thread reads it in computeElapsedTime while other threads write
   * it.
   */
  private volatile long mStartTime;
  /**
   * Zero until start, stop or seekTo runs; getCurrentTime treats zero as never paused.
   */
  private long mPauseTime;

  public MovieGIF(InputStream inputStream) {
    this(inputStream, true);
  }

  public MovieGIF(InputStream inputStream, boolean highQualityColor) {
    if (inputStream == null) {
      throw new InputStreamIsNull("the input stream is null");
    }

    // decodeStream returns null when the stream cannot be decoded, which the next check turns into
    // an exception.
    mMovie = Movie.decodeStream(inputStream);
    if (mMovie == null) {
      throw new InputStreamIsEmptyOrUnavailableException("the input steam is empty or unavailable");
    }

    // RGB_565 drops alpha and uses half the memory of ARGB_8888 per pixel.
    Bitmap.Config config = highQualityColor ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
    mFrameBitmap = Bitmap.createBitmap(mMovie.width(), mMovie.height(), config);
    mCanvas = new Canvas(mFrameBitmap);

    mFrameTicker = new Runnable() {
      @Override
      public void run() {
        advanceFrame();
      }
    };

    setFrameDelay(DEFAULT_DELAY_MILLIS);

    createThumbnail();
  }

  private void createThumbnail() {
    mMovie.setTime(0);
    mMovie.draw(mCanvas, 0, 0);
    Bitmap.Config config = mFrameBitmap.getConfig();
    // getConfig can return null for some bitmap formats, so the copy falls back to ARGB_8888.
    if (config == null) {
      config = Bitmap.Config.ARGB_8888;
    }

    // The copy is immutable and independent of mFrameBitmap, so later frames drawn into the canvas
    // do not change it; it stays null if copying fails.
    thumbnail = mFrameBitmap.copy(config, false);
    if (thumbnail == null) {
      Log.e("MovieGIF", "MovieGIF: could not copy a bitmap and create the thumbnail");
    }
  }

  private void drawCurrentFrame() {
    int currentTime = computeElapsedTime();
    mMovie.setTime(currentTime );
    mMovie.draw(mCanvas, 0, 0);
  }

  private void notifyFrameListener() {
    if (mListener == null) {
      return;
    }

    if (mHandler != null) {
      mHandler.post(mFrameNotifier);
    } else {
      deliverFrame();
    }
  }

  private void deliverFrame() {
    // Always passes the same mFrameBitmap, which the next tick redraws in place.
    mListener.onFrame(mFrameBitmap);
  }

  private int computeElapsedTime() {
    int duration = mMovie.duration();
    if (duration == 0) {
      return 0;
    }
    // Wraps elapsed time to loop the animation, e.g. duration 1000 and 2500 ms since mStartTime
    // gives 500.
    return (int) ((SystemClock.uptimeMillis() - mStartTime) % duration);
  }

  private void advanceFrame() {
    drawCurrentFrame();
    notifyFrameListener();
  }

  public void setFrameDelay(int delayInMillis) {
    if (delayInMillis <= 0) {
      throw new IllegalArgumentException("mDelayInMillis must be positive: " + delayInMillis);
    }
    mDelayInMillis = delayInMillis;
  }

  public int getFrameDelay() {
    return mDelayInMillis;
  }

  public void setListener(FrameListener listener) {
    setListener(listener, null);
  }

  public void setListener(FrameListener listener, Handler handler) {
    mListener = listener;
    mHandler = handler;

    if (handler != null) {
      mFrameNotifier = new Runnable() {
        @Override
        public void run() {
          deliverFrame();
        }
      };
    } else {
      mFrameNotifier = null;
    }
  }

  @Override
  public void start() {
    // Setting both times to now makes resume compute a paused span of 0, so playback begins at
    // frame 0; if already running this just restarts from the beginning.
    mStartTime = SystemClock.uptimeMillis();
    mPauseTime = SystemClock.uptimeMillis();

    if (!isRunning()) {
      resume();
    }
  }

  @Override
  public void stop() {
    if (mScheduledExecutor == null) {
      return;
    }

    mPauseTime = SystemClock.uptimeMillis();

    mScheduledExecutor.shutdown();
    boolean interrupted;
    // Waits for any in-flight frame to finish, retrying if interrupted, so no tick runs after stop
    // returns.
    do {
      interrupted = false;
      try {
        mScheduledExecutor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
      } catch (InterruptedException e) {
        interrupted = true;
      }
    } while (interrupted);
    mScheduledExecutor = null;
  }

  @Override
  public boolean isRunning() {
    return mScheduledExecutor != null;
  }

  @Override
  public void resume() {
    if (mScheduledExecutor != null) {
      return;
    }

    // Shifts the start so elapsed time continues from the pause, e.g. start 1000 and pause 1400
    // give 400; resuming at 5000 sets the start to 4600.
    long sleptDuration = mPauseTime - mStartTime;
    mStartTime = SystemClock.uptimeMillis() - sleptDuration;

    mScheduledExecutor = Executors.newSingleThreadScheduledExecutor();
    // The delay is read now, so a later setFrameDelay only applies after the next resume; fixed
    // delay counts from the end of each frame.
    mScheduledExecutor.scheduleWithFixedDelay(mFrameTicker, 0, mDelayInMillis, TimeUnit.MILLISECONDS);
  }

  @Override
  public double getCurrentTime() {
    int duration = mMovie.duration();
    double currentPosition;
    if (isRunning()) {
      currentPosition = computeElapsedTime();
    } else if (duration == 0) {
      currentPosition = 0;
    } else {
      // Before any start or seek both times are 0, giving position 0.
      currentPosition = mPauseTime == 0 ? mStartTime % duration : (mPauseTime - mStartTime) % duration;
    }
    return currentPosition / 1000.0;
  }

  @Override
  public double getDuration() {
    return mMovie.duration() / 1000.0;
  }

  @Override
  public void seekTo(double seconds) {
    if (seconds < 0 || seconds > getDuration()) {
      throw new IllegalArgumentException(
          "seconds must be in the range of the gif: 0-" + getDuration() + ": " + seconds);
    }
    // Makes elapsed time equal the requested position, e.g. 1.5 gives 1500 ms; mPauseTime is set
    // so a stopped player reports and resumes from that position.
    mStartTime = SystemClock.uptimeMillis() - (long) (seconds * 1000);
    mPauseTime = SystemClock.uptimeMillis();
  }

  public interface FrameListener {
    void onFrame(Bitmap bitmap);
  }

  public static class InputStreamIsNull extends NullPointerException {
    public InputStreamIsNull() {
    }

    public InputStreamIsNull(String message) {
      super(message);
    }
  }

  public static class InputStreamIsEmptyOrUnavailableException extends RuntimeException {
    public InputStreamIsEmptyOrUnavailableException() {
    }

    public InputStreamIsEmptyOrUnavailableException(String message) {
      super(message);
    }
  }

  public Bitmap getThumbnail() {
    return thumbnail;
  }
}
