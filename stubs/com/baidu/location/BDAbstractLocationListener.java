// Stands in for com.baidu.location.BDAbstractLocationListener of Baidu's location SDK (not on Maven
// Central).
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
    @Override
    public abstract void onReceiveLocation(BDLocation location);
}
