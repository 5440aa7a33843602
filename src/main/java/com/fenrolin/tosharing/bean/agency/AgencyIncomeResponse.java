/*
 * Page of income-change rows as Gson reads it: count drives paging, and items holds this page's
 * rows, each a text line and a timestamp.
 */
package com.fenrolin.tosharing.bean.agency;

import java.util.List;

/** One page of income changes; count is the total over all pages. */
public class AgencyIncomeResponse {
	/**
	 * Total number of rows across all pages, not items.size().
	 */
	private int count;
	private List<ItemsBean> items;

	public int getCount() {
		return count;
	}

	public List<ItemsBean> getItems() {
		return items;
	}

	public static class ItemsBean {
		private String text;
		/** Microseconds since the epoch. */
		private long createdAt;

		public String getText() {
			return text;
		}

		public long getCreatedAt() {
			return createdAt;
		}
	}
}
