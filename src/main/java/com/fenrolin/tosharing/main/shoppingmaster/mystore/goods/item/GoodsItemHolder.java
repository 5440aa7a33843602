/*
 * Binds one store goods row: its image, name, sold count, and the price and profit of a single
 * chosen SKU. It also shows the VIP label or the normal label depending on the session's customer
 * type.
 */
package com.fenrolin.tosharing.main.shoppingmaster.mystore.goods.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.store.MyStoreListResponse;
import com.fenrolin.tosharing.util.UserSession;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

public class GoodsItemHolder extends BaseViewHolder<MyStoreListResponse.ItemsBean> {

    private RoundedImageView image;
    private TextView name;
    private TextView number;
    private TextView price;
    private TextView profit;
    private TextView shoppingPrice;
    private LinearLayout normalLabel;
    private RelativeLayout vipLabel;

    public GoodsItemHolder(ViewGroup parent) {
        super(parent, R.layout.item_parent_goods);
        image = $(R.id.roundedImageView);
        name = $(R.id.name);
        number = $(R.id.number);
        price = $(R.id.price);
        profit = $(R.id.profit);
        shoppingPrice = $(R.id.tv_shopping_price);
        normalLabel = $(R.id.ll_label);
        vipLabel = $(R.id.rl_label);
    }

    @Override
    public void setData(MyStoreListResponse.ItemsBean itemsBean) {
        super.setData(itemsBean);

        // A grey color is shown while Glide loads the primary image, and stays if loading fails.
        Glide.with(getContext()).load(itemsBean.getItem().getPrimaryImage()).placeholder(R.color.grey_d2).into(image);

        name.setText(itemsBean.getItem().getName());
        // The total sold quantity is shown with the suffix "人已买".
        number.setText(itemsBean.getItem().getSoldQuantityTotal() + "人已买");

        // Pick the SKU with the highest profit; on equal profit, the cheaper one wins.
        int maxProfit = -1;
        // The index and both records start at 0, so an empty SKU list shows ￥0, 赚0 and ￥0. A SKU
        // whose profit is below -1 never beats the starting maxProfit, so if every SKU is like
        // that, all three fields stay 0.
        int index = 0;
        int profitRecord = 0;
        int priceRecord = 0;
        for (int i = 0; i < itemsBean.getItem().getSkus().size(); i++) {
            if (itemsBean.getItem().getSkus().get(i).getProfit() > maxProfit) {
                maxProfit = itemsBean.getItem().getSkus().get(i).getProfit();
                index = i;
                priceRecord = itemsBean.getItem().getSkus().get(index).getPrice();
                profitRecord = itemsBean.getItem().getSkus().get(index).getProfit();
            }
            // This check also runs right after the branch above on the same SKU, which then
            // compares it with itself and changes nothing. For example, with SKUs (profit 5, price
            // 100), (5, 80) and (3, 50), the second SKU wins and gives price 80 and profit 5.
            if (itemsBean.getItem().getSkus().get(i).getProfit() == maxProfit) {
                if (itemsBean.getItem().getSkus().get(index).getPrice() > itemsBean.getItem().getSkus().get(i).getPrice()) {
                    maxProfit = itemsBean.getItem().getSkus().get(i).getProfit();
                    index = i;
                    priceRecord = itemsBean.getItem().getSkus().get(index).getPrice();
                    profitRecord = itemsBean.getItem().getSkus().get(index).getProfit();
                }
            }
        }

        // Price and profit are shown as the raw integers, with no unit conversion.
        price.setText("￥" + priceRecord);
        profit.setText("赚" + profitRecord);
        // The shopping price is price minus profit. For the example above, 80 - 5 gives ￥75.
        shoppingPrice.setText("￥" + (priceRecord - profitRecord));

        // A null customer type fails this comparison and shows the normal label.
        if ("VIP".equals(UserSession.getCustomerType(getContext()))) {
            vipLabel.setVisibility(View.VISIBLE);
            normalLabel.setVisibility(View.GONE);
        } else {
            vipLabel.setVisibility(View.GONE);
            normalLabel.setVisibility(View.VISIBLE);
        }

    }
}
