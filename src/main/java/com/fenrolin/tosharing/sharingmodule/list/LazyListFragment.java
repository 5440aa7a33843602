/*
 * Base fragment for a paged list that defers its first load until it has a view and is visible to
 * the user. initViews wires an EasyRecyclerView whose view holders come from subclasses, plus
 * load-more, no-more and error footers, optional pull-to-refresh and a back-to-top button.
 * Load-more and refresh only move the pageIndex and offset counters, and showListError rewinds
 * them after a failed page. setUserVisibleHint and onViewCreated trigger lazyLoad once and report
 * visibility through onVisibilityChanged. resetState restores the flags in onCreate and onDestroy.
 */
package com.fenrolin.tosharing.sharingmodule.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

public abstract class LazyListFragment<T> extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, LazyListView, com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnLoadMoreListener{

    private static final String TAG = "Sharing_BaseLazyFragment";

    /**
     * After loadNextPage() or onRefresh(), offset equals pageIndex * pageSize. For example, pageIndex 2 with
     * pageSize 10 gives offset 20.
     */
    protected int offset = 0;
    /**
     * Items per page. Both the offset arithmetic and the rewind in showListError depend on it.
     */
    protected int pageSize = 10;
    /**
     * Zero-based index of the last page requested. Only loadNextPage, onRefresh and showListError
     * change it.
     */
    private int pageIndex = 0;

    /**
     * The first view seen in onViewCreated. It stays set until resetState, and until then
     * setUserVisibleHint does nothing.
     */
    private View cachedView;
    /**
     * True until lazyLoad has run once since the last resetState.
     */
    private boolean needsLoad;
    /**
     * True after onVisibilityChanged(true) has been reported, so that false is reported only after
     * a true.
     */
    private boolean loaded;
    /**
     * When true (the value resetState sets), onViewCreated passes cachedView to the superclass
     * instead of the new view.
     */
    private boolean keepView;

    protected EasyRecyclerView easyRecyclerView;
    protected com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<T> adapter;
    private FloatingActionButton topButton;
    /**
     * Vertical pixels scrolled since the list was last at its top, summed from onScrolled deltas.
     */
    private int scrolledDistance;

    @Override
    protected BasePresenter createPresenter() {

        return buildPresenter();
    }

    /**
     * Overridable step between createPresenter and the abstract factory, so a subclass can wrap or
     * replace the list presenter.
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

        easyRecyclerView = (EasyRecyclerView) rootView.findViewById(R.id.easyRecyclerView);
        easyRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is assigned here, so it is null before initViews runs. showListError checks
        // for that.
        easyRecyclerView.setAdapterWithProgress(adapter = new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<T>(activity) {
            @Override
            public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return LazyListFragment.this.createViewHolder(parent, viewType);
            }
        });

        final  com.jude.easyrecyclerview.decoration.DividerDecoration divider = new com.jude.easyrecyclerview.decoration.DividerDecoration(getDividerColor(), getDividerSize());
        // Keeps the divider from being drawn under the final row.
        divider.setDrawLastItem(false);
        easyRecyclerView.addItemDecoration(divider);

        easyRecyclerView.setRefreshingColorResources(R.color.red_C6183D, R.color.red_C6183D);

        // float action button
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyRecyclerView.scrollToPosition(0);
            }
        });

        // The load-more footer calls back into onLoadMore on this fragment.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        adapter.setOnItemLongClickListener(new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                // Returning true consumes the long press, so nothing further handles it.
                return true;
            }
        });
        adapter.setOnItemClickListener(new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LazyListFragment.this.onItemClick(position);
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

        // Without this listener, pull-to-refresh never reaches onRefresh.
        if (isRefreshEnabled()) {
            easyRecyclerView.setRefreshListener(this);
        }

        easyRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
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
    public void onLoadMore() {
        loadNextPage();
    }

    /**
     * Only advances the counters and requests no data. With the default pageSize, pageIndex 0
     * becomes 1 and offset becomes 1 * 10 = 10. An override that fetches should let this run
     * before it reads offset.
     */
    public void loadNextPage() {
        pageIndex++;
        offset = pageIndex * pageSize;
    }

