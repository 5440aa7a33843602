/*
 * Empty view contract for the goods shelving screen, adding nothing to IView.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.shelves.view;

import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface UpGoodsView extends IView {
}
