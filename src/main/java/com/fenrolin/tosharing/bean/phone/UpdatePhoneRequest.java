/*
 * Mutable holder for a phone-number change: the current number with its code, and the new number
 * with its code. The constructor sets all four together, and each one can be read or replaced
 * through its own getter and setter.
 */
package com.fenrolin.tosharing.bean.phone;

public class UpdatePhoneRequest {
	private String tel;
	private String code;
	private String newTel;
	private String newCode;

	public UpdatePhoneRequest(String tel, String code, String newTel, String newCode) {
		this.tel = tel;
		this.code = code;
		this.newTel = newTel;
		this.newCode = newCode;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getNewTel() {
		return newTel;
	}

	public void setNewTel(String newTel) {
		this.newTel = newTel;
	}

	public String getNewCode() {
		return newCode;
	}

	public void setNewCode(String newCode) {
		this.newCode = newCode;
	}
}
