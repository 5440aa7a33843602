// Stand-in for the EasyRecyclerView library (com.jude.easyrecyclerview), written from the app's calls.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder for RecyclerArrayAdapter; subclasses find their views with $(id) and fill them in setData.
 */
public abstract class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    /** The adapter that created this holder; its headers are left out of getDataPosition(). */
    RecyclerArrayAdapter owner;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    public void setData(M data) {
    }

    protected <V extends View> V $(@IdRes int id) {
        return itemView.findViewById(id);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    protected int getDataPosition() {
        int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            // While being bound the adapter position may not be known yet.
            position = getLayoutPosition();
        }
        return owner == null ? position : position - owner.getHeaderCount();
    }
}
