/*
 * Base fragment for a paged list that builds its RecyclerView eagerly in initViews, with no wait
 * for visibility. Subclasses supply the presenter, view holders, divider colour and size, item
 * clicks and whether pull-to-refresh is on. Paging lives in pageIndex and offset: load-more
 * advances them and refresh resets them. After a failure, showListError pauses load-more and
 * rewinds pageIndex. A back-to-top button appears once the list has been scrolled far enough down.
 */
package com.fenrolin.tosharing.sharingmodule.list;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenrolin.tosharing.sharingmodule.R;
import com.fenrolin.tosharing.sharingmodule.base.BaseFragment;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.util.DensityUtils;
import com.github.clans.fab.FloatingActionButton;
import com.jude.easyrecyclerview.EasyRecyclerView;

public abstract class ListFragment<T> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LazyListView,
        com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnLoadMoreListener{

    /**
     * After loadNextPage() or onRefresh(), offset equals pageIndex * pageSize.
     */
    protected int offset = 0;
    /**
     * Items per page, used by loadNextPage and by the rewind in showListError.
     */
    protected int pageSize = 10;
    /**
     * Zero-based index of the last page requested.
     */
    private int pageIndex = 0;

    protected EasyRecyclerView recyclerView;
    protected com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<T> adapter;
    private FloatingActionButton topButton;
    /**
     * Vertical pixels scrolled since the list was last at its top.
     */
    private int scrolledDistance;


    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Overridable step between createPresenter and the abstract factory.
     */
    protected ListPresenter buildPresenter() {
        return createListPresenter();
    }

    protected abstract ListPresenter createListPresenter();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_load_more;
    }

    @Override
    protected void initViews() {
        topButton = (FloatingActionButton) rootView.findViewById(R.id.top);

        recyclerView = (EasyRecyclerView) rootView.findViewById(R.id.easyRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is assigned here, so it is null until initViews runs. showListError checks
        // for that.
        recyclerView.setAdapterWithProgress(adapter = new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<T>(activity) {
            @Override
            public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return ListFragment.this.createViewHolder(parent, viewType);
            }
        });

        final  com.jude.easyrecyclerview.decoration.DividerDecoration divider = new com.jude.easyrecyclerview.decoration.DividerDecoration(getDividerColor(), getDividerSize());
        // No divider is drawn under the last row.
        divider.setDrawLastItem(false);
        recyclerView.addItemDecoration(divider);

        // float action button
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });

        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        adapter.setOnItemLongClickListener(new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                // Returning true consumes the long press.
                return true;
            }
        });
        adapter.setOnItemClickListener(new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ListFragment.this.onItemClick(position);
            }
        });
        adapter.setError(R.layout.view_error, new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                // Tapping the error footer resumes the load-more footer that showListError paused.
                adapter.resumeMore();
            }
        });

        // Pull-to-refresh reaches onRefresh only when the subclass enables it.
        if (isRefreshEnabled()) {
            recyclerView.setRefreshListener(this);
        }

        // Resets the counters to the first page once the views are wired. In the shown code this
        // is the only place the base class calls onRefresh itself, so an override that fetches on
        // refresh also performs the first load here.
        onRefresh();

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onListScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }



    protected abstract com.jude.easyrecyclerview.adapter.BaseViewHolder<T> createViewHolder(ViewGroup parent, int viewType);


    @Override
    public void onLoadMore() {
        loadNextPage();
    }

    /**
     * Only moves the counters. With pageSize 10, pageIndex 2 becomes 3 and offset becomes 30.
     */
    public void loadNextPage() {
        pageIndex++;
        offset = pageIndex * pageSize;
    }

    @Override
    public void onRefresh() {
        // Returns paging to the first page without requesting data.
        pageIndex = 0;
        offset = 0;
    }


    /**
     * Used with getDividerSize to build the DividerDecoration in initViews.
     */
    protected abstract int getDividerColor();

    protected abstract int getDividerSize();

    protected abstract void onItemClick(int position);

    protected abstract boolean isRefreshEnabled();

    @Override
    public void showListError(String msg) {
        // The progress view is hidden before showError runs, so the spinner does not stay on
        // screen after a failure.
        if (recyclerView != null && recyclerView.getProgressView() != null) {
            recyclerView.getProgressView().setVisibility(View.GONE);
        }
        showError(msg);
        // With no items, the counters stay as they are. With 5 items and pageSize 10, pageIndex
        // becomes -1 and the next loadNextPage gives offset 0.
        if (adapter != null && adapter.getCount() > 0) {
            adapter.pauseMore();
            // With getCount() = 25 and pageSize 10, pageIndex becomes 1, so the next loadNextPage() gives offset 20.
            pageIndex = adapter.getCount() / pageSize - 1;
        }
    }

    protected void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
        scrolledDistance += dy;
        // A scroll offset of zero means the list is at its top, so the summed deltas are reset.
        if (recyclerView != null && recyclerView.computeVerticalScrollOffset() == 0) {
            scrolledDistance = 0;
        }
        if (topButton != null) {
            // Shown only past two screen heights. A reported height of 1920 needs more than 3840
            // scrolled.
            if (scrolledDistance > 2 * DensityUtils.getScreenHeight(getContext())) {
                topButton.setVisibility(View.VISIBLE);
            } else {
                topButton.setVisibility(View.GONE);
            }
        }
    }



}
