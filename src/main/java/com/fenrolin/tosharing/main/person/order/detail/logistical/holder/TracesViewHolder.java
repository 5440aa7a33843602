/*
 * Binds one trace entry into an item_logistical row: the accept time, the accept station text, and
 * a status circle whose colour depends on the row's data position.
 */
package com.fenrolin.tosharing.main.person.order.detail.logistical.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.logistical.Logistical;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * 功能：物流信息
 */
public class TracesViewHolder extends BaseViewHolder<Logistical.TracesBean> {
    private TextView timeView;
    private TextView descView;
    private View circleView;

    public TracesViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_logistical);
        timeView = (TextView) $(R.id.time);
        descView = (TextView) $(R.id.desc);
        circleView = $(R.id.circle);
    }

    @Override
    public void setData(Logistical.TracesBean data) {
        super.setData(data);

        // Data position 0, which is the first entry of the reversed list the activity supplies, is
        // drawn red and every other row grey. Both branches set the background, so a recycled row
        // never keeps its previous colour.
        if (getDataPosition() == 0) {
            circleView.setBackgroundResource(R.drawable.circle_red_9);
        } else {
            circleView.setBackgroundResource(R.drawable.circle_grey_9);
        }

        timeView.setText(data.getAcceptTime());
        descView.setText(data.getAcceptStation());
    }
}
