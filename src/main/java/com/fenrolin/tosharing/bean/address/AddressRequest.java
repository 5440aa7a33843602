/*
 * Write-only request body: every value is set once in the constructor, and Gson sends the private
 * fields under their own names, so the field names are the JSON keys.
 */
package com.fenrolin.tosharing.bean.address;

/** Body for adding, updating or deleting an address; same keys as AddressListResponse without id. */
public class AddressRequest {
	private String name;
	private String tel;
	private String province;
	private String provinceCode;
	private String city;
	private String cityCode;
	private String district;
	private String districtCode;
	private String address;
	private boolean isDefault;

	/**
	 * The arguments are all Strings except the last, so swapping two of them still compiles but
	 * puts the values under the wrong keys.
	 */
	public AddressRequest(String name, String tel, String province, String provinceCode, String city,
						  String cityCode, String district, String districtCode, String address, boolean isDefault) {
		this.name = name;
		this.tel = tel;
		this.province = province;
		this.provinceCode = provinceCode;
		this.city = city;
		this.cityCode = cityCode;
		this.district = district;
		this.districtCode = districtCode;
		this.address = address;
		this.isDefault = isDefault;
	}
}
