/*
 * Marker view contract for the sort screen, adding nothing to IView.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.view2;

import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface SortView extends IView {

}
