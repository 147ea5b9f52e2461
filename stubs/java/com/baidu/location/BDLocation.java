// Stand-in for the Baidu location SDK (com.baidu.location), a device service: only what the app calls.
package com.baidu.location;

/**
 * One location fix: its city and district names.
 */
public class BDLocation {
	private final String city;
	private final String district;

	public BDLocation(String city, String district) {
		this.city = city;
		this.district = district;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
