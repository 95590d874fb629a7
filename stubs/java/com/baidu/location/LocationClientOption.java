// Stand-in for the Baidu location SDK (a device service, not served by any registry here): the fix comes from the settings in config.properties.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

	public void setCoorType(String coorType) { }
	public void setLocationMode(LocationMode mode) { }
	public void setOpenGps(boolean openGps) { }
	public void setScanSpan(int millis) { }
	public void setIsNeedAddress(boolean needAddress) { }
}
