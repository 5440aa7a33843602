/*
 * Binds one wallet balance change row by showing its text and its creation time, formatted as a
 * date and time string.
 */
package com.fenrolin.tosharing.main.shoppingmaster.link.income.item;

import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.agency.AgencyIncomeResponse;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IncomeItemHolder extends BaseViewHolder<AgencyIncomeResponse.ItemsBean> {

    private TextView title;
    private TextView time;

    public IncomeItemHolder(ViewGroup parent) {
        super(parent, R.layout.item_agency_owner_income);
        title = $(R.id.title);
        time = $(R.id.time);
    }

    @Override
    public void setData(AgencyIncomeResponse.ItemsBean itemsBean) {
        super.setData(itemsBean);
        title.setText(itemsBean.getText());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Date expects milliseconds, so createdAt is treated as microseconds and divided with long
        // division. For example, 1,500,000,000,000,999 becomes 1,500,000,000,000 ms. The format
        // uses the device's default time zone and locale.
        time.setText(format.format(new Date(itemsBean.getCreatedAt() / 1000)));
    }
}
