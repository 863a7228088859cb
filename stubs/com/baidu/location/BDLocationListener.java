/*
 * Stand-in for Baidu's location SDK (com.baidu.location), which no registry serves: the listener
 * that a LocationClient hands each fix to.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
