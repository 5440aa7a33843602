/*
 * Mutable pair of a text and a code; its fields are public alongside their accessors and default
 * to null and 0.
 */
package com.fenrolin.tosharing.sharingmodule.base;

public class ValueHolder {
    public String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int code;
}
