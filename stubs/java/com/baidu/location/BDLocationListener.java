// Stand-in for the Baidu location SDK listener: receives one fix from the stand-in LocationClient.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
