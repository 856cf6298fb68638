// Stand-in for AMap's location SDK: a fix (or a failure) reported by AMapLocationClient.
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {
	public static final int LOCATION_SUCCESS = 0;
	public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
	public static final int ERROR_CODE_FAILURE_NOWIFIANDAP = 13;
	public static final int LOCATION_TYPE_GPS = 1;
	public static final int LOCATION_TYPE_WIFI = 5;

	private int errorCode;
	private String errorInfo = "success";
	private Address address;

	public AMapLocation(Location fix, Address address) {
		super(fix);
		this.address = address;
	}

	public AMapLocation(int errorCode, String errorInfo) {
		super("lbs");
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public String getLocationDetail() {
		return errorInfo;
	}

	public int getLocationType() {
		return "gps".equalsIgnoreCase(getProvider()) ? LOCATION_TYPE_GPS : LOCATION_TYPE_WIFI;
	}

	public String getAddress() {
		if (address == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			sb.append(address.getAddressLine(i));
		}
		return sb.toString();
	}

	public String getCountry() {
		return address == null ? "" : nonNull(address.getCountryName());
	}

	public String getProvince() {
		return address == null ? "" : nonNull(address.getAdminArea());
	}

	public String getCity() {
		return address == null ? "" : nonNull(address.getLocality());
	}

	public String getDistrict() {
		return address == null ? "" : nonNull(address.getSubLocality());
	}

	public String getStreet() {
		return address == null ? "" : nonNull(address.getThoroughfare());
	}

	public String getStreetNum() {
		return address == null ? "" : nonNull(address.getSubThoroughfare());
	}

	/**
	 * Always empty in this stub, whereas AMap gives the city's code.
	 */
	public String getCityCode() {
		return "";
	}

	/**
	 * Filled from the geocoder's postal code, whereas AMap's ad code is an administrative area
	 * code.
	 */
	public String getAdCode() {
		return address == null ? "" : nonNull(address.getPostalCode());
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
