/*
 * Binds one store item into a list row. It loads the cover image and shows the name and the sold
 * count. It picks one SKU to supply the price, the profit and the price minus the profit. It
 * switches between two label layouts by the session's customer type and sets the pin button's text
 * from the item's sort value. Clicks on the pin and down buttons pass the item and its current
 * data position to listeners the owner sets; a click made while no listener is set does nothing.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.mystore.manage.listitem;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.store.MyStoreListResponse;
import com.fenrolin.tosharing.sharingmodule.util.DebouncedClickListener;
import com.fenrolin.tosharing.util.UserSession;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

public class MyStoreItemViewHolder extends BaseViewHolder<MyStoreListResponse.ItemsBean> {
    private RoundedImageView coverImage;
    private TextView nameText;
    private TextView numberText;
    private TextView priceText;
    private TextView profitText;
    private TextView shoppingPriceText;
    private LinearLayout normalLabelLayout;
    private RelativeLayout vipLabelLayout;
    private TextView shareText;
    private TextView downText;
    private TextView topText;

    private OnDownClickListener downListener;

    public void setDownListener(OnDownClickListener downListener) {
        this.downListener = downListener;
    }

    public void setTopListener(OnTopClickListener topListener) {
        this.topListener = topListener;
    }

    private OnTopClickListener topListener;

    public MyStoreItemViewHolder(ViewGroup itemView) {
        super(itemView, R.layout.item_my_store_good);

        coverImage = $(R.id.roundedImageView);
        nameText = $(R.id.name);
        numberText = $(R.id.number);
        priceText = $(R.id.price);
        profitText = $(R.id.profit);
        shoppingPriceText = $(R.id.tv_shopping_price);
        normalLabelLayout = $(R.id.ll_label);
        vipLabelLayout = $(R.id.rl_label);
        shareText = $(R.id.share);
        downText = $(R.id.down);
        topText = $(R.id.top);
    }

    @Override
    public void setData(final MyStoreListResponse.ItemsBean data) {
        super.setData(data);
        Glide.with(getContext())
                .load(data.getItem().getPrimaryImage())
                .placeholder(R.color.grey_d2)
                .into(coverImage);
        nameText.setText(data.getItem().getName());
        numberText.setText(data.getItem().getSoldQuantityTotal()+"人已买");

        // profit starts at -1 so that the first SKU with a profit of 0 or more is chosen. If the
        // list is empty, or every profit is below -1, price and chosenProfit stay 0.
        int profit = -1;
        int price = 0;
        // chosenProfit is always set to the same value as profit.
        int chosenProfit = 0;

        int index = 0;
        // Pick the SKU with the highest profit; on equal profit prefer the lower price
        for (int i = 0; i < data.getItem().getSkus().size(); i++) {
            if (data.getItem().getSkus().get(i).getProfit() > profit) {
                profit = data.getItem().getSkus().get(i).getProfit();
                price = data.getItem().getSkus().get(i).getPrice();
                chosenProfit = data.getItem().getSkus().get(i).getProfit();
                index = i;
            }

            // This check also runs right after the branch above has picked SKU i. Then index
            // equals i, the price comparison is false and nothing changes. Worked example: SKUs
            // (profit 5, price 100), (5, 80), (3, 50). SKU 0 is taken. SKU 1 ties on profit and is
            // cheaper, so index becomes 1. SKU 2 has a lower profit and is skipped. The row shows
            // ￥80, 赚5 and ￥75.
            if (data.getItem().getSkus().get(i).getProfit() == profit) {
                if (data.getItem().getSkus().get(index).getPrice() > data.getItem().getSkus().get(i).getPrice()) {
                    profit = data.getItem().getSkus().get(i).getProfit();
                    price = data.getItem().getSkus().get(i).getPrice();
                    chosenProfit = data.getItem().getSkus().get(i).getProfit();
                    index = i;
                }
            }
        }

        priceText.setText("￥" + price);
        profitText.setText("赚" + chosenProfit);
        // The shown shopping price is the chosen SKU's price minus its profit, for example 80 - 5
        // = 75.
        shoppingPriceText.setText("￥" + (price - chosenProfit));
        // The customer type is read from UserSession on every bind, so a change to it shows up the
        // next time a row is bound.
        if ("VIP".equals(UserSession.getCustomerType(getContext()))) {
            vipLabelLayout.setVisibility(View.VISIBLE);
            normalLabelLayout.setVisibility(View.GONE);
        } else {
            vipLabelLayout.setVisibility(View.GONE);
            normalLabelLayout.setVisibility(View.VISIBLE);
        }
        // Only a sort value of exactly "0" shows 置顶 (pin). Any other value, null included, shows
        // 取消置顶 (unpin).
        if ("0".equals(data.getSort())) {
            topText.setText("置顶");
        } else {
            topText.setText("取消置顶");
        }
        // The listeners are set again on every bind so that a click uses the item bound at that
        // time. getDataPosition is read when the click happens, not when the row is bound.
        topText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (topListener != null) {
                    topListener.onTopClick(data, MyStoreItemViewHolder.this.getDataPosition());
                }
            }
        });

        downText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (downListener != null) {
                    downListener.onDownClick(data, MyStoreItemViewHolder.this.getDataPosition());
                }
            }
        });
    }

    public interface OnTopClickListener {
        void onTopClick(MyStoreListResponse.ItemsBean data, int position);
    }

    public interface OnDownClickListener {
        void onDownClick(MyStoreListResponse.ItemsBean data, int position);
    }
}
