// Stand-in for the EasyRecyclerView library (com.jude.easyrecyclerview), written from the app's calls.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * A RecyclerView inside a SwipeRefreshLayout, with a progress view and an empty view laid over it.
 * Only one of list, empty view and progress is shown at a time; every change of the adapter's data
 * ends the progress and the refresh and picks the list or the empty view.
 */
public class EasyRecyclerView extends FrameLayout {

    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private ProgressBar progressView;
    private FrameLayout emptyContainer;
    private RecyclerView.Adapter adapter;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        // The three-argument onItemRangeChanged goes through the two-argument one.
        @Override public void onChanged() { onDataChanged(); }
        @Override public void onItemRangeChanged(int start, int count) { onDataChanged(); }
        @Override public void onItemRangeInserted(int start, int count) {
            // A header coming in is no data: the progress stays.
            if (!(adapter instanceof RecyclerArrayAdapter && start + count <= ((RecyclerArrayAdapter) adapter).getHeaderCount())) {
                onDataChanged();
            }
        }
        @Override public void onItemRangeRemoved(int start, int count) { onDataChanged(); }
        @Override public void onItemRangeMoved(int from, int to, int count) { onDataChanged(); }
    };

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        swipeLayout = new SwipeRefreshLayout(context);
        // Pull-to-refresh only works once a listener is set.
        swipeLayout.setEnabled(false);
        recyclerView = new RecyclerView(context);
        swipeLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        emptyContainer = new FrameLayout(context);
        emptyContainer.setVisibility(GONE);
        addView(emptyContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        progressView = new ProgressBar(context);
        progressView.setVisibility(GONE);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recyclerView.setLayoutManager(manager);
    }

    /**
     * Sets the adapter and shows the list straight away.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        attach(adapter);
        showRecycler();
    }

    /**
     * Sets the adapter and shows the progress view until the adapter's data first changes.
     */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        attach(adapter);
        showProgress();
    }

    private void attach(RecyclerView.Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
    }

    private void onDataChanged() {
        progressView.setVisibility(GONE);
        swipeLayout.setRefreshing(false);
        int count = adapter instanceof RecyclerArrayAdapter
                ? ((RecyclerArrayAdapter) adapter).getCount() : adapter.getItemCount();
        if (count == 0 && emptyContainer.getChildCount() > 0) {
            showEmpty();
        } else {
            showRecycler();
        }
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    /**
     * Replaces the empty view's content with the given layout; what is shown does not change.
     */
    public void setEmptyView(int layoutRes) {
        emptyContainer.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, emptyContainer, true);
    }

    public void showEmpty() {
        progressView.setVisibility(GONE);
        emptyContainer.setVisibility(VISIBLE);
        recyclerView.setVisibility(INVISIBLE);
    }

    private void showRecycler() {
        progressView.setVisibility(GONE);
        emptyContainer.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
    }

    private void showProgress() {
        emptyContainer.setVisibility(GONE);
        recyclerView.setVisibility(INVISIBLE);
        progressView.setVisibility(VISIBLE);
    }

    public View getProgressView() {
        return progressView;
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeLayout.setEnabled(true);
        swipeLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        swipeLayout.setRefreshing(refreshing);
    }

    public void setRefreshingColorResources(@ColorRes int... colorRes) {
        swipeLayout.setColorSchemeResources(colorRes);
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }
}
