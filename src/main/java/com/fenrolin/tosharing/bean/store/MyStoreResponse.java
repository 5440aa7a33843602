/*
 * Read-only store profile as Gson parses it, Serializable so it can be passed whole. rank,
 * division and star are ints and stay 0 when the reply leaves them out.
 */
package com.fenrolin.tosharing.bean.store;

import java.io.Serializable;

/** The user's store; type is SHOPKEEPER or AGENCY, and rank, division and star grade a shopkeeper. */
public class MyStoreResponse implements Serializable {
	private String avatar;
	private String name;
	private String description;
	private String type;
	private int rank;
	private int division;
	private int star;

	public String getAvatar() {
		return avatar;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getType() {
		return type;
	}

	public int getRank() {
		return rank;
	}

	public int getDivision() {
		return division;
	}

	public int getStar() {
		return star;
	}
}
