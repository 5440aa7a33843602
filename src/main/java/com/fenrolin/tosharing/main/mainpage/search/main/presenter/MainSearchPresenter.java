/*
 * Queries items by name for a MainSearchView. search builds ShelvesSortApi from the shared
 * RetrofitManager Retrofit instance and subscribes listItems with a raw ResponseCallback. On
 * success the view is cast to ShelvesSortView and given the response; on error the message goes to
 * showError.
 */
package com.fenrolin.tosharing.main.mainpage.search.main.presenter;

import com.fenrolin.tosharing.main.mainpage.search.main.view.MainSearchView;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.api2.ShelvesSortApi;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.view.ShelvesSortView;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.ResponseCallback;
import com.fenrolin.tosharing.sharingmodule.network.RetrofitManager;

public class MainSearchPresenter extends BasePresenter<MainSearchView> {

    public MainSearchPresenter(MainSearchView view) {
        super(view);
    }

    /**
     * Requests items through ShelvesSortApi. limit, offset, sort, itemName and categoryCode are
     * passed to listItems unchanged.
     */
    public void search(int limit, int offset, String sort, final String itemName,
                       String categoryCode) {
        ShelvesSortApi itemsApi = RetrofitManager.getInstance()
                .getRetrofit()
                .create(ShelvesSortApi.class);
        // ResponseCallback is used as a raw type here, so onSuccess receives Object, and the
        // response is cast to BaseResponse before it is handed on.
        subscribe(itemsApi.listItems(limit, offset, sort, itemName, categoryCode), new ResponseCallback(view) {
            @Override
            public void onSuccess(Object data) {
                ((ShelvesSortView) MainSearchPresenter.this.view).showItems((BaseResponse) data);
            }

            @Override
            public void onError(String msg) {
                MainSearchPresenter.this.view.showError(msg);
            }
        });
    }

}
