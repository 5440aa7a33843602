/*
 * Tracking result as Gson reads it: the carrier, the waybill code, and a list of steps, each
 * holding a time string and a station text.
 */
package com.fenrolin.tosharing.bean.logistical;

import java.io.Serializable;
import java.util.List;

/** Carrier name, waybill code and tracking steps, oldest first; passed on as a Serializable extra. */
public class Logistical implements Serializable {
	private String name;
	private String code;
	private List<TracesBean> traces;

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public List<TracesBean> getTraces() {
		return traces;
	}

	public static class TracesBean implements Serializable {
		/**
		 * Kept as the server's string and not parsed into a time.
		 */
		private String acceptTime;
		private String acceptStation;

		public String getAcceptTime() {
			return acceptTime;
		}

		public String getAcceptStation() {
			return acceptStation;
		}
	}
}
