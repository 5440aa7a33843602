/*
 * Fetches one page of items that match a name query and hands the whole response to the bound
 * SearchListView. search builds ShelvesSortApi from the shared RetrofitManager Retrofit instance,
 * and subscribe pairs that call with a ResponseCallback that also receives the view.
 */
package com.fenrolin.tosharing.main.mainpage.search.list.activity.presenter;

import com.fenrolin.tosharing.bean.storeshelves.ShelvesSortResponse;
import com.fenrolin.tosharing.main.mainpage.search.list.activity.view.SearchListView;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.api2.ShelvesSortApi;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.ResponseCallback;
import com.fenrolin.tosharing.sharingmodule.network.RetrofitManager;

/**
 * Presenter bound to SearchListView: one page of the items whose name matches the query.
 */
public class SearchListPresenter extends BasePresenter<SearchListView> {
    public SearchListPresenter(SearchListView view) {
        super(view);
    }

    public void search(int limit, String itemName) {
        // The request always starts at offset 0, with sort and category left null. This follows
        // the argument order MainSearchPresenter uses for listItems, so only the first limit
        // matches are returned.
        subscribe(RetrofitManager.getInstance().getRetrofit().create(ShelvesSortApi.class)
                .listItems(limit, 0, null, itemName, null), new ResponseCallback<BaseResponse<ShelvesSortResponse>>(view) {
            @Override
            public void onSuccess(BaseResponse<ShelvesSortResponse> data) {
                // If the view is null when the response arrives, the data is dropped rather than
                // dereferenced.
                if (view != null) {
                    view.showItems(data);
                }
            }
        });
    }
}
