// Stand-in for the Baidu location SDK result: a fix and its address parts (null when unknown, as the SDK gives them).
package com.baidu.location;

public class BDLocation {
	double lat, lng;
	String province, city, district, street, streetNumber, addrStr;

	public double getLatitude() { return lat; }
	public double getLongitude() { return lng; }
	public String getProvince() { return province; }
	public String getCity() { return city; }
	public String getDistrict() { return district; }
	public String getStreet() { return street; }
	public String getStreetNumber() { return streetNumber; }
	public String getAddrStr() { return addrStr; }
}
