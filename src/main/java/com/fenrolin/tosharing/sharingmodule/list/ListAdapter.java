/*
 * A BaseViewHolder subclass that only forwards the parent and layout resource id to its
 * superclass.
 */
package com.fenrolin.tosharing.sharingmodule.list;

import android.view.ViewGroup;

public class ListAdapter<T> extends com.jude.easyrecyclerview.adapter.BaseViewHolder<T> {

    public ListAdapter(ViewGroup parent, int res) {
        super(parent, res);
    }
}
