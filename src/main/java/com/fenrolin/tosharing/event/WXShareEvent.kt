/*
 * Data class wrapping one number string, compared by value, for share events.
 */
package com.fenrolin.tosharing.event

data class WXShareEvent(val number: String)
