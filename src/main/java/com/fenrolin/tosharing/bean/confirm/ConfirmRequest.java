/*
 * Request body for the checkout preview, built once through the constructor and serialised by Gson
 * field by field. ReceiverBean and CouponRefsBean have no fields, so an instance of either goes
 * out as an empty JSON object.
 */
package com.fenrolin.tosharing.bean.confirm;

import java.util.List;

/** Checkout preview request; null fields are left out of the JSON by Gson. */
public class ConfirmRequest {
	private String payMethod;
	private ReceiverBean receiver;
	private String ref;
	private String source;
	private String note;
	private String shareRef;
	private String activityCode;
	private String groupCode;
	private List<CouponRefsBean> couponRefs;
	private List<ItemsBean> items;

	public ConfirmRequest(String payMethod, ReceiverBean receiver, String ref, String source, String note,
						  String shareRef, String activityCode, String groupCode, List<CouponRefsBean> couponRefs,
						  List<ItemsBean> items) {
		this.payMethod = payMethod;
		this.receiver = receiver;
		this.ref = ref;
		this.source = source;
		this.note = note;
		this.shareRef = shareRef;
		this.activityCode = activityCode;
		this.groupCode = groupCode;
		this.couponRefs = couponRefs;
		this.items = items;
	}

	/** Sent empty for the preview. */
	public static class ReceiverBean {
	}

	/** No coupon is ever chosen, so the list is always empty. */
	public static class CouponRefsBean {
	}

	/** One entry of the web page's checkout "skus" array. */
	public static class ItemsBean {
		/**
		 * With no constructor or setters, code and quantity are set only when Gson builds this
		 * bean from JSON.
		 */
		private String code;
		/**
		 * Number of units of the SKU named by code.
		 */
		private int quantity;
	}
}
