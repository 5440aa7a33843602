/*
 * Shows the signed-in user's wish list as a pull-to-refresh list. initViews builds the list and
 * its adapter, registers this activity as the refresh listener and starts the first load. Each
 * refresh asks the presenter to fetch with the session's auth header. The presenter reports back
 * through onSuccess or showError, and both act on the views set up in initViews.
 */
package com.fenrolin.tosharing.main.person.collection;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.collection.CollectionResponse;
import com.fenrolin.tosharing.main.person.collection.adapter.CollectionAdapter;
import com.fenrolin.tosharing.main.person.collection.presenter.CollectionPresenter;
import com.fenrolin.tosharing.main.person.collection.view.CollectionView;
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.util.UserSession;
import com.jude.easyrecyclerview.EasyRecyclerView;

public class CollectionActivity extends BaseActivity
    implements SwipeRefreshLayout.OnRefreshListener, CollectionView {

  private EasyRecyclerView recyclerView;
  private CollectionAdapter adapter;

  @Override protected int getLayoutId() {
    return R.layout.activity_collection;
  }

  /**
   * The presenter comes from createCollectionPresenter, so a subclass can override that method to supply a
   * different CollectionPresenter.
   */
  @Override protected BasePresenter createPresenter() {
    return createCollectionPresenter();
  }

  protected CollectionPresenter createCollectionPresenter() {
    return new CollectionPresenter(this);
  }

  @Override protected void initViews() {
    recyclerView = findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    adapter = new CollectionAdapter(this);
    recyclerView.setAdapterWithProgress(adapter);
    recyclerView.setRefreshListener(this);

    // Loads once on open, so the list fills without the user having to pull down.
    onRefresh();
  }

  @Override protected boolean hasTitleBar() {
    setTitleText("我的收藏");
    return true;
  }

  /**
   * Runs for the first load and for each pull gesture, and reads the auth header from UserSession
   * afresh every time.
   */
  @Override public void onRefresh() {
    ((CollectionPresenter) presenter).loadCollection(UserSession.getAuthHeader(this));
  }

  /**
   * Replaces the rows on screen with the items of the fresh result instead of appending to them.
   */
  @Override public void onSuccess(BaseResponse<CollectionResponse> response) {
    if (adapter != null) {
      adapter.clear();
    }
    adapter.addAll(response.getData().getItems());
  }

  /**
   * Stops the pull-to-refresh spinner after a failed load, on top of the base error handling.
   */
  @Override public void showError(String message) {
    super.showError(message);
    recyclerView.setRefreshing(false);
  }
}
