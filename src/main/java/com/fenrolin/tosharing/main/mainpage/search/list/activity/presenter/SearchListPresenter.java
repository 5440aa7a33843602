package com.fenrolin.tosharing.main.mainpage.search.list.activity.presenter;

import com.fenrolin.tosharing.main.mainpage.search.list.activity.view.SearchListView;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;

/**
 * Presenter bound to SearchListView; all of its behaviour comes from BasePresenter.
 */
public class SearchListPresenter extends BasePresenter<SearchListView> {
    public SearchListPresenter(SearchListView view) {
        super(view);
    }

}
