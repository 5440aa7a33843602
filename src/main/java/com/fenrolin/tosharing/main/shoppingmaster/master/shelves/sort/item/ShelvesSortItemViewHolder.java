/*
 * Binds one product row of a shelving list: image, name, sales count, the price figures of one
 * chosen SKU, a user-type label, an optional checkbox and a shelve button. Listeners are set again
 * on every bind, so they act on the item the row currently shows. The button label holds the shelf
 * state, and the click handler reads it back. Only a row labelled plain 上架 passes the item and its
 * data position to the ShelfClickListener.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.storeshelves.ShelvesSortResponse;
import com.fenrolin.tosharing.sharingmodule.util.DebouncedClickListener;
import com.fenrolin.tosharing.util.UserSession;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

public class ShelvesSortItemViewHolder extends BaseViewHolder<ShelvesSortResponse.ItemsBean> {
    private RoundedImageView productImage;
    private TextView nameText;
    private TextView soldText;
    private TextView priceText;
    private TextView profitText;
    private TextView shoppingPriceText;
    private TextView shelfButton;
    private CheckBox checkBox;
    private LinearLayout normalLabel;
    private RelativeLayout vipLabel;
    /**
     * Stays null until setOnShelfClickListener is called; until then, taps on a shelve-ready row
     * do nothing.
     */
    private ShelfClickListener shelfClickListener;

    public interface ShelfClickListener {
        void onShelfClick(ShelvesSortResponse.ItemsBean item, int position);
    }

    public ShelvesSortItemViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_shelves_sort);
        productImage = $(R.id.roundedImageView);
        nameText = $(R.id.name);
        soldText = $(R.id.number);

        priceText = $(R.id.price);
        profitText = $(R.id.profit);         // 收益
        shoppingPriceText = $(R.id.tv_shopping_price);  // 购物价
        shelfButton = $(R.id.tv_up);         // 上架按钮
        checkBox = $(R.id.checkBox);
        normalLabel = $(R.id.ll_label);      // 普通用户标签
        vipLabel = $(R.id.rl_label);         // VIP用户标签

    }

    @Override
    public void setData(final ShelvesSortResponse.ItemsBean item) {
        super.setData(item);

        //加载商品图片
        Glide.with(getContext()).load(item.getPrimaryImage()).placeholder(R.color.grey_d2).into(productImage);

        //商品名称
        nameText.setText(item.getName());
        //销量
        soldText.setText(item.getSoldQuantityTotal() + "人已买");

        // 选出利润最高的规格，利润相同时取价格较低者
        int maxProfit = -1;
        // The shown values start at zero, so an empty SKU list shows price, profit and shopping
        // price as 0.
        int price = 0;
        int profit = 0;
        int idx = 0;
        // Keeps the SKU with the highest profit and breaks ties by lower price. Example with SKUs
        // (profit 5, price 30), (profit 5, price 20), (profit 3, price 10): the first sets max 5
        // at price 30. The second ties and is cheaper, so price 20 wins. The third is lower and
        // skipped, giving ￥20, 赚5, ￥15.
        for (int i = 0; i < item.getSkus().size(); i++) {
            if (item.getSkus().get(i).getProfit() > maxProfit) {
                maxProfit = item.getSkus().get(i).getProfit();
                price = item.getSkus().get(i).getPrice();
                profit = item.getSkus().get(i).getProfit();
                idx = i;
                continue;
            }
            // The tie test compares against the SKU at idx, which is the current best, not the SKU
            // just before i.
            if (item.getSkus().get(i).getProfit() == maxProfit &&
                    item.getSkus().get(idx).getPrice() > item.getSkus().get(i).getPrice()) {
                maxProfit = item.getSkus().get(i).getProfit();
                price = item.getSkus().get(i).getPrice();
                profit = item.getSkus().get(i).getProfit();
                idx = i;
            }
        }

        priceText.setText("￥" + price);
        profitText.setText("赚" + profit);
        // The shopping price is price minus profit of the same chosen SKU; price 20 and profit 5
        // show ￥15.
        shoppingPriceText.setText("￥" + (price - profit));

        //判断用户是否为VIP
        if ("VIP".equals(UserSession.getCustomerType(getContext()))) {
            vipLabel.setVisibility(View.VISIBLE);
            normalLabel.setVisibility(View.GONE);
        } else {
            vipLabel.setVisibility(View.GONE);
            normalLabel.setVisibility(View.VISIBLE);
        }

        //是否显示选择按钮
        if (item.isShowCheckBox()) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        //选择按钮
        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            // Set on every bind so a recycled row writes the checked state into the item it now
            // shows; set before setChecked below, which would otherwise write into the last item.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setChecked(isChecked);
            }
        });
        //是否被选中
        if (item.isChecked()) {
            // If this changes the state, the listener just set fires and writes the same value
            // back into item, so the data is left as it was.
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        if (item.isInStore()){
            shelfButton.setText("已上架");
        }else shelfButton.setText("上架");
        // Checked after the in-store test, so an OFF_SALE item shows 已下架 even when it is in the
        // store.
        if ("OFF_SALE".equals(item.getStatus())){
            shelfButton.setText("已下架");
        }

        shelfButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {

                // Branches on the label set during binding, so the order of the status checks
                // above decides which message appears.
                if ("已上架".equals(shelfButton.getText().toString().trim())) {
                    Toast.makeText(getContext(), "商品已上架", Toast.LENGTH_SHORT).show();
                    return;
                }

                if ("已下架".equals(shelfButton.getText().toString().trim())) {
                    Toast.makeText(getContext(), "商品已下架", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (shelfClickListener != null) {
                    // Passes getDataPosition, the position in the data list rather than the
                    // adapter position; the presenter later hands it back through onStatusUpdated.
                    shelfClickListener.onShelfClick(item, getDataPosition());
                }
            }
        });
    }

    public void setOnShelfClickListener(ShelfClickListener listener) {
        this.shelfClickListener = listener;
    }
}
