/*
 * View contract for the unsent-order screen; it adds nothing to IView.
 */
package com.fenrolin.tosharing.main.person.order.detail.unsent.view;

import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface UnSendView extends IView {
}
