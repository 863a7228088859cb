/*
 * Stand-in for tcking's GiraffePlayer (tcking.github.com.giraffeplayer, an ijkplayer-based video
 * player that no registry serves). Only the members that the app calls. There is no decoder here:
 * play() keeps the path and title and marks the player as playing; an empty path is reported to
 * the error listener as the real player does for a source it cannot open. Orientation changes go
 * to the ImpFullScreen callback (0 full screen, 1 normal).
 */
package tcking.github.com.giraffeplayer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

public class GiraffePlayer {

    /** Told when the player enters (0) or leaves (1) full screen. */
    public interface ImpFullScreen {
        void setFullScreen(int screen);
    }

    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    /** What an error listener gets for a source that cannot be opened (MediaPlayer's value). */
    public static final int MEDIA_ERROR_UNKNOWN = 1;

    private final Activity activity;
    private Runnable completeListener;
    private OnInfoListener infoListener;
    private OnErrorListener errorListener;
    private ImpFullScreen fullScreen;
    private String url;
    private String title;
    private boolean showNavIcon = true;
    private boolean playing;
    private boolean portrait = true;

    public GiraffePlayer(Activity activity) {
        this.activity = activity;
    }

    public GiraffePlayer onComplete(Runnable listener) {
        this.completeListener = listener;
        return this;
    }

    public GiraffePlayer onInfo(OnInfoListener listener) {
        this.infoListener = listener;
        return this;
    }

    public GiraffePlayer onError(OnErrorListener listener) {
        this.errorListener = listener;
        return this;
    }

    public void setFullScreen(ImpFullScreen fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void play(String url) {
        this.url = url;
        if (url == null || url.length() == 0) {
            playing = false;
            if (errorListener != null) {
                errorListener.onError(MEDIA_ERROR_UNKNOWN, 0);
            }
            return;
        }
        playing = true;
    }

    public GiraffePlayer setTitle(CharSequence title) {
        this.title = title == null ? null : title.toString();
        return this;
    }

    public GiraffePlayer setShowNavIcon(boolean show) {
        this.showNavIcon = show;
        return this;
    }

    public boolean isPlaying() {
        return playing;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowNavIcon() {
        return showNavIcon;
    }

    public void onPause() {
        playing = false;
    }

    public void onResume() {
        if (url != null && url.length() > 0) {
            playing = true;
        }
    }

    public void onDestroy() {
        playing = false;
    }

    /** In full screen, back returns to portrait and is consumed; otherwise it is not. */
    public boolean onBackPressed() {
        if (!portrait) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        portrait = newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE;
        if (fullScreen != null) {
            fullScreen.setFullScreen(portrait ? 1 : 0);
        }
    }
}
