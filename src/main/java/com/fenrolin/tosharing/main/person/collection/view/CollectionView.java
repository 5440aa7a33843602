/*
 * Contract the wish-list screen implements; beyond IView, it receives the whole wrapped response
 * when a load succeeds.
 */
package com.fenrolin.tosharing.main.person.collection.view;

import com.fenrolin.tosharing.bean.collection.CollectionResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface CollectionView extends IView {
  void onSuccess(BaseResponse<CollectionResponse> response);
}
