/*
 * Page of goods with a count for paging. Each item carries a code, name, image, status, sold
 * total, SKUs with whole-number price and profit, and an inStore flag.
 */
package com.fenrolin.tosharing.bean.storeshelves;

import java.util.List;

/** One page of goods that can be put on the shelf; inStore is set here once the store holds the item. */
public class PowerGoodsResponse {
	private int count;
	private List<ItemsBean> items;

	public int getCount() {
		return count;
	}

	public List<ItemsBean> getItems() {
		return items;
	}

	public static class ItemsBean {
		private String code;
		private String name;
		private String primaryImage;
		private String status;
		private int soldQuantityTotal;
		private List<SkusBean> skus;
		/**
		 * A plain field, so Gson also reads an inStore key if the reply has one; otherwise it
		 * stays false until setInStore is called.
		 */
		private boolean inStore;

		public String getCode() {
			return code;
		}

		public String getName() {
			return name;
		}

		public String getPrimaryImage() {
			return primaryImage;
		}

		public String getStatus() {
			return status;
		}

		public int getSoldQuantityTotal() {
			return soldQuantityTotal;
		}

		public List<SkusBean> getSkus() {
			return skus;
		}

		public boolean isInStore() {
			return inStore;
		}

		/**
		 * Returns this so calls can be chained, for example item.setInStore(true).getCode().
		 */
		public ItemsBean setInStore(boolean inStore) {
			this.inStore = inStore;
			return this;
		}

		public static class SkusBean {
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
