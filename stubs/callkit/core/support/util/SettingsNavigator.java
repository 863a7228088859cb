// Stands in for the call kit's callkit.core.support.util.SettingsNavigator (not served): opens
// the system settings page of this app, so the user can grant the call's permissions.
package callkit.core.support.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SettingsNavigator {
    public static final SettingsNavigator instance = new SettingsNavigator();

    private SettingsNavigator() {
    }

    /**
     * newTask adds FLAG_ACTIVITY_NEW_TASK (needed from a non-activity context).
     */
    public void openAppSettings(Context context, boolean newTask) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
