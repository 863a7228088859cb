/*
 * Static helpers that read display size, density and orientation from a Context's resources, and
 * get or set one Activity window's brightness through its layout params.
 */
package app.audio;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.WindowManager;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void setBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Changes this window only. Values from 0 to 1 set a level, and a negative value falls
        // back to the system setting.
        lp.screenBrightness = brightness;
        activity.getWindow().setAttributes(lp);
    }

    public static float getBrightness(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Returns the window's override, which is negative when no override is set, not the system
        // brightness.
        return lp.screenBrightness;
    }
}
