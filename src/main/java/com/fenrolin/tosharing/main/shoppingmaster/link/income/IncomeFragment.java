/*
 * Shows a paged list of wallet balance changes for one tab. The "index" argument picks the change
 * type: 0 asks for purchases and any other value asks for new shopkeepers. onRefresh and
 * loadNextPage each call the base class first, then ask IncomePresenter for a page using the auth
 * header, type, pageSize and offset. The presenter answers through showIncome, which appends the
 * page and then either stops further loading or shows the empty view.
 */
package com.fenrolin.tosharing.main.shoppingmaster.link.income;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.fenrolin.tosharing.bean.agency.AgencyIncomeResponse;
import com.fenrolin.tosharing.main.shoppingmaster.link.income.item.IncomeItemHolder;
import com.fenrolin.tosharing.main.shoppingmaster.link.income.presenter.IncomePresenter;
import com.fenrolin.tosharing.main.shoppingmaster.link.income.view.IncomeView;
import com.fenrolin.tosharing.sharingmodule.list.ListFragment;
import com.fenrolin.tosharing.sharingmodule.list.ListPresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.util.UserSession;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class IncomeFragment extends ListFragment<AgencyIncomeResponse.ItemsBean> implements IncomeView {

    /**
     * Sent as the "type" query value when tabIndex is 0.
     */
    private static final String TYPE_PURCHASE = "PURCHASE";
    /**
     * Sent as the "type" query value for every tabIndex other than 0.
     */
    private static final String TYPE_NEW_SHOPKEEPER = "NEW_SHOPKEEPER";
    /**
     * Stays 0 when no arguments were set, so such a fragment lists purchases.
     */
    private int tabIndex;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getInt returns 0 when "index" is absent, which also selects the purchase
            // type.
            tabIndex = getArguments().getInt("index");
        }
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected void onItemClick(int position) {

    }

    @Override
    protected int getDividerColor() {
        return 0;
    }

    @Override
    protected int getDividerSize() {
        return 0;
    }

    @Override
    public void onRefresh() {
        // The request below reads pageSize and offset after super returns, so it sees whatever the
        // base class set for this refresh.
        super.onRefresh();
        String type = tabIndex == 0 ? TYPE_PURCHASE : TYPE_NEW_SHOPKEEPER;
        ((IncomePresenter) presenter).loadIncome(UserSession.getAuthHeader(activity),type,pageSize,offset);
    }

    @Override
    public void loadNextPage() {
        super.loadNextPage();
        // Same type choice as onRefresh, so both paths ask for the same kind of change.
        String type = tabIndex == 0 ? TYPE_PURCHASE : TYPE_NEW_SHOPKEEPER;
        ((IncomePresenter) presenter).loadIncome(UserSession.getAuthHeader(activity),type,pageSize,offset);
    }

    @Override
    protected ListPresenter createListPresenter() {
        return new IncomePresenter(this);
    }

    @Override
    public void showIncome(BaseResponse<AgencyIncomeResponse> response) {
        // The page is appended before the checks below, so adapter.getCount() already includes it.
        adapter.addAll(response.getData().getItems());
        // The else branch is reached only when this page is empty and the adapter holds nothing.
        // For example, an empty first page shows the empty view, while an empty later page after
        // 30 loaded items stops more loading.
        if ((response.getData().getItems() != null && response.getData().getItems().size() != 0) || adapter.getCount() > 0) {
            // A page with no list, a page shorter than pageSize, e.g. 12 items when pageSize is 20,
            // or the adapter count reaching the server's count triggers adapter.stopMore().
            if (response.getData().getItems() == null || response.getData().getItems().size() < pageSize || adapter.getCount() == response.getData().getCount()) {
                adapter.stopMore();
            }
        } else {
            // The progress view is hidden first so it does not stay up behind the empty view.
            recyclerView.getProgressView().setVisibility(View.GONE);
            recyclerView.showEmpty();
        }
    }

    @Override
    protected BaseViewHolder<AgencyIncomeResponse.ItemsBean> createViewHolder(ViewGroup parent, int viewType) {
        return new IncomeItemHolder(parent);
    }

    /**
     * Stores the tab index under "index", the key that onCreate reads back.
     */
    public static IncomeFragment newInstance(int index) {
        Bundle args = new Bundle();
        IncomeFragment fragment = new IncomeFragment();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }
}
