/*
 * Empty class in the order detail package, with no members.
 */
package com.fenrolin.tosharing.main.person.order.detail;

public class OrderDetail {
}
