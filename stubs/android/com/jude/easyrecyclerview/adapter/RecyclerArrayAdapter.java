// Stand-in for the EasyRecyclerView library (com.jude.easyrecyclerview), written from the app's calls.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Array-backed adapter: header rows, then the data rows, then one footer. The footer shows "more"
 * (binding it asks the listener for the next page, once per page), "no more" after stopMore(), or
 * "error" after pauseMore() (clicking it calls onErrorClick). Positions given to callers are data
 * positions, without the headers.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_MORE = -1;
    private static final int TYPE_NO_MORE = -2;
    private static final int TYPE_ERROR = -3;
    /** Header i has view type TYPE_HEADER - i. */
    private static final int TYPE_HEADER = -100;

    private final Context context;
    private final List<T> data = new ArrayList<>();
    private final List<ItemView> headers = new ArrayList<>();

    private int moreRes, noMoreRes, errorRes;
    private OnLoadMoreListener loadMoreListener;
    private OnErrorListener errorListener;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    /** TYPE_MORE, TYPE_NO_MORE or TYPE_ERROR. */
    private int footerState = TYPE_MORE;
    /** onLoadMore was called and its page has not arrived yet. */
    private boolean loading;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public Context getContext() {
        return context;
    }

    public void addHeader(ItemView view) {
        headers.add(view);
        notifyItemInserted(headers.size() - 1);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public void setMore(int layoutRes, OnLoadMoreListener listener) {
        moreRes = layoutRes;
        loadMoreListener = listener;
        footerChanged();
    }

    public void setNoMore(int layoutRes) {
        noMoreRes = layoutRes;
        footerChanged();
    }

    public void setError(int layoutRes, OnErrorListener listener) {
        errorRes = layoutRes;
        errorListener = listener;
        footerChanged();
    }

    /** Footers are set up before the data comes; a list without data shows none, so nothing to redraw. */
    private void footerChanged() {
        if (!data.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    /** The last page is in: the footer says "no more" and no further page is asked for. */
    public void stopMore() {
        setFooterState(TYPE_NO_MORE);
    }

    /** Loading failed: the footer shows the error view until resumeMore(). */
    public void pauseMore() {
        setFooterState(TYPE_ERROR);
    }

    /** Back to "more", and asks for the page again. */
    public void resumeMore() {
        setFooterState(TYPE_MORE);
        if (loadMoreListener != null) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }

    private void setFooterState(int state) {
        footerState = state;
        loading = false;
        notifyDataSetChanged();
    }

    /** A non-empty page ends the pending load, so the "more" footer asks for the next one when shown. */
    public void addAll(Collection<? extends T> collection) {
        // An empty or null page only redraws here and leaves the pending load and the "more"
        // footer as they are, whereas the library treats an added empty page as the end and
        // switches the footer to "no more".
        if (collection != null && !collection.isEmpty()) {
            data.addAll(collection);
            loading = false;
        }
        notifyDataSetChanged();
    }

    public void insert(T object, int index) {
        data.add(index, object);
        notifyDataSetChanged();
    }

    public void update(T object, int position) {
        data.set(position, object);
        notifyItemChanged(headers.size() + position);
    }

    public void remove(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    /** Empties the list; paging starts over with the "more" footer. */
    public void clear() {
        data.clear();
        footerState = TYPE_MORE;
        loading = false;
        notifyDataSetChanged();
    }

    public int getCount() {
        return data.size();
    }

    public List<T> getAllData() {
        return new ArrayList<>(data);
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    private int footerLayout(int type) {
        return type == TYPE_MORE ? moreRes : type == TYPE_NO_MORE ? noMoreRes : errorRes;
    }

    /** A list without data shows no footer, except the error one. */
    private boolean hasFooter() {
        return footerLayout(footerState) != 0 && (!data.isEmpty() || footerState == TYPE_ERROR);
    }

    @Override
    public final int getItemCount() {
        return headers.size() + data.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public final int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER - position;
        }
        if (position < headers.size() + data.size()) {
            return 0;
        }
        return footerState;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        if (viewType <= TYPE_HEADER) {
            View header = headers.get(TYPE_HEADER - viewType).onCreateView(parent);
            // A header inflated without a parent spans the list's width.
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            holder = new BaseViewHolder(header) {
            };
        } else if (viewType < 0) {
            holder = new BaseViewHolder(parent, footerLayout(viewType)) {
            };
            if (viewType == TYPE_ERROR) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (errorListener != null) {
                            errorListener.onErrorClick();
                        }
                    }
                });
            }
        } else {
            holder = OnCreateViewHolder(parent, viewType);
            final BaseViewHolder row = holder;
            if (itemClickListener != null) {
                row.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(row.getDataPosition());
                    }
                });
            }
            if (itemLongClickListener != null) {
                row.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return itemLongClickListener.onItemLongClick(row.getDataPosition());
                    }
                });
            }
        }
        holder.owner = this;
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type <= TYPE_HEADER) {
            headers.get(position).onBindView(holder.itemView);
        } else if (type == TYPE_MORE) {
            if (!loading && loadMoreListener != null) {
                loading = true;
                // Posted: the listener may change the data, which is not allowed during a layout pass.
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped when clear() or a footer change came in between.
                        if (loading && footerState == TYPE_MORE) {
                            loadMoreListener.onLoadMore();
                        }
                    }
                });
            }
        } else if (type == TYPE_ERROR) {
            if (errorListener != null) {
                errorListener.onErrorShow();
            }
        } else if (type >= 0) {
            holder.setData(getItem(position - headers.size()));
        }
    }

    public interface ItemView {
        View onCreateView(ViewGroup parent);
        void onBindView(View headerView);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnMoreListener {
        void onMoreShow();
        void onMoreClick();
    }

    public interface OnErrorListener {
        void onErrorShow();
        void onErrorClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(int position);
    }
}
