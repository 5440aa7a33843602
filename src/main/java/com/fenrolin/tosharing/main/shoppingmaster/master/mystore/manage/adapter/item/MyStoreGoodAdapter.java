/*
 * View holder for one MyStoreGood in an EasyRecyclerView list. It inflates item_my_store_good into
 * the parent and adds no binding of its own.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.mystore.manage.adapter.item;

import android.view.ViewGroup;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.store.MyStoreGood;

public class MyStoreGoodAdapter extends com.jude.easyrecyclerview.adapter.BaseViewHolder<MyStoreGood> {
    public MyStoreGoodAdapter(ViewGroup parent) {
        super(parent, R.layout.item_my_store_good);
    }
}
