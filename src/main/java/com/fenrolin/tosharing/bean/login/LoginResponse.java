/*
 * Login reply holding the token and one customer. The customer's name, avatar and region have
 * setters, so a kept copy can be updated in place, and setCustomer replaces the customer as a
 * whole. Both classes are Serializable, so the whole object graph can be written out together.
 */
package com.fenrolin.tosharing.bean.login;

import java.io.Serializable;

/** Login reply: the bearer token and the customer it belongs to; kept in a Bundle and in preferences. */
public class LoginResponse implements Serializable {
	private String token;
	private CustomerBean customer;

	public String getToken() {
		return token;
	}

	public CustomerBean getCustomer() {
		return customer;
	}

	public void setCustomer(CustomerBean customer) {
		this.customer = customer;
	}

	/**
	 * Must stay Serializable along with its parent. A non-Serializable field here would make
	 * serialising the LoginResponse throw NotSerializableException.
	 */
	public static class CustomerBean implements Serializable {
		private String id;
		private String tel;
		private String name;
		private String avatar;
		private String type;
		private boolean parentUpdated;
		private String region;

		public String getId() {
			return id;
		}

		public String getTel() {
			return tel;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getType() {
			return type;
		}

		public boolean isParentUpdated() {
			return parentUpdated;
		}

		public String getRegion() {
			return region;
		}

		public void setRegion(String region) {
			this.region = region;
		}
	}
}
