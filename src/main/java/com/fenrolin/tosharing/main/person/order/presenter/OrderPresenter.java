/*
 * Presenter bound to an OrderView that adds no behavior to BasePresenter.
 */
package com.fenrolin.tosharing.main.person.order.presenter;

import com.fenrolin.tosharing.main.person.order.view.OrderView;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;

public class OrderPresenter extends BasePresenter<OrderView> {

    public OrderPresenter(OrderView view) {
        super(view);
    }

}
