/*
 * Nested Gson shape of the wish list. The reply's items each wrap an ItemBean with a name, a
 * primary image and SKUs, and each SKU carries a price, a profit and name/value properties. Every
 * class is a read-only holder filled by field name.
 */
package com.fenrolin.tosharing.bean.collection;

import java.util.List;

/** The wish list: each entry wraps one goods item with its SKUs (prices in whole yuan). */
public class CollectionResponse {
	private List<ItemsBean> items;

	public List<ItemsBean> getItems() {
		return items;
	}

	public static class ItemsBean {
		/**
		 * The goods sits one level down under the key item, so a name is read as
		 * getItems().get(i).getItem().getName().
		 */
		private ItemBean item;

		public ItemBean getItem() {
			return item;
		}

		public static class ItemBean {
			private String name;
			private String primaryImage;
			private List<SkusBean> skus;

			public String getName() {
				return name;
			}

			public String getPrimaryImage() {
				return primaryImage;
			}

			public List<SkusBean> getSkus() {
				return skus;
			}

			public static class SkusBean {
				/**
				 * An int, unlike the double money fields in ConfirmResponse and OrderBean.
				 */
				private int price;
				private int profit;
				private List<PropertiesBean> properties;

				public int getPrice() {
					return price;
				}

				public int getProfit() {
					return profit;
				}

				public List<PropertiesBean> getProperties() {
					return properties;
				}

				public static class PropertiesBean {
					private String name;
					private String value;

					public String getName() {
						return name;
					}

					public String getValue() {
						return value;
					}
				}
			}
		}
	}
}
