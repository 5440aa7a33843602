/*
 * Fetches the wish list for a CollectionView. loadCollection creates the API from the shared
 * Retrofit instance and hands its Observable to subscribe along with a callback. The callback
 * routes a result to view.onSuccess and an error message to view.showError.
 */
package com.fenrolin.tosharing.main.person.collection.presenter;

import com.fenrolin.tosharing.bean.collection.CollectionResponse;
import com.fenrolin.tosharing.main.person.collection.api.CollectionApi;
import com.fenrolin.tosharing.main.person.collection.view.CollectionView;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.ResponseCallback;
import com.fenrolin.tosharing.sharingmodule.network.RetrofitManager;

public class CollectionPresenter extends BasePresenter<CollectionView> {
  public CollectionPresenter(CollectionView view) {
    super(view);
  }

  public void loadCollection(String auth) {
    subscribe(RetrofitManager.getInstance()
            .getRetrofit()
            .create(CollectionApi.class)
            .getWishList(auth), new ResponseCallback(view) {
      @Override public void onSuccess(Object data) {
        // The view may be null by the time the response arrives, and then the result is dropped
        // instead of delivered.
        if (CollectionPresenter.this.view != null) {
          // The cast matches the element type that getWishList's Observable emits.
          CollectionPresenter.this.view.onSuccess((BaseResponse<CollectionResponse>) data);
        }
      }

      @Override public void onFailure(String errorMsg) {
        if (CollectionPresenter.this.view != null) {
          CollectionPresenter.this.view.showError(errorMsg);
        }
      }
    });
  }
}
