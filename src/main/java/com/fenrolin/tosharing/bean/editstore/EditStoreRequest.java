/*
 * Write-only body built in one constructor call; Gson sends the three private fields under their
 * own names.
 */
package com.fenrolin.tosharing.bean.editstore;

/** Body of the store update: avatar URL, store name and description. */
public class EditStoreRequest {
	private String avatar;
	private String name;
	private String description;

	public EditStoreRequest(String avatar, String name, String description) {
		this.avatar = avatar;
		this.name = name;
		this.description = description;
	}
}
