/*
 * Displays search history strings as clickable rows for a RecyclerView. setItems keeps a reference
 * to the caller's list and redraws the whole list. Each row inflates item_search_hitory and shows
 * one string in its desc TextView. A tap goes through DebouncedClickListener to the registered
 * OnItemClickListener, together with the string at that row.
 */
package com.fenrolin.tosharing.main.mainpage.search.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.sharingmodule.util.DebouncedClickListener;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter {

    private Context context;
    private OnItemClickListener itemClickListener;

    public SearchHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private List<String> items;

    /**
     * The list is stored by reference, not copied, so a later change the caller makes to it only
     * appears after another setItems or notify call.
     */
    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateHistoryViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever produces a HistoryViewHolder.
        onBindHistoryViewHolder((HistoryViewHolder) holder, position);
    }

    @NonNull
    public HistoryViewHolder onCreateHistoryViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_search_hitory, parent, false);
        return new HistoryViewHolder(itemView);
    }

    public void onBindHistoryViewHolder(@NonNull HistoryViewHolder holder, final int position) {
        holder.descText.setText(items.get(position));
        // Each bind installs a new listener that replaces the one left on a recycled row. The
        // position is fixed at bind time, but the string is read from items when the click
        // happens. With no listener registered, the click does nothing.
        holder.descText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, items.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, meaning setItems was never called, counts as zero rows.
        return items == null ? 0 : items.size();
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        TextView descText;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            descText = itemView.findViewById(R.id.desc);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String text);
    }

}
