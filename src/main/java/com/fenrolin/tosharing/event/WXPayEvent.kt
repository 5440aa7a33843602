/*
 * Data class wrapping one number string, compared by value, for pay events.
 */
package com.fenrolin.tosharing.event

data class WXPayEvent(val number: String)
