/*
 * Shows each order of a checkout preview as one RecyclerView row. setOrders swaps in the list and
 * refreshes every row. onCreateViewHolder inflates the single row layout, and onBindViewHolder
 * hands each row to bindOrderViewHolder. That method fills the stock-type label, rebuilds the
 * goods list inside the row, and writes the total quantity, note, subtotal and shipping. Every row
 * is the same kind, so the cast to OrderViewHolder in onBindViewHolder holds as long as
 * createOrderViewHolder is the only place holders are made.
 */
package com.fenrolin.tosharing.main.person.order.detail.confirm.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.confirm.ConfirmResponse;
import com.fenrolin.tosharing.util.NumberFormatUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ConfirmOrderAdapter extends RecyclerView.Adapter{
    public Context context;
    /**
     * Null until setOrders is called; getItemCount then reports zero, so no row is bound before
     * data arrives.
     */
    public List<ConfirmResponse.OrdersBean> orders;


    /**
     * Caches the row's child views once per inflated row so binding does not search the view tree
     * again.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder{
        TextView storeName;//店铺名字
        LinearLayout goodsContainer;//商品的容器
        TextView transPrice;//运费
        TextView itemCount;//商品数量
        EditText noteEdit;//备注
        TextView itemTotal;//小计
        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            storeName=itemView.findViewById(R.id.store_name);
            goodsContainer=itemView.findViewById(R.id.goods_container);
            transPrice=itemView.findViewById(R.id.trans_price);
            itemCount=itemView.findViewById(R.id.number);
            noteEdit=itemView.findViewById(R.id.note);
            itemTotal=itemView.findViewById(R.id.item_total);
            transPrice=itemView.findViewById(R.id.trans_price);
        }
    }

    public ConfirmOrderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference as given and redraws all rows, since no finer change
     * information is passed in.
     */
    public void setOrders(List<ConfirmResponse.OrdersBean> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createOrderViewHolder(parent, viewType);
    }

    /**
     * Inflates against parent so the row's layout params are resolved, but with attachToRoot false
     * because RecyclerView attaches the view itself; viewType is not used because there is only
     * one row kind.
     */
    public  OrderViewHolder createOrderViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_confirm_detail,parent,false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindOrderViewHolder((OrderViewHolder)holder,position);
    }

    /**
     * Recycled holders still hold the previous order's goods, so the container is cleared first.
     * An item without properties leaves desc empty.
     */
    public void bindOrderViewHolder(@NonNull OrderViewHolder holder, int position){
        //店铺名字
        switch (String.valueOf(orders.get(position).getStockType())) {
            // String.valueOf turns a null stock type into the text "null", which matches no case;
            // any value other than the two below leaves storeName with whatever text it held
            // before.
            case "OWN_STOCK":
                holder.storeName.setText("示例商城发货");
                break;
            case "VENDOR_STOCK":
                holder.storeName.setText("第三方发货");
                break;
        }
        //每一个商品
        holder.goodsContainer.removeAllViews();
        // Sums quantities across the order's goods, e.g. quantities 2 and 3 give itemCounts 5 and
        // the label 共5件商品.
        int itemCounts=0;
        for (int i=0;i<orders.get(position).getItems().size();i++){
            // Inflated with a null root, so the goods row's root layout_ attributes are not
            // applied and the container's default params are used when it is added.
            View view= LayoutInflater.from(context).inflate(R.layout.item_order_multi_goods,null);
            RoundedImageView imageView=view.findViewById(R.id.roundedImageView);
            Glide.with(context).load("https://upload.example/img/"+orders.get(position).getItems().get(i).getImage()).into(imageView);
            LinearLayout llLabel = view.findViewById(R.id.ll_label);
            RelativeLayout rlLabel = view.findViewById(R.id.rl_label);
            TextView masterPrice = view.findViewById(R.id.master_price);
            TextView tvShoppingPrice = view.findViewById(R.id.tv_shopping_price);
            masterPrice.setText("赚:￥" + NumberFormatUtils.formatPrice(orders.get(position).getItems().get(i).getProfit()));
            // Shopping price is item price minus profit, e.g. itemPrice 100 and profit 15 pass 85
            // to formatPrice.
            tvShoppingPrice.setText("￥" + NumberFormatUtils.formatPrice(orders.get(position).getItems().get(i).getItemPrice() - orders.get(position).getItems().get(i).getProfit()));
            // The label block depends on the order type: VIP orders show rl_label and hide
            // ll_label, and any other type gets the reverse.
            if ("VIP".equals(orders.get(position).getType())){
                llLabel.setVisibility(View.GONE);
                rlLabel.setVisibility(View.VISIBLE);
            }else {
                llLabel.setVisibility(View.VISIBLE);
                rlLabel.setVisibility(View.GONE);
            }
            TextView name=view.findViewById(R.id.name);
            name.setText(orders.get(position).getItems().get(i).getName());
            TextView price=view.findViewById(R.id.price);
            price.setText("￥"+NumberFormatUtils.formatPrice(orders.get(position).getItems().get(i).getItemPrice()));

            TextView itemNumber=view.findViewById(R.id.item_number);
            itemNumber.setText("x "+orders.get(position).getItems().get(i).getQuantity());

            itemCounts +=orders.get(position).getItems().get(i).getQuantity();

            TextView desc=view.findViewById(R.id.desc);
            // Only the first property is shown, as name:value.
            if (!orders.get(position).getItems().get(i).getProperties().isEmpty()) {
                desc.setText(orders.get(position).getItems().get(i).getProperties().get(0).getName()+":"+orders.get(position).getItems().get(i).getProperties().get(0).getValue());
            }


            View divideLine=LayoutInflater.from(context).inflate(R.layout.divide_line_white_f5,null);
            // A divider goes before every goods view except the first, so n goods give 2n-1
            // children, e.g. 3 goods give 5.
            if (holder.goodsContainer.getChildCount()>0) {
                holder.goodsContainer.addView(divideLine);
            }
            holder.goodsContainer.addView(view);

        }
        //商品数量
        holder.itemCount.setText("共"+itemCounts+"件商品");
        //备注
        holder.noteEdit.setText(orders.get(position).getNote());
        //小计
        holder.itemTotal.setText("小计：￥"+NumberFormatUtils.formatPrice(orders.get(position).getPayableValue()));
        //运费
        holder.transPrice.setText("￥"+NumberFormatUtils.formatPrice(orders.get(position).getShippingValue()));
    }

    @Override
    public int getItemCount() {
        return orders==null?0:orders.size();
    }
}
