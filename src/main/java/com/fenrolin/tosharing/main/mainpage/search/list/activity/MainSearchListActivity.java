/*
 * Screen listing search results. initViews wires an EasyRecyclerView to an array adapter and
 * starts one search with the query from the intent extra "message". The SearchListPresenter
 * answers through showItems, which appends the returned rows to the adapter. The same extra also
 * sets the title.
 */
package com.fenrolin.tosharing.main.mainpage.search.list.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.storeshelves.ShelvesSortResponse;
import com.fenrolin.tosharing.main.mainpage.search.list.activity.presenter.SearchListPresenter;
import com.fenrolin.tosharing.main.mainpage.search.list.activity.view.SearchListView;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.item.ShelvesSortItemViewHolder;
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 搜索结果：按商品名查询的商品列表，查询词来自extra "message"
 */
public class MainSearchListActivity extends BaseActivity<SearchListPresenter> implements SearchListView {

    /**
     * Number of rows requested in the one search this screen makes; it asks for no further pages.
     */
    private static final int PAGE_SIZE = 20;

    private RecyclerArrayAdapter<ShelvesSortResponse.ItemsBean> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_list;
    }

    @Override
    protected SearchListPresenter createPresenter() {
        return new SearchListPresenter(this);
    }

    @Override
    protected boolean hasTitleBar() {
        // Sets the title as a side effect while answering the title-bar query. A missing extra
        // passes null as the title.
        setTitleText(getIntent().getStringExtra("message"));
        return true;
    }

    @Override
    protected void initViews() {
        EasyRecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Shown by EasyRecyclerView when the adapter holds no rows.
        recyclerView.setEmptyView(R.layout.view_empty);
        // setAdapterWithProgress shows a progress view until the adapter gets data. The field is
        // assigned inline so that showItems can reach it.
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<ShelvesSortResponse.ItemsBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Reuses the shelf-sorting row view, which is why the rows are
                // ShelvesSortResponse.ItemsBean.
                return new ShelvesSortItemViewHolder(parent);
            }
        });
        // Runs only after adapter is assigned, so the reply has a target.
        presenter.search(PAGE_SIZE, getIntent().getStringExtra("message"));
    }

    @Override
    public void showItems(BaseResponse<ShelvesSortResponse> items) {
        // Appends to any rows already shown and never clears them. getData() must be non-null.
        adapter.addAll(items.getData().getItems());
    }
}
