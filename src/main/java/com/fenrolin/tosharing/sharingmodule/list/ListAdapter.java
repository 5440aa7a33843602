package com.fenrolin.tosharing.sharingmodule.list;

import android.view.ViewGroup;

/**
 * Only forwards parent and res to its superclass constructor.
 */
public class ListAdapter<T> extends com.jude.easyrecyclerview.a.a<T> {

    public ListAdapter(ViewGroup parent, int res) {
        super(parent, res);
    }
}
