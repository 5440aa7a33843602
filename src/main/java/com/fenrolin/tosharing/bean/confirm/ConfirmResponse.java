/*
 * Gson-read checkout preview. The top level holds totals for the whole checkout. Each order holds
 * its own totals, type, stock type and note. Each goods line holds its image, name, unit price,
 * profit, quantity and chosen properties. The nested classes mirror the JSON tree one level each
 * and expose only getters.
 */
package com.fenrolin.tosharing.bean.confirm;

import java.util.List;

/** Checkout preview: one order per store with its goods; money in yuan. */
public class ConfirmResponse {
	/**
	 * Top-level figure for the whole preview. Each OrdersBean also carries its own shippingValue.
	 */
	private double shippingValue;
	private double payableValue;
	private List<OrdersBean> orders;

	public double getShippingValue() {
		return shippingValue;
	}

	public double getPayableValue() {
		return payableValue;
	}

	public List<OrdersBean> getOrders() {
		return orders;
	}

	public static class OrdersBean {
		private String type;
		private String stockType;
		private String note;
		/**
		 * Per-order figures, separate from the top-level fields of the same names.
		 */
		private double shippingValue;
		private double payableValue;
		private List<ItemsBean> items;

		public String getType() {
			return type;
		}

		public String getStockType() {
			return stockType;
		}

		public String getNote() {
			return note;
		}

		public double getShippingValue() {
			return shippingValue;
		}

		public double getPayableValue() {
			return payableValue;
		}

		public List<ItemsBean> getItems() {
			return items;
		}

		public static class ItemsBean {
			private String image;
			private String name;
			/**
			 * Unit price as a double, so a value such as 12.5 parses as is.
			 */
			private double itemPrice;
			private double profit;
			private int quantity;
			private List<PropertiesBean> properties;

			public String getImage() {
				return image;
			}

			public String getName() {
				return name;
			}

			public double getItemPrice() {
				return itemPrice;
			}

			public double getProfit() {
				return profit;
			}

			public int getQuantity() {
				return quantity;
			}

			public List<PropertiesBean> getProperties() {
				return properties;
			}

			/**
			 * One chosen option of the line, given as a name and a value.
			 */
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
