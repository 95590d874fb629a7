// Stand-in for the Baidu location SDK (a device service, not served by any registry here): the fix comes from the settings in config.properties.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
