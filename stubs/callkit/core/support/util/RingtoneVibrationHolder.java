// Stands in for the call kit's callkit.core.support.util.RingtoneVibrationHolder (not served):
// the ringtone player and vibrator of an incoming call, shared so any screen can stop them.
package callkit.core.support.util;

import android.media.MediaPlayer;
import android.os.Vibrator;

public class RingtoneVibrationHolder {
    public static MediaPlayer player;
    public static Vibrator vibrator;
}
