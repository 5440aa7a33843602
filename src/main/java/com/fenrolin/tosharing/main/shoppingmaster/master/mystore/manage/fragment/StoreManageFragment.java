/*
 * Paged list of the shopkeeper's store items, shown below a white spacer header, where each row
 * can be pinned, unpinned or removed. Loading goes through MyStoreListPresenter with the session's
 * auth header and release reference, and showItems appends each page and chooses between the empty
 * view, more paging, and end of list. A pin moves the chosen item to the top locally, while an
 * unpin or the "up_goods_then_refresh" event clears the list and reloads it. Removals are counted
 * in pageOffset so the next page request starts earlier. The event listener is registered in
 * initViews and removed in onDestroyView.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.mystore.manage.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.store.MyStoreListResponse;
import com.fenrolin.tosharing.main.shoppingmaster.master.mystore.manage.listitem.MyStoreItemViewHolder;
import com.fenrolin.tosharing.main.shoppingmaster.master.mystore.manage.presenter.MyStoreListPresenter;
import com.fenrolin.tosharing.main.shoppingmaster.master.mystore.manage.view.MyStoreListView;
import com.fenrolin.tosharing.sharingmodule.event.EventDispatcher;
import com.fenrolin.tosharing.sharingmodule.event.EventListener;
import com.fenrolin.tosharing.sharingmodule.list.ListFragment;
import com.fenrolin.tosharing.sharingmodule.list.ListPresenter;
import com.fenrolin.tosharing.sharingmodule.loading.LoadingDialog;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.util.DensityUtils;
import com.fenrolin.tosharing.util.LogUtils;
import com.fenrolin.tosharing.util.UserSession;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class StoreManageFragment extends ListFragment<MyStoreListResponse.ItemsBean> implements MyStoreListView,
        MyStoreItemViewHolder.OnDownClickListener, MyStoreItemViewHolder.OnTopClickListener, EventListener {
    private static final String TAG = "StoreManageFragment";

    /**
     * Item whose pin request is pending. onPinned reinserts this object at the top, and it is null
     * while an unpin is pending.
     */
    private MyStoreListResponse.ItemsBean selectedItem;
    /**
     * Holds only the most recently created view holder. Every holder gets this fragment as its pin
     * and remove listener.
     */
    private MyStoreItemViewHolder itemHolder;
    private LoadingDialog loadingDialog;
    /**
     * Number of items removed since the last full reload. loadNextPage subtracts it from offset
     * because each removal shifts later server items one place forward, e.g. offset 20 after two
     * removals requests from 18.
     */
    private int pageOffset = 0;

    public static StoreManageFragment newInstance() {
        Bundle args = new Bundle();
        StoreManageFragment fragment = new StoreManageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        EventDispatcher.getInstance().addListener(this);

        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {

            @Override
            public View onCreateView(ViewGroup parent) {

                View view = new View(activity);
                // Builds a white spacer 22dp high that spans the full width.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activity, 22)));
                view.setBackgroundResource(R.color.white);

                return view;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
    }

    @Override
    protected int getDividerColor() {

        // The dividers are white and 16dp thick, so they match the white header spacer.
        return getResources().getColor(R.color.white);
    }

    @Override
    protected int getDividerSize() {

        return DensityUtils.dp2px(activity, 16);
    }

    @Override
    protected com.jude.easyrecyclerview.adapter.BaseViewHolder<MyStoreListResponse.ItemsBean> createViewHolder(ViewGroup parent, int viewType) {

        itemHolder = new MyStoreItemViewHolder(parent);
        itemHolder.setTopListener(this);
        itemHolder.setDownListener(this);
        return itemHolder;
    }

    @Override
    protected boolean isRefreshEnabled() {
       // Pull-to-refresh is off. onRefresh is still called directly by onUnpinned and update to
       // reload the list.
       return false;
    }

    @Override
    protected ListPresenter createListPresenter() {
        return new MyStoreListPresenter(this);
    }

    @Override
    protected void onItemClick(int position) {

    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        // The dialog is created once and shown only if it is not already visible, so repeated
        // refreshes reuse one dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        ((MyStoreListPresenter) presenter)
                .loadItems(UserSession.getAuthHeader(activity),
                        offset,
                        pageSize,
                        UserSession.getReleaseRef(activity),
                        null);
    }

    @Override
    public void loadNextPage() {
        // super.loadNextPage runs first, so the request uses the offset the base class holds after
        // that call, shifted back by pageOffset.
        super.loadNextPage();

        ((MyStoreListPresenter) presenter)
                .loadItems(UserSession.getAuthHeader(activity),
                        offset - pageOffset,
                        pageSize,
                        UserSession.getReleaseRef(activity),
                        null);

        LogUtils.info(TAG, offset+"--"+pageSize);
    }

    @Override
    public void showItems(BaseResponse<MyStoreListResponse> callback) {

        // The loading dialog is closed on every result, whether it is the first page or a later
        // one.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        LogUtils.info(TAG, "load more count" + (callback.getData().getItems() == null ? 0 : callback.getData().getItems().size()));
        // The empty check below uses the adapter count after this append, so an empty page counts
        // as empty only when nothing was loaded before.
        this.adapter.addAll(callback.getData().getItems());

        // Example: the first page returns 0 items and the adapter holds 0, so the progress view is
        // hidden and the empty view is shown.
        if ((callback.getData().getItems() == null || callback.getData().getItems().size() == 0) && adapter.getCount() <= 0) {

            recyclerView.getProgressView().setVisibility(View.GONE);
            recyclerView.showEmpty();
        } else if (callback.getData().getItems() == null || callback.getData().getItems().size() < pageSize || adapter.getCount() == callback.getData().getCount()) {

            // Reached on a page with no list, a page shorter than pageSize, or once the list length
            // equals the server's count; each means the last page has been loaded.
            adapter.stopMore();
        }
    }

    @Override
    public void showError(String error) {

        super.showError(error);

        // Closes the loading dialog after the base class has handled the error.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }



    @Override
    public void onPinned(int position) {

        // The row leaves its old position, and the stored item, marked with sort "1", goes in at
        // index 0. If selectedItem is null, the row is only removed.
        adapter.remove(position);

        if(selectedItem != null) {
            selectedItem.setSort("1");
            adapter.insert(selectedItem, 0);
        }
    }

    @Override
    public void onUnpinned() {

        // Unpinning changes the order on the server, so the list is reloaded rather than patched
        // locally, and earlier deletions no longer shift paging.
        pageOffset = 0;
        adapter.clear();
        onRefresh();
    }

    @Override
    public void onDeleted(int position) {

        // Counts the removal for paging, then drops the row locally instead of reloading the list.
        pageOffset ++;

        adapter.remove(position);

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // Shows the empty view once the last row is gone.
        if(adapter.getCount() == 0){
            recyclerView.showEmpty();
        }
    }

    @Override
    public void onTopClick(MyStoreListResponse.ItemsBean item, int position) {

        // Sort "0" means the item is not pinned, so the tap pins it. Any other value, including
        // the "1" set by onPinned, unpins it. sort must be non-null, because switching on a null
        // String throws NullPointerException.
        String sort = item.getSort();

        switch (sort){

            case "0":

                // Kept so onPinned can reinsert this same object at the top. The row position is
                // sent to the presenter along with the item code.
                selectedItem = item;

                ((MyStoreListPresenter) presenter)
                        .pinItem(UserSession.getAuthHeader(activity), item.getItem().getCode(), position);
                break;

            default:

                selectedItem = null;

                ((MyStoreListPresenter) presenter)
                        .unpinItem(UserSession.getAuthHeader(activity), item.getItem().getCode());
                break;
        }
    }
    @Override
    public void onDownClick(MyStoreListResponse.ItemsBean item, int position) {

        // The dialog stays up during the removal and is closed in onDeleted or showError.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        ((MyStoreListPresenter) presenter)
                .deleteItem(UserSession.getAuthHeader(activity), item.getItem().getCode(), position);
    }

    @Override
    public void onDestroyView() {

        // Closes the dialog and unregisters the listener before the views are destroyed, so events
        // no longer reach this fragment.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        EventDispatcher.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void update(String event, String key) {

        switch (event){

            case "up_goods_then_refresh":

                // Runs the same full reload as onUnpinned when this event is dispatched. Other
                // events are ignored.
                pageOffset = 0;
                adapter.clear();
                onRefresh();

                break;
        }
    }
}
