// Stand-in for the Baidu location SDK's BDLocationListener (com.baidu.location, not served on
// Maven Central): receives the fixes of a LocationClient.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
