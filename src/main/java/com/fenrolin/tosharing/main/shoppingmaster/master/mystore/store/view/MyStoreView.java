/*
 * Empty view contract for the store screen, adding nothing to IView.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.mystore.store.view;

import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface MyStoreView extends IView {
}
