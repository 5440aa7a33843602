/*
 * Lists the store's goods page by page, with pull-to-refresh turned off. onRefresh and
 * loadNextPage run the ListFragment version first. They then ask StoreItemsPresenter for a page
 * using the inherited offset and pageSize, the session auth header and the release ref, so any
 * change the super call makes is used. The page comes back in showGoodsList, which appends the
 * items and then shows the empty state or stops paging. Each row is a GoodsItemHolder, and clicks
 * do nothing.
 */
package com.fenrolin.tosharing.main.shoppingmaster.items;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.store.MyStoreListResponse;
import com.fenrolin.tosharing.main.shoppingmaster.mystore.goods.item.GoodsItemHolder;
import com.fenrolin.tosharing.main.shoppingmaster.items.presenter.StoreItemsPresenter;
import com.fenrolin.tosharing.main.shoppingmaster.mystore.goods.view.GoodsListView;
import com.fenrolin.tosharing.sharingmodule.list.ListFragment;
import com.fenrolin.tosharing.sharingmodule.list.ListPresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.util.DensityUtils;
import com.fenrolin.tosharing.util.UserSession;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class StoreItemListFragment extends ListFragment<MyStoreListResponse.ItemsBean> implements GoodsListView {
    public static StoreItemListFragment newInstance() {
        Bundle args = new Bundle();
        StoreItemListFragment fragment = new StoreItemListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onItemClick(int position) {

    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected int getDividerColor() {
        // A white divider, 16dp thick, makes the gap between items look like blank space.
        return getResources().getColor(R.color.white);
    }

    @Override
    protected int getDividerSize() {
        return DensityUtils.dp2px(activity, 16.0F);
    }

    @Override
    public void onRefresh() {
        // The last argument, null, goes to the presenter's status parameter.
        super.onRefresh();
        ((StoreItemsPresenter)presenter).loadItems(UserSession.getAuthHeader(activity), offset, pageSize, UserSession.getReleaseRef(activity),null);
    }

    @Override
    public void loadNextPage() {
        super.loadNextPage();
        ((StoreItemsPresenter)presenter).loadItems(UserSession.getAuthHeader(activity), offset, pageSize, UserSession.getReleaseRef(activity),null);
    }

    @Override
    protected BaseViewHolder<MyStoreListResponse.ItemsBean> createViewHolder(ViewGroup parent, int viewType) {
        return new GoodsItemHolder(parent);
    }

    @Override
    protected ListPresenter createListPresenter() {
        return new StoreItemsPresenter(this);
    }

    /**
     * If this page is empty and adapter.getCount() is at most 0, the progress view is hidden. Otherwise,
     * a page with no list, a page shorter than pageSize, or adapter.getCount() equal to the server's
     * count, ends paging.
     * Example: pageSize 10 and 4 items returned means no further page is requested.
     */
    @Override
    public void showGoodsList(BaseResponse<MyStoreListResponse> myStoreListResponseBaseResponse) {
        // Items are appended before the checks, so adapter.getCount() below already counts this
        // page.
        adapter.addAll(myStoreListResponseBaseResponse.getData().getItems());
        if ((myStoreListResponseBaseResponse.getData().getItems() == null || myStoreListResponseBaseResponse.getData().getItems().size() == 0) && adapter.getCount() <= 0) {
            recyclerView.getProgressView().setVisibility(View.GONE);
            recyclerView.showEmpty();
        } else if (myStoreListResponseBaseResponse.getData().getItems() == null || myStoreListResponseBaseResponse.getData().getItems().size() < pageSize || adapter.getCount() == myStoreListResponseBaseResponse.getData().getCount()) {
            // stopMore ends further loadNextPage calls for this list.
            adapter.stopMore();
        }
    }
}
