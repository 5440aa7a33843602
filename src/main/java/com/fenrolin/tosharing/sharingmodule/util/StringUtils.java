package com.fenrolin.tosharing.sharingmodule.util;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * True for null or zero length; a string of only spaces counts as not empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
