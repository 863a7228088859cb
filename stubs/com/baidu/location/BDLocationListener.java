// Stands in for com.baidu.location.BDLocationListener of Baidu's location SDK (not on Maven Central).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
