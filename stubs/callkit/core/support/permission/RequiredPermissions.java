// Stands in for the call kit's callkit.core.support.permission.RequiredPermissions (a private
// library of the video call module that no registry serves): the permissions a video call needs,
// audio first, then camera.
package callkit.core.support.permission;

import android.Manifest;

public class RequiredPermissions {
    public static final String[] permissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };
}
