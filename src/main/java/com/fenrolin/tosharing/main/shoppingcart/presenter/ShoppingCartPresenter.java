/*
 * Cart presenter that adds nothing to BasePresenter beyond binding it to a ShoppingCartView.
 */
package com.fenrolin.tosharing.main.shoppingcart.presenter;

import com.fenrolin.tosharing.main.shoppingcart.view.ShoppingCartView;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;

public class ShoppingCartPresenter extends BasePresenter<ShoppingCartView> {

    public ShoppingCartPresenter(ShoppingCartView view) {
        super(view);
    }
}
