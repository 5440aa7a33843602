/*
 * Array adapter over Logistical trace entries whose one customization is view creation:
 * OnCreateViewHolder ignores viewType and builds a TracesViewHolder each time, which then binds
 * each entry.
 */
package com.fenrolin.tosharing.main.person.order.detail.logistical.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.fenrolin.tosharing.bean.logistical.Logistical;
import com.fenrolin.tosharing.main.person.order.detail.logistical.holder.TracesViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class LogisticalAdapter extends RecyclerArrayAdapter<Logistical.TracesBean> {

    public LogisticalAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new TracesViewHolder(parent);
    }
}
