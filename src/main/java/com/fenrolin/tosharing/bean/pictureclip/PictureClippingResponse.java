/*
 * Gson fills avatar with the image name from the reply; there is no setter.
 */
package com.fenrolin.tosharing.bean.pictureclip;

/** Reply of the avatar update: the stored image name. */
public class PictureClippingResponse {
	private String avatar;

	public String getAvatar() {
		return avatar;
	}
}
