/*
 * Read-only target for Gson when the page opens the image viewer: a list of image sources and the
 * position of the one to show first.
 */
package com.fenrolin.tosharing.bean.gallery;

import java.util.List;

/** Arguments of the page's image viewer call; a JS number may arrive as 1.0, so the index is a double. */
public class GalleryBean {
	private double selectedIndex;
	private List<String> imageSource;

	public double getSelectedIndex() {
		return selectedIndex;
	}

	public List<String> getImageSource() {
		return imageSource;
	}
}
