/*
 * Holds one mutable static VPN direction setting, initially Type_Choose, that any code can read or
 * replace.
 */
package com.weltenix.wdjn;

import com.weltenix.wdjn.data.VpnProfile;

public class TowardsTypeHolder {
    public static VpnProfile.VpnTowardsType towardsType = VpnProfile.VpnTowardsType.Type_Choose;
}
