/*
 * Binds one shelf-goods item into an item_shelves row: image, name and sold count, then price,
 * profit and buyer price taken from a single chosen SKU, plus a status label. The label text
 * written in setData is read back by the click handler, so text and click behaviour are coupled.
 * Only the plain "上架" state forwards a click to the listener given through setListener, together
 * with the item and its data position.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.storeshelves.PowerGoodsResponse;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.holder.UpGoodsViewHolder;
import com.fenrolin.tosharing.sharingmodule.util.DebouncedClickListener;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

public class ShelfItemAdapter extends BaseViewHolder<PowerGoodsResponse.ItemsBean> {
    /**
     * Null until setListener is called; while it is null, clicks on a shelvable item do nothing.
     */
    private UpGoodsViewHolder.OnGoodsClickListener listener;
    private RoundedImageView avatarImage = $(R.id.roundedImageView);
    private TextView nameText = $(R.id.tv_name);
    private TextView paidText = $(R.id.tv_paid);
    private TextView priceText = $(R.id.tv_price);
    private TextView profitText = $(R.id.tv_profit);
    private TextView shoppingPriceText = $(R.id.tv_shopping_price);
    private TextView statusText = $(R.id.tv_up);

    public ShelfItemAdapter(ViewGroup parent) {
        super(parent, R.layout.item_shelves);
    }

    @Override
    public void setData(final PowerGoodsResponse.ItemsBean itemsBean) {
        super.setData(itemsBean);
        Glide.with(getContext()).load(itemsBean.getPrimaryImage()).placeholder(R.color.grey_d2).into(avatarImage);
        nameText.setText(itemsBean.getName());
        paidText.setText(itemsBean.getSoldQuantityTotal() + "人已买");

        // 取利润最高的SKU，利润相同时取价格较低的
        int maxProfit = -1;
        int mPrice = 0;
        int minIndex = 0;
        int mProfit = 0;
        // Example with SKUs (profit 5, price 30), (5, 20), (3, 10): the first sets price 30, the
        // second ties on 5 and its lower price 20 replaces it, and the third has lower profit and
        // is skipped, giving ￥20, 赚5 and ￥15. With no SKUs, price and profit both stay 0.
        for (int i = 0; i < itemsBean.getSkus().size(); i++) {
            if (itemsBean.getSkus().get(i).getProfit() > maxProfit) {
                maxProfit = itemsBean.getSkus().get(i).getProfit();
                mPrice = itemsBean.getSkus().get(i).getPrice();
                mProfit = itemsBean.getSkus().get(i).getProfit();
                minIndex = i;
            }

            // Right after the branch above takes a new maximum, minIndex equals i, so this tie
            // check compares the SKU with itself and changes nothing.
            if (itemsBean.getSkus().get(i).getProfit() == maxProfit) {
                if (itemsBean.getSkus().get(minIndex).getPrice() > itemsBean.getSkus().get(i).getPrice()) {
                    maxProfit = itemsBean.getSkus().get(i).getProfit();
                    mPrice = itemsBean.getSkus().get(i).getPrice();
                    mProfit = itemsBean.getSkus().get(i).getProfit();
                    minIndex = i;
                }
            }
        }

        if (itemsBean.isInStore()) {
            statusText.setText("已上架");
        } else {
            statusText.setText("上架");
        }

        // Runs after the in-store check, so an off-sale status overrides either of the labels set
        // above.
        if ("OFF_SALE".equals(itemsBean.getStatus())) {
            statusText.setText("已下架");
        }

        priceText.setText("￥" + mPrice);
        profitText.setText("赚" + mProfit);
        // Buyer price is price minus profit, for example 20 − 5 = 15.
        shoppingPriceText.setText("￥" + (mPrice - mProfit));

        statusText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The decision uses the label's current text rather than the bean, so these
                // strings must match the ones set above exactly.
                if ("已上架".equals(statusText.getText().toString().trim())) {
                    Toast.makeText(getContext(), "商品已上架", Toast.LENGTH_SHORT).show();
                } else if ("已下架".equals(statusText.getText().toString().trim())) {
                    Toast.makeText(getContext(), "商品已下架", Toast.LENGTH_SHORT).show();
                } else {
                    if (listener != null) {
                        listener.onItemClick(itemsBean, getDataPosition());
                    }
                }
            }
        });

    }

    public void setListener(UpGoodsViewHolder.OnGoodsClickListener listener) {
        this.listener = listener;
    }

    public interface ItemActionListener {
        void onItemAction(PowerGoodsResponse.ItemsBean itemBean, int position);
    }
}
