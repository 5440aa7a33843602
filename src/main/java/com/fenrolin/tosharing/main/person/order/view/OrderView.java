/*
 * View contract for orders that declares no callbacks.
 */
package com.fenrolin.tosharing.main.person.order.view;

import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface OrderView extends IView {

}
