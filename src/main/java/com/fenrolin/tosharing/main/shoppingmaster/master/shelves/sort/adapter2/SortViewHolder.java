/*
 * Row holder that inflates the item_shelves_sort layout for an easyrecyclerview list and binds no
 * data itself.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.adapter2;

import android.view.ViewGroup;

import com.fenrolin.tosharing.R;

public class SortViewHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<SortViewHolder> {

    public SortViewHolder(ViewGroup parent) {
        super(parent,R.layout.item_shelves_sort);
    }

}
