// Stands in for com.hjq.permissions.OnPermission of the XXPermissions library (not on Maven Central).
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /** Called with the permissions held; isAll is true when every asked one is held. */
    void hasPermission(List<String> granted, boolean isAll);

    /** Called with the permissions not held; quick is true when they were refused for good. */
    void noPermission(List<String> denied, boolean quick);
}
