/*
 * Presenter for the search screen; it only hands its SearchView to BasePresenter and adds no
 * behaviour of its own.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.search.presenter;

import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.search.view.SearchView;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;

public class SearchPresenter extends BasePresenter<SearchView>{

    public SearchPresenter(SearchView view) {
        super(view);
    }
}
