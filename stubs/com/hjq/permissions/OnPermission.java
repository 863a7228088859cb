/*
 * Stand-in for XXPermissions (com.hjq.permissions), which no registry serves: the callback of a
 * permission request.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /** Some or all of the asked permissions are held; all tells which. */
    void hasPermission(List<String> granted, boolean all);

    /** Some permissions are not held; never is false here, as nobody is asked. */
    void noPermission(List<String> denied, boolean never);
}
