/*
 * Order list reply: count drives paging, and items holds this page's orders. Each ItemsBeanX is
 * one order with a status, a type, a stock type, two timestamps, four money figures, a receiver
 * and its goods lines. The order and every class nested in it are Serializable; the page wrapper
 * OrderBean itself is not.
 */
package com.fenrolin.tosharing.bean.order;

import java.io.Serializable;
import java.util.List;

/** One page of orders; each order is passed to its detail screen as a Serializable extra. */
public class OrderBean {
	/**
	 * Total number of orders on the server, not items.size().
	 */
	private int count;
	private List<ItemsBeanX> items;

	public int getCount() {
		return count;
	}

	public List<ItemsBeanX> getItems() {
		return items;
	}

	/** One order; money in yuan, times in microseconds since the epoch. */
	public static class ItemsBeanX implements Serializable {
		private String code;
		private String status;
		private String type;
		private String stockType;
		/**
		 * A long, because microsecond values overflow an int. Divide by 1000 to get milliseconds,
		 * for example 5000000 becomes 5000 ms.
		 */
		private long createdAt;
		/**
		 * Left at 0 when the reply has no paidAt key.
		 */
		private long paidAt;
		/**
		 * The four amounts are stored exactly as sent; nothing here checks that payableValue
		 * equals itemValue plus shippingValue.
		 */
		private double itemValue;
		private double shippingValue;
		private double payableValue;
		private double paidValue;
		/**
		 * Its type must be Serializable like every other nested type, or serialising the order
		 * throws NotSerializableException.
		 */
		private ReceiverBean receiver;
		private List<ItemsBean> items;

		public String getCode() {
			return code;
		}

		public String getStatus() {
			return status;
		}

		public String getType() {
			return type;
		}

		public String getStockType() {
			return stockType;
		}

		public long getCreatedAt() {
			return createdAt;
		}

		public long getPaidAt() {
			return paidAt;
		}

		public double getItemValue() {
			return itemValue;
		}

		public double getShippingValue() {
			return shippingValue;
		}

		public double getPayableValue() {
			return payableValue;
		}

		public double getPaidValue() {
			return paidValue;
		}

		public ReceiverBean getReceiver() {
			return receiver;
		}

		public List<ItemsBean> getItems() {
			return items;
		}

		/**
		 * Receiver snapshot kept on the order. It holds only the province, city and district
		 * names, without the codes that AddressListResponse carries.
		 */
		public static class ReceiverBean implements Serializable {
			private String name;
			private String tel;
			private String province;
			private String city;
			private String district;
			private String address;

			public String getName() {
				return name;
			}

			public String getTel() {
				return tel;
			}

			public String getProvince() {
				return province;
			}

			public String getCity() {
				return city;
			}

			public String getDistrict() {
				return district;
			}

			public String getAddress() {
				return address;
			}
		}

		/**
		 * One goods line with a unit price, a profit and a quantity. It has the same shape as
		 * ConfirmResponse.OrdersBean.ItemsBean but is Serializable, so it can travel with the
		 * order.
		 */
		public static class ItemsBean implements Serializable {
			private String image;
			private String name;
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
			 * Serializable for the same reason; holds one chosen option as a name and a value.
			 */
			public static class PropertiesBean implements Serializable {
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
