/*
 * Callback contract for the search result screen; it receives the complete BaseResponse wrapper,
 * not only the list of items.
 */
package com.fenrolin.tosharing.main.mainpage.search.list.activity.view;

import com.fenrolin.tosharing.bean.storeshelves.ShelvesSortResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.IView;

/**
 * View contract for the search result list.
 */
public interface SearchListView extends IView {

    void showItems(BaseResponse<ShelvesSortResponse> items);
}
