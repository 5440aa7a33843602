/*
 * Read-only holder of one saved address as the server sends it. Gson fills the private fields by
 * their names, so renaming a field changes which JSON key it reads. Each region level comes as a
 * display name paired with its code.
 */
package com.fenrolin.tosharing.bean.address;

import java.io.Serializable;

/** One saved delivery address; passed to the edit screen as a Serializable extra. */
public class AddressListResponse implements Serializable {
	private int id;
	private String name;
	private String tel;
	private String province;
	private String provinceCode;
	private String city;
	private String cityCode;
	private String district;
	private String districtCode;
	private String address;
	/**
	 * Gson maps this to the JSON key isDefault; the getter isIsDefault does not affect the
	 * mapping.
	 */
	private boolean isDefault;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}

	public String getProvince() {
		return province;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getDistrict() {
		return district;
	}

	public String getDistrictCode() {
		return districtCode;
	}

	public String getAddress() {
		return address;
	}

	public boolean isIsDefault() {
		return isDefault;
	}
}
