// Stand-in for the Baidu location SDK (a device service, not served by any registry here): the fix comes from the settings in config.properties.
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkException = 63;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	int locType;
	double latitude, longitude;
	String province, city, district, street, streetNumber;

	public int getLocType() { return locType; }
	public double getLatitude() { return latitude; }
	public double getLongitude() { return longitude; }
	public String getProvince() { return province; }
	public String getCity() { return city; }
	public String getDistrict() { return district; }
	public String getStreet() { return street; }
	public String getStreetNumber() { return streetNumber; }

	public String getAddrStr() {
		return province == null ? null : province + city + district + street + streetNumber;
	}
}
