/*
 * Shows two lists of goods a shopkeeper can put on shelf: a "power" list in a nested list inside
 * the outer list's header, and a paged "paid" list in the fragment's own list. Each list loads in
 * two steps. The goods are fetched, their codes go to updateStoreItems, and onStoreListUpdated
 * marks goods already in the store before it fills the adapter. Tapping a row shows a loading
 * dialog and asks the presenter to change that item's shelf status, and onShelfStatusChanged then
 * redraws the row as in store. powerResponse and paidResponse keep the last loads so these
 * callbacks and header rebinds can reuse them.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.upgoods;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.store.MyStoreListResponse;
import com.fenrolin.tosharing.bean.storeshelves.PowerGoodsResponse;
import com.fenrolin.tosharing.main.shoppingmaster.master.adapter.ShelfItemAdapter;
import com.fenrolin.tosharing.main.shoppingmaster.master.presenter.ShoppingMasterPresenter;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.holder.UpGoodsViewHolder;
import com.fenrolin.tosharing.main.shoppingmaster.master.view.ShoppingMasterView;
import com.fenrolin.tosharing.sharingmodule.list.ListFragment;
import com.fenrolin.tosharing.sharingmodule.list.ListPresenter;
import com.fenrolin.tosharing.sharingmodule.event.EventDispatcher;
import com.fenrolin.tosharing.sharingmodule.loading.LoadingDialog;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.util.DensityUtils;
import com.fenrolin.tosharing.util.LogUtils;
import com.fenrolin.tosharing.util.UserSession;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class UpGoodsFragment extends ListFragment<PowerGoodsResponse.ItemsBean> implements ShoppingMasterView {
    private static final String TAG = "UpGoodsFragment";
    private EasyRecyclerView headerRecyclerView;
    private RecyclerArrayAdapter<PowerGoodsResponse.ItemsBean> powerAdapter;
    private ShelfItemAdapter itemHolder;
    /**
     * Created on the first tap and shared by both lists; showError, onShelfStatusChanged and
     * onDestroyView dismiss it if it is showing.
     */
    private LoadingDialog loadingDialog;
    /**
     * Codes of the last loaded power and paid goods, cleared and rebuilt on each load and passed
     * to updateStoreItems.
     */
    private List<String> powerItemCodes = new ArrayList<>();
    private List<String> paidItemCodes = new ArrayList<>();
    /**
     * Kept so onStoreListUpdated can mark their items and the header bind can replay the power
     * items.
     */
    private BaseResponse<PowerGoodsResponse> powerResponse;
    private BaseResponse<PowerGoodsResponse> paidResponse;

    /**
     * The arguments bundle is empty; the fragment reads its input from UserSession and the
     * presenter.
     */
    public static UpGoodsFragment newInstance() {
        Bundle args = new Bundle();
        UpGoodsFragment fragment = new UpGoodsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // After the base setup, the power goods are requested once with limit 10 and offset 0; the
        // paid list loads through onRefresh and loadNextPage instead.
        super.onViewCreated(view, savedInstanceState);

        // 加载power商品
        ((ShoppingMasterPresenter) presenter).loadShelfItems(UserSession.getAuthHeader(activity), 10, 0);

        // 添加头部视图
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                // Inflated with a null parent, so the XML root's layout params are not applied;
                // headerRecyclerView is captured here for later sizing.
                View itemView = LayoutInflater.from(activity).inflate(R.layout.shelves_header_2, null);
                headerRecyclerView = itemView.findViewById(R.id.header_recyclerView);

                return itemView;
            }

            @Override
            public void onBindView(View headerView) {

                // Runs on every bind of the header: a new powerAdapter is built each time and
                // refilled from powerResponse, so the power rows survive a rebind.
                headerRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
                headerRecyclerView.setAdapter(powerAdapter = new RecyclerArrayAdapter<PowerGoodsResponse.ItemsBean>(activity) {
                    @Override
                    public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

                        // itemHolder is reassigned for every holder made in either list, so it
                        // only points at the most recent one.
                        itemHolder = new ShelfItemAdapter(parent);
                        // Tapping a power row shows the shared dialog and requests a status change
                        // with type "power", the item code and the row position, which
                        // onShelfStatusChanged uses later.
                        itemHolder.setListener(new UpGoodsViewHolder.OnGoodsClickListener() {
                            @Override
                            public void onItemClick(PowerGoodsResponse.ItemsBean goods, int position) {
                                if (loadingDialog == null) {
                                    loadingDialog = new LoadingDialog(activity);
                                }
                                if (!loadingDialog.isShowing()) {
                                    loadingDialog.show();
                                }
                                ((ShoppingMasterPresenter) presenter).changeShelfStatus("power", UserSession.getAuthHeader(activity), goods.getCode(),position);
                            }
                        });

                        return itemHolder;
                    }
                });

                // Replays power goods that loaded before this bind.
                if (powerResponse != null && powerResponse != null && powerResponse.getData() != null) {
                    powerAdapter.addAll(powerResponse.getData().getItems());
                }
                // Adds the static shelves_header layout only if this adapter has no header yet.
                if (powerAdapter.getHeaderCount() == 0) {
                    powerAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                        @Override
                        public View onCreateView(ViewGroup parent) {
                            return LayoutInflater.from(activity).inflate(R.layout.shelves_header, null);
                        }

                        @Override
                        public void onBindView(View headerView) {

                        }
                    });
                }

            }
        });
    }

    /**
     * Builds the rows of the paid list, with the same click handling as the power rows but with
     * type "paid" and the position in the fragment's own adapter.
     */
    @Override
    protected com.jude.easyrecyclerview.adapter.BaseViewHolder<PowerGoodsResponse.ItemsBean> createViewHolder(ViewGroup parent, int viewType) {

        itemHolder = new ShelfItemAdapter(parent);
        itemHolder.setListener(new UpGoodsViewHolder.OnGoodsClickListener() {
            @Override
            public void onItemClick(PowerGoodsResponse.ItemsBean goods, int position) {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(activity);
                }
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                ((ShoppingMasterPresenter) presenter).changeShelfStatus("paid", UserSession.getAuthHeader(activity), goods.getCode(), position);
            }
        });

        return itemHolder;
    }

    @Override
    public void showError(String message) {
        // Runs the base error display, then closes the dialog so a failed request does not leave
        // it showing.
        super.showError(message);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Whole-row clicks do nothing; shelf actions come from the listener set on each row holder.
     */
    @Override
    protected void onItemClick(int position) {

    }

    @Override
    protected boolean isRefreshEnabled() {
        // Pull-to-refresh is turned off for this list.
        return false;
    }

    @Override
    protected int getDividerColor() {
        return Color.WHITE;
    }

    @Override
    protected int getDividerSize() {
        // Zero size, so no visible divider between rows.
        return 0;
    }

    @Override
    protected ListPresenter createListPresenter() {
        // Every ShoppingMasterPresenter cast in this class relies on this return type.
        return new ShoppingMasterPresenter(this);
    }

    @Override
    public void onRefresh() {
        // super runs first, and the request then uses pageSize and offset as they stand after that
        // call.
        super.onRefresh();
        ((ShoppingMasterPresenter) presenter).loadBoughtItems(UserSession.getAuthHeader(activity), pageSize, offset);
        LogUtils.info(TAG, "onRefresh: limit " + pageSize + " offset " + offset);
    }

    @Override
    public void loadNextPage() {
        // Same paid-goods request as onRefresh, for the next page.
        super.loadNextPage();
        ((ShoppingMasterPresenter) presenter).loadBoughtItems(UserSession.getAuthHeader(activity), pageSize, offset);
        LogUtils.info(TAG, "onLoadMore: limit " + pageSize + " offset " + offset);
    }

    @Override
    public void onShelfItemsLoaded(BaseResponse<PowerGoodsResponse> response) {
        // 保存数据
        powerResponse = response;

        // A missing data block is treated like an empty list.
        List<PowerGoodsResponse.ItemsBean> items = powerResponse.getData() == null ? null : powerResponse.getData().getItems();
        if (items != null && items.size() > 0) {

            // 加载成功即加载编号对应的数据
            int height = 0;
            powerItemCodes.clear();
            for (int i = 0; i < items.size(); i++) {
                powerItemCodes.add(items.get(i).getCode());
                // The height is 48 dp for the header plus 146 dp per item, each converted to
                // pixels. For example, 3 items give 48 + 3 × 146 = 486 dp.
                height = DensityUtils.dp2px(activity, 48.0F) + items.size() * DensityUtils.dp2px(activity, 146.0F);
            }

            // headerRecyclerView is set only when the header view is created, so this path relies
            // on that having happened first; updateStoreItems then gets offset 0 and a limit equal
            // to the number of codes.
            headerRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

            ((ShoppingMasterPresenter) presenter).updateStoreItems("power", UserSession.getAuthHeader(activity), 0, powerItemCodes.size(), UserSession.getReleaseRef(activity), powerItemCodes);
        } else {
            // With no power goods, the nested list collapses to zero height.
            headerRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

            if (response != null && response.getData() != null) {
                powerAdapter.addAll(powerResponse.getData().getItems());
            }
        }
    }

    @Override
    public void onBoughtItemsLoaded(BaseResponse<PowerGoodsResponse> response) {
        // A null item list is logged as size 0.
        LogUtils.info(TAG, "paid size:" + (response.getData().getItems() == null ? 0 : response.getData().getItems().size()));

        paidResponse = response;
        // The codes cover this page only and are not gathered across pages.
        paidItemCodes.clear();

        List<PowerGoodsResponse.ItemsBean> items = paidResponse.getData().getItems();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                paidItemCodes.add(items.get(i).getCode());
            }
            // updateStoreItems gets offset 0, limit pageSize and just this page's codes; the rows
            // are added later in onStoreListUpdated.
            LogUtils.info(TAG, "paid itemCodes size " + paidItemCodes.size() + "offset " + offset + " limit " + pageSize);
            ((ShoppingMasterPresenter) presenter).updateStoreItems("paid", UserSession.getAuthHeader(activity), 0,
                    pageSize, UserSession.getReleaseRef(activity), paidItemCodes);
        } else {
            // An empty page goes straight to the adapter and skips the store check.
            if (response != null && response.getData() != null) {
                adapter.addAll(response.getData().getItems());
                // No list, fewer items than pageSize, or as many shown as getCount reports, means
                // this was the last page. For example, pageSize 10 with 4 returned.
                if (response.getData().getItems() == null || response.getData().getItems().size() < pageSize || (adapter.getCount() == response.getData().getCount())) {
                    adapter.stopMore();
                }
            }
        }

    }

    @Override
    public void onShelfStatusChanged(String type, int position) {
        // Broadcasts up_goods_then_refresh with no payload before the row is redrawn.
        EventDispatcher.getInstance().notifyListeners("up_goods_then_refresh", null);
        if ("power".equals(type)) {

            // If the power adapter holds no rows, the nested list collapses to zero height.
            if (powerAdapter.getCount() == 0) {
                headerRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            }
            // The insert shifts the old row to position + 1, and the remove that follows drops it,
            // so the row is rebound with its in-store state.
            LogUtils.info(TAG, "power position :" + position);
            // The item at position is marked in store and handed back to the adapter at the same
            // position.
            powerAdapter.insert(powerAdapter.getAllData().get(position).setInStore(true), position);

            // 刷新列表显示状态为上架
            powerAdapter.remove(position + 1);
        } else {
            LogUtils.info(TAG, "paid position :" + position + " count " + adapter.getCount());
            // Same insert-then-remove as in the power branch, on the paid list's adapter.
            adapter.insert(adapter.getAllData().get(position).setInStore(true), position);

            // 刷新列表显示状态为上架
            adapter.remove(position + 1);
        }
        // Closes the dialog once the status change has been applied.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * synchronized on the fragment, so two store-list callbacks cannot run these updates at the
     * same time.
     */
    @Override
    public synchronized void onStoreListUpdated(String type, BaseResponse<MyStoreListResponse> response) {
        // 设置选中状态
        if ("power".equals(type)) {

            // Each loaded power item is checked against every store entry's item code, n × m
            // comparisons, and any match marks it in store; a null or empty store list marks
            // nothing.
            if (response != null && response.getData() != null && response.getData().getItems() != null && response.getData().getItems().size() > 0) {
                for (int i = 0; i < powerResponse.getData().getItems().size(); i++) {
                    for (int j = 0; j < response.getData().getItems().size(); j++) {
                        if (powerResponse.getData().getItems().get(i).getCode().equals(response.getData().getItems().get(j).getItem().getCode())) {
                            // 上架
                            powerResponse.getData().getItems().get(i).setInStore(true);
                        }
                    }
                }
            }

            // 在之前列表中的显示状态
            if (powerResponse != null && powerResponse.getData() != null) {
                // A header rebind may have replayed powerResponse into the list already.
                powerAdapter.clear();
                powerAdapter.addAll(powerResponse.getData().getItems());
            }
        } else {

            // Same matching for the current paid page.
            if (response != null && response.getData() != null && response.getData().getItems() != null && response.getData().getItems().size() > 0) {
                for (int i = 0; i < paidResponse.getData().getItems().size(); i++) {
                    for (int j = 0; j < response.getData().getItems().size(); j++) {
                        if (paidResponse.getData().getItems().get(i).getCode().equals(response.getData().getItems().get(j).getItem().getCode())) {
                            // 上架
                            paidResponse.getData().getItems().get(i).setInStore(true);
                        }
                    }
                }
            }

            // 在之前列表中的显示状态
            if (paidResponse != null && paidResponse.getData() != null) {
                // The paid list is appended to and not cleared, so pages build up in load order.
                adapter.addAll(paidResponse.getData().getItems());

                // Paging stops when the page is short, or when the adapter holds as many rows as
                // getCount reports. For example, pageSize 10, 10 returned and 30 shown of 30 stops
                // it.
                if (paidResponse.getData().getItems().size() < pageSize || (adapter.getCount() == paidResponse.getData().getCount())) {
                    adapter.stopMore();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog is closed before the view goes away so it is not left showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }
}
