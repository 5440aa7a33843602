/*
 * List adapter for listed goods items that builds each row as an UpGoodsViewHolder and keeps a
 * reference to the most recently created one.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.shelves.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.fenrolin.tosharing.bean.storeshelves.PowerGoodsResponse;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.holder.UpGoodsViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class UpGoodsAdapter extends RecyclerArrayAdapter<PowerGoodsResponse.ItemsBean> {
    /**
     * Overwritten on every OnCreateViewHolder call, so getHolder returns only the last holder
     * made, not the one bound to any given position.
     */
    private UpGoodsViewHolder holder;
    public UpGoodsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        holder = new UpGoodsViewHolder(parent);
        return holder;
    }

    public UpGoodsViewHolder getHolder() {
        return holder;
    }
}
