/*
 * Shows a paged list of catalogue items filtered by keyword, category and sort order, and lets the
 * user put items into their own store. Each page is requested through ShelvesSortPresenter; when
 * it arrives, showItems asks which of its item codes are already in the user's store, and
 * showStoreItems marks those and appends the page to the adapter. Items are shelved either by
 * tapping one row or, in check mode, by shelveSelectedGoods sending one request per selected row.
 * Each reply reaches onStatusUpdated, which marks that row as in store and broadcasts
 * "up_goods_then_refresh". The isClick, changed, counts and changes fields carry state from the
 * sending side to the reply side.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenrolin.tosharing.bean.store.MyStoreListResponse;
import com.fenrolin.tosharing.bean.storeshelves.ShelvesSortResponse;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.item.ShelvesSortItemViewHolder;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.presenter.ShelvesSortPresenter;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.view.ShelvesSortView;
import com.fenrolin.tosharing.main.shoppingmaster.master.upgoods.UpGoodsFragment;
import com.fenrolin.tosharing.sharingmodule.list.ListFragment;
import com.fenrolin.tosharing.sharingmodule.list.ListPresenter;
import com.fenrolin.tosharing.sharingmodule.event.EventDispatcher;
import com.fenrolin.tosharing.sharingmodule.loading.LoadingDialog;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.util.LogUtils;
import com.fenrolin.tosharing.util.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the list UI and the ShelvesSortView callback target for the presenter it creates.
 */
public class SortGoodsFragment extends ListFragment<ShelvesSortResponse.ItemsBean> implements ShelvesSortView{
    private static final String TAG = "UpGoodsSortFragment";
    private ShelvesSortItemViewHolder itemViewHolder;
    private boolean checkMode;
    /**
     * Parallel to categoryCodes: the name at index i maps to the code at the same index, e.g. "美妆护肤" to
     * "1000". Both arrays must keep the same length and order.
     */
    private String[] categoryNames = {"美妆护肤","健康养生","粮油生鲜","母婴用品","家纺家居","休闲食品","个人护理","家用清洁","厨卫日用","3C家电"};
    private String[] categoryCodes = {"1000","2000","4000","5000","5100","4100","1100","6000","6100","3000"};
    private String keyword;
    private String categoryCode;
    private String sortKey;
    /**
     * One slot per adapter row at batch start, written in reply order through counts rather than
     * by row position.
     */
    private boolean[] changes;
    /**
     * The last page received, kept so showStoreItems can mark and display it once the store lookup
     * returns.
     */
    private BaseResponse<ShelvesSortResponse> response;
    private LoadingDialog loadingDialog;
    private List<String> itemCodes = new ArrayList<>();
    /**
     * Chooses how onStatusUpdated broadcasts: true means immediately per reply, false means only
     * once all batch replies are back.
     */
    private boolean isClick;
    /**
     * Number of shelve requests sent by the current batch.
     */
    private int changed = 0;
    /**
     * Number of batch replies received so far; a broadcast happens when it reaches changed.
     */
    private int counts = 0;

    public static SortGoodsFragment newInstance() {
        Bundle args = new Bundle();
        SortGoodsFragment fragment = new SortGoodsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends the current sort, keyword and category with whatever pageSize and offset the base
     * class holds after its own refresh step.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        ((ShelvesSortPresenter) presenter).loadItems(pageSize, offset, sortKey, keyword,categoryCode);
    }

    @Override
    public void loadNextPage() {
        super.loadNextPage();
        ((ShelvesSortPresenter) presenter).loadItems(pageSize, offset, sortKey, keyword,categoryCode);
    }

    /**
     * Each call replaces itemViewHolder, so the field only refers to the most recently created
     * holder.
     */
    @Override
    protected com.jude.easyrecyclerview.adapter.BaseViewHolder<ShelvesSortResponse.ItemsBean> createViewHolder(ViewGroup parent, int viewType) {
        itemViewHolder = new ShelvesSortItemViewHolder(parent);
        itemViewHolder.setOnShelfClickListener(new ShelvesSortItemViewHolder.ShelfClickListener() {
            @Override
            public void onShelfClick(ShelvesSortResponse.ItemsBean data, int position) {
                // Set before the check-mode return, so even a tap in check mode routes later
                // status replies to the single-item broadcast until shelveSelectedGoods clears it.
                isClick = true;
                if (checkMode) return;
                // The dialog is created once and reused for later requests.
                if (loadingDialog == null)
                    loadingDialog = new LoadingDialog(activity);
                if (!loadingDialog.isShowing())
                    loadingDialog.show();
                ((ShelvesSortPresenter) presenter).updateItemStatus(UserSession.getAuthHeader(activity), data.getCode(), position);
            }
        });
        return itemViewHolder;
    }

