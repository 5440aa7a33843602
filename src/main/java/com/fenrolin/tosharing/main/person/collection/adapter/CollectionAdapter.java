/*
 * Feeds wish-list entries to the list: RecyclerArrayAdapter keeps the items, and each row is built
 * as a CollectionItemHolder.
 */
package com.fenrolin.tosharing.main.person.collection.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.fenrolin.tosharing.bean.collection.CollectionResponse;
import com.fenrolin.tosharing.main.person.collection.holder.CollectionItemHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class CollectionAdapter extends RecyclerArrayAdapter<CollectionResponse.ItemsBean> {
  public CollectionAdapter(Context context) {
    super(context);
  }

  /**
   * viewType is not consulted, so every row gets the same holder and layout.
   */
  @Override public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
    return new CollectionItemHolder(parent);
  }
}
