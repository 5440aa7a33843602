package com.fenrolin.tosharing.main.mainpage.search.list.activity.view;

import com.fenrolin.tosharing.sharingmodule.mvp.IView;

/**
 * View contract for the search result list; it declares nothing beyond IView.
 */
public interface SearchListView extends IView {
}
