/*
 * Marker view contract for the search screen, adding nothing to IView.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.search.view;

import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface SearchView extends IView {

}