    @Override
    public void onRefresh() {
        // Returns paging to the first page. Like loadNextPage, it requests no data itself.
        pageIndex = 0;
        offset = 0;
    }


    protected abstract com.jude.easyrecyclerview.adapter.BaseViewHolder<T> createViewHolder(ViewGroup parent, int viewType);

    protected int getDividerColor() {
        return getResources().getColor(R.color.white_f5);
    }
    protected int getDividerSize() {
        // 10 dp converted to pixels by DensityUtils.
        return DensityUtils.dp2px(activity, 10.0F);
    }

    protected abstract void onItemClick(int position);

    protected abstract boolean isRefreshEnabled();

    protected void onListScrolled(RecyclerView recyclerView, int dx, int dy){
        scrolledDistance += dy;

        // A vertical scroll offset of zero means the list is at its top, so whatever the summed
        // deltas say is discarded.
        if (recyclerView != null && recyclerView.computeVerticalScrollOffset() == 0) {
            scrolledDistance = 0;
        }
        if (topButton != null) {
            // The button shows only past two screen heights. If getScreenHeight reports 1920,
            // scrolledDistance must exceed 3840.
            if (scrolledDistance > 2 * DensityUtils.getScreenHeight(getContext())) {
                topButton.setVisibility(View.VISIBLE);
            } else {
                topButton.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before onViewCreated are ignored. onViewCreated checks
        // getUserVisibleHint itself, so the first visible state is still handled.
        if (cachedView == null) {
            return;
        }
        if (needsLoad && isVisibleToUser) {
            lazyLoad();
            needsLoad = false;
        }
        // onVisibilityChanged(true) is reported on every visible hint. False is sent only once
        // after a true.
        if (isVisibleToUser) {
            onVisibilityChanged(true);
            loaded = true;
        } else {
            if (loaded) {
                loaded = false;
                onVisibilityChanged(false);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts each created instance with needsLoad true, loaded false, no cached view and
        // keepView true.
        resetState();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Only the first view is cached. On a later view creation in the same instance, cachedView
        // still holds that first view, so lazyLoad does not run again. With keepView true, the
        // superclass also receives that first view.
        if (this.cachedView == null) {
            this.cachedView = view;
            if (getUserVisibleHint()) {
                if (needsLoad) {
                    lazyLoad();
                    needsLoad = false;
                }
                onVisibilityChanged(true);
                loaded = true;
            }
        }
        super.onViewCreated(keepView ? this.cachedView : view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // cachedView survives here; only onDestroy clears it.
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flags here means a reused instance lazy-loads again after its next
        // onCreate.
        resetState();
    }

    /**
     * Called at most once between resetState calls, the first time the fragment both has a view
     * and is visible.
     */
    protected void lazyLoad() {

    }

    protected void onVisibilityChanged(final boolean visible) {

    }

    /**
     * True while the last visibility reported through onVisibilityChanged was true.
     */
    protected boolean isLoaded() {
        return loaded;
    }

    private void resetState() {
        this.needsLoad = true;
        this.loaded = false;
        this.cachedView = null;
        this.keepView = true;
    }


    /**
     * Read only in onViewCreated. onCreate resets it to true, so a change must happen after
     * onCreate to have any effect.
     */
    protected void setKeepView(boolean keepView) {
        this.keepView = keepView;
    }


    @Override
    public void showError(String msg) {
        super.showError(msg);
        // Hides the adapter's initial progress view so it does not stay on screen after a failure.
        if (easyRecyclerView != null && easyRecyclerView.getProgressView() != null) {
            easyRecyclerView.getProgressView().setVisibility(View.GONE);
        }
    }

    @Override
    public void showListError(String msg) {
        showError(msg);
        // With no items, the counters are left unchanged. With fewer items than pageSize, for
        // example 5, pageIndex becomes -1 and the next loadNextPage gives offset 0.
        if (adapter != null && adapter.getCount() > 0) {
            adapter.pauseMore();
            // With getCount() = 30 and pageSize 10, pageIndex becomes 2, so the next loadNextPage() gives offset 30.
            pageIndex = adapter.getCount() / pageSize - 1;
        }
    }
}
