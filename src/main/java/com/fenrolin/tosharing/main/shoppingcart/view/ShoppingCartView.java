/*
 * View contract for the cart screen; it declares no methods beyond those of IView.
 */
package com.fenrolin.tosharing.main.shoppingcart.view;

import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface ShoppingCartView extends IView {
}
