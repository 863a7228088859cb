package snake;

/**
 * Version of the liveness SDK, as hispLiveManager reports it.
 */
public class snake_2 {
    public static String siv() {
        return LivenessSession.getSdkVersion();
    }
}
