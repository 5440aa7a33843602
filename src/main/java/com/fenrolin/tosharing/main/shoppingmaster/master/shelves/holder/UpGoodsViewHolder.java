/*
 * Binds one listed-goods row: it loads the image and name, picks one SKU whose price, profit and
 * price minus profit are shown, and labels the shelve button from the item's store and sale state.
 * A tap on the button is decided from that label text. Only a plain 上架 label reaches the
 * OnGoodsClickListener, which can be set at any time after the holder is made.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.shelves.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.storeshelves.PowerGoodsResponse;
import com.fenrolin.tosharing.sharingmodule.util.DebouncedClickListener;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

public class UpGoodsViewHolder extends BaseViewHolder<PowerGoodsResponse.ItemsBean> {

    private RoundedImageView image;
    private TextView name;
    private TextView up;
    private TextView paid;
    private TextView price;
    private TextView profit;
    private TextView shoppingPrice;

    public UpGoodsViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_shelves);
        image = $(R.id.roundedImageView);
        name = $(R.id.tv_name);
        paid = $(R.id.tv_paid);
        price = $(R.id.tv_price);
        profit = $(R.id.tv_profit);
        shoppingPrice = $(R.id.tv_shopping_price);
        up = $(R.id.tv_up);
    }

    @Override
    public void setData(final PowerGoodsResponse.ItemsBean data) {
        super.setData(data);
        // The grey colour resource is shown as the placeholder until Glide finishes loading the
        // primary image.
        Glide.with(getContext()).load(data.getPrimaryImage())
                .placeholder(R.color.grey_d2).into(image);
        name.setText(data.getName());
        paid.setText(data.getSoldQuantityTotal()+"人已买");
        // If skus is empty or every profit is negative, the shown values stay 0 and the row shows
        // ￥0, 赚0 and ￥0. Example: profits [5,8,8] with prices [30,50,40] pick index 2, price 40,
        // profit 8.
        int maxProfit = -1;
        int index = 0;
        int priceNum = 0;
        int proNum = 0;
        // pick the SKU with the highest profit, preferring the lower price on equal profit
        for (int i=0;i<data.getSkus().size();i++){
            if (data.getSkus().get(i).getProfit()>maxProfit){
                maxProfit = data.getSkus().get(i).getProfit();
                priceNum = data.getSkus().get(i).getPrice();
                proNum = data.getSkus().get(i).getProfit();
                index = i;
            }
            // On equal profit the SKU with the lower price wins. When the first test has just
            // chosen i, this test compares i's price with itself and changes nothing.
            if (data.getSkus().get(i).getProfit() == maxProfit && data.getSkus().get(index).getPrice()>data.getSkus().get(i).getPrice()){
                maxProfit = data.getSkus().get(i).getProfit();
                priceNum = data.getSkus().get(i).getPrice();
                proNum = data.getSkus().get(i).getProfit();
                index = i;
            }
        }

        // The OFF_SALE check runs last, so an off-sale item reads 已下架 even when it is also in the
        // store.
        if (data.isInStore())
            up.setText("已上架");
        else
            up.setText("上架");
        if ("OFF_SALE".equals(data.getStatus()))
            up.setText("已下架");

        price.setText("￥"+priceNum);
        profit.setText("赚"+proNum);
        // The shown buying price is price minus profit: price 40 with profit 8 shows ￥32.
        shoppingPrice.setText("￥"+(priceNum-proNum));
        up.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The decision reads the label set in setData, so these strings must stay
                // identical to the ones assigned there.
                if ("已上架".equals(up.getText().toString().trim())){
                    Toast.makeText(getContext(),"商品已上架",Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("已下架".equals(up.getText().toString().trim())){
                    Toast.makeText(getContext(),"商品已下架",Toast.LENGTH_SHORT).show();
                    return;
                }
               // listener is read at tap time, so setListener may be called after setData. Without
               // a listener, a tap on 上架 does nothing.
               if (listener != null)
                   listener.onItemClick(data,getDataPosition());
            }
        });
    }

    private OnGoodsClickListener listener;

    public void setListener(OnGoodsClickListener listener) {
        this.listener = listener;
    }

    public interface OnGoodsClickListener{
        void onItemClick(PowerGoodsResponse.ItemsBean data,int position);
    }

}
