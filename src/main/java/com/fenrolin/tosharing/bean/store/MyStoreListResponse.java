/*
 * Page of store goods as Gson reads it. count drives paging, and each item pairs a sort value with
 * the goods: its code, name, image, sold total and SKU prices.
 */
package com.fenrolin.tosharing.bean.store;

import java.util.List;

/** One page of the goods in a store; sort "0" means not pinned. */
public class MyStoreListResponse {
	private int count;
	private List<ItemsBean> items;

	public int getCount() {
		return count;
	}

	public List<ItemsBean> getItems() {
		return items;
	}

	public static class ItemsBean {
		/**
		 * A String, so compare it with "0" using equals. setSort changes only this local copy;
		 * nothing here sends the change to the server.
		 */
		private String sort;
		private ItemBean item;

		public String getSort() {
			return sort;
		}

		public void setSort(String sort) {
			this.sort = sort;
		}

		public ItemBean getItem() {
			return item;
		}

		public static class ItemBean {
			private String code;
			private String name;
			private String primaryImage;
			private int soldQuantityTotal;
			private List<SkusBean> skus;

			public String getCode() {
				return code;
			}

			public String getName() {
				return name;
			}

			public String getPrimaryImage() {
				return primaryImage;
			}

			public int getSoldQuantityTotal() {
				return soldQuantityTotal;
			}

			public List<SkusBean> getSkus() {
				return skus;
			}

			public static class SkusBean {
				/**
				 * Whole-number price and profit, as in the wish list SKUs.
				 */
				private int price;
				private int profit;

				public int getPrice() {
					return price;
				}

				public int getProfit() {
					return profit;
				}
			}
		}
	}
}
