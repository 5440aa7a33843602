/*
 * The callback contract the cancel presenter uses to report a successful cancellation.
 */
package com.fenrolin.tosharing.main.person.order.detail.unpay.view;

import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface CancelOrderView extends IView {

    public void cancelOrderSuccess();
}
