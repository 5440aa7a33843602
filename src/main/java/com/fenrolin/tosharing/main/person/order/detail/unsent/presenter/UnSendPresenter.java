/*
 * Presenter for the unsent-order screen; it only passes its view to BasePresenter and adds no
 * requests or state.
 */
package com.fenrolin.tosharing.main.person.order.detail.unsent.presenter;

import com.fenrolin.tosharing.main.person.order.detail.unsent.view.UnSendView;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;

public class UnSendPresenter extends BasePresenter<UnSendView> {
    public UnSendPresenter(UnSendView unSendView) {
        super(unSendView);
    }
}
