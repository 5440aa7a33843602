/*
 * Parsed form of one message from page script: an id, a method name and the raw arguments, with no
 * setters.
 */
package com.fenrolin.tosharing.bean.jsbridge;

import com.google.gson.JsonElement;

/** One call from page script; args is kept as a JSON tree so it re-serialises unchanged. */
public class JsBridge {
	/**
	 * A long, so ids beyond the int range still parse.
	 */
	private long id;
	private String method;
	private JsonElement args;

	public long getId() {
		return id;
	}

	public String getMethod() {
		return method;
	}

	public JsonElement getArgs() {
		return args;
	}
}