    /**
     * Row taps do nothing; shelving goes only through the shelf listener.
     */
    @Override
    protected void onItemClick(int position) {
    }

    @Override
    protected int getDividerColor() {
        return 0;
    }

    @Override
    protected int getDividerSize() {
        return -1;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected ListPresenter createListPresenter() {
        return new ShelvesSortPresenter(this);
    }

    /**
     * A non-empty page is not shown here: its codes go to loadStoreItems, always with offset 0 and
     * pageSize, and showStoreItems adds the rows. Only a null or empty page is added directly.
     */
    @Override
    public void showItems(BaseResponse<ShelvesSortResponse> response) {
        this.response = response;
        itemCodes.clear();
        if (response.getData().getItems() != null && response.getData().getItems().size() > 0) {
            for (int i=0;i<response.getData().getItems().size();i++) {
                itemCodes.add((response.getData().getItems().get(i).getCode()));
            }
            ((ShelvesSortPresenter) presenter).loadStoreItems(UserSession.getAuthHeader(activity),0,pageSize,UserSession.getStoreId(activity),itemCodes);
        } else {
            if (checkMode && response.getData().getItems() != null) {
                List<ShelvesSortResponse.ItemsBean> items = response.getData().getItems();
                for (int i=0;i<items.size();i++) {
                    items.get(i).setShowCheckBox(true);
                }
                adapter.addAll(items);
                // Paging stops on a short page or once the adapter holds the server's total count,
                // e.g. pageSize 20 and 0 items gives 0 < 20.
                if (response.getData().getItems().size() < pageSize || adapter.getCount() == response.getData().getCount()) {
                    adapter.stopMore();
                }
            } else {
                adapter.addAll(response.getData().getItems());
                if (response.getData().getItems() == null || response.getData().getItems().size() < pageSize || adapter.getCount() == response.getData().getCount()) {
                    adapter.stopMore();
                }
            }
        }
    }

    @Override
    public void onStatusUpdated(int position) {
        // A tap in normal mode sent a single request, so its reply triggers the refresh broadcast
        // at once.
        if (isClick) {
            EventDispatcher.getInstance().notifyListeners("up_goods_then_refresh", null);
        } else {
            // 多选上货，等所有请求返回并且都是上货时发广播
            synchronized (UpGoodsFragment.class) {
                // counts is incremented and checked under a lock on UpGoodsFragment.class.
                changes[counts++] = true;
                notifyListeners();
            }
        }
        // setInStore returns the bean itself, which is passed back to the adapter to redraw that
        // row.
        adapter.update(adapter.getAllData().get(position).setInStore(true), position);
        // Runs on every reply, so in batch mode the dialog closes when the first reply arrives.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    private void notifyListeners() {
        // Requires at least one request sent, so an empty batch never broadcasts. E.g. with 3
        // selected rows changed is 3, and counts goes 1, 2, 3, broadcasting only at 3.
        if (changed > 0 && (changed == counts)) {
            EventDispatcher.getInstance().notifyListeners("up_goods_then_refresh", null);
            LogUtils.info(TAG, "multi up goods count" + changed);
        }
    }

    @Override
    public void showStoreItems(BaseResponse<MyStoreListResponse> response) {
        // Compares every page item code with every store item's code; matches are flagged inStore
        // on the stored page. A null or empty store reply leaves all flags unchanged but the page
        // is still shown below.
        if (response != null && response.getData() != null && response.getData().getItems() != null && response.getData().getItems().size() > 0) {
            for (int i=0;i<this.response.getData().getItems().size();i++) {
                for (int j=0;j<response.getData().getItems().size();j++) {
                    if (this.response.getData().getItems().get(i).getCode().equals(response.getData().getItems().get(j).getItem().getCode())) {
                        this.response.getData().getItems().get(i).setInStore(true);
                    }
                }
            }
        }
        // Rows added while check mode is on must already show their checkbox, or they would appear
        // without one.
        if (checkMode) {
            List<ShelvesSortResponse.ItemsBean> items = this.response.getData().getItems();
            for (int i=0;i<items.size();i++) {
                items.get(i).setShowCheckBox(true);
            }
            adapter.addAll(items);
            if (this.response.getData().getItems().size() < pageSize || adapter.getCount() == this.response.getData().getCount()) {
                adapter.stopMore();
            }
        } else {
            adapter.addAll(this.response.getData().getItems());
            if (this.response.getData().getItems().size() < pageSize || adapter.getCount() == this.response.getData().getCount()) {
                adapter.stopMore();
            }
        }
    }

    /**
     * Sets the checkbox flag on every loaded row, then clears and re-adds the rows so all of them
     * redraw.
     */
    public void setEditMode(boolean checkMode) {
        this.checkMode = checkMode;
        List<ShelvesSortResponse.ItemsBean> items = adapter.getAllData();
        for (int i=0;i<items.size();i++) {
            items.get(i).setShowCheckBox(checkMode);
        }
        adapter.clear();
        adapter.addAll(items);
    }

    /**
     * 全选或全不选
     */
    public void setAllChecked(boolean all) {
        List<ShelvesSortResponse.ItemsBean> items = adapter.getAllData();
        for (int i=0;i<items.size();i++) {
            items.get(i).setChecked(all);
            adapter.update(items.get(i), i);
        }
    }

    /**
     * 多选情况下上货
     */
    public void shelveSelectedGoods() {
        boolean select = false;
        isClick = false;
        changed = 0;
        counts = 0;
        List<ShelvesSortResponse.ItemsBean> items = adapter.getAllData();
        // Sized to the row count, because requests and replies per batch never exceed the number
        // of rows.
        changes = new boolean[items.size()];
        for (int i=0;i<items.size();i++) {
            // 至少要选择一件商品
            if (!items.get(i).isInStore() && items.get(i).isChecked()) {
                select = true;
            }
            if (!items.get(i).isInStore() && items.get(i).isChecked()) {
                if (loadingDialog == null)
                    loadingDialog = new LoadingDialog(activity);
                if (!loadingDialog.isShowing())
                    loadingDialog.show();
                // The request's row index i is sent as the position that onStatusUpdated later
                // marks as in store.
                changes[changed++] = false;
                ((ShelvesSortPresenter) presenter).updateItemStatus(UserSession.getAuthHeader(activity), items.get(i).getCode(), i);
            }
        }
        // Only a toast is shown when nothing is sent; the loading dialog was never opened in that
        // case.
        if (!select) {
            Toast.makeText(activity, "请选择上架商品", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An unmatched category name keeps the previous categoryCode, unlike setCategory, which resets
     * it. Clearing first makes the refreshed page replace the rows instead of being appended.
     */
    public void search(String keyword, String category) {
        this.keyword = keyword;
        for (int i=0;i<categoryNames.length;i++) {
            if (categoryNames[i].equals(category)) {
                categoryCode = categoryCodes[i];
                break;
            }
        }
        adapter.clear();
        onRefresh();
    }

    /**
     * 排序
     * @param type 排序字段 number/price/profit
     * @param mode 0不排序 1升序 其他降序
     */
    public void sort(String type, int mode) {
        // mode 0 clears sortKey, 1 sorts ascending, and any other value sorts descending; each
        // reloads from the first page through onRefresh. An unknown type does nothing.
        switch (type) {
            case "number":
                // showItems and showStoreItems only append, so old rows are cleared before the
                // re-sorted first page loads.
                adapter.clear();
                if (mode == 0) {
                    sortKey = null;
                    onRefresh();
                } else if (mode == 1) {
                    sortKey = "SOLD_QUANTITY_TOTAL_ASC";
                    onRefresh();
                } else {
                    sortKey = "SOLD_QUANTITY_TOTAL_DESC";
                    onRefresh();
                }
                break;
            case "profit":
                adapter.clear();
                if (mode == 0) {
                    sortKey = null;
                    onRefresh();
                } else if (mode == 1) {
                    sortKey = "PROFIT_ASC";
                    onRefresh();
                } else {
                    sortKey = "PROFIT_DESC";
                    onRefresh();
                }
                break;
            case "price":
                adapter.clear();
                if (mode == 0) {
                    sortKey = null;
                    onRefresh();
                } else if (mode == 1) {
                    sortKey = "PRICE_ASC";
                    onRefresh();
                } else {
                    sortKey = "PRICE_DESC";
                    onRefresh();
                }
                break;
        }
    }

    /**
     * Only stores the keyword; it takes effect on the next refresh or page load.
     */
    public void setKeyword(String key) {
        this.keyword = key;
    }

    public void setCategory(String category) {
        // Reset first so a null or unlisted name clears the category filter instead of keeping the
        // old code.
        categoryCode = null;
        for (int i=0;i<categoryNames.length;i++) {
            if (categoryNames[i].equals(category)) {
                categoryCode = categoryCodes[i];
                return;
            }
        }
    }

    /**
     * Dismisses the loading dialog after the base error handling, so a failed request does not
     * leave it showing.
     */
    @Override
    public void showError(String msg) {
        super.showError(msg);
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view is torn down so the dialog does not stay on screen after the
        // list is gone.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        super.onDestroyView();
    }
}
