package com.fenrolin.tosharing.event;

/**
 * Posted when the shopping cart tab is shown, asking the cart page to reload.
 */
public class ShoppingCartRefreshEvent {
}
