/*
 * Empty view contract for the store management screen; it adds nothing to IView.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.mystore.manage.view2;

import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface MyStoreManageView extends IView {

}
