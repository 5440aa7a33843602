/*
 * Data class wrapping one number string, compared by value, for login events.
 */
package com.fenrolin.tosharing.event

data class WXLoginEvent(val number: String)
