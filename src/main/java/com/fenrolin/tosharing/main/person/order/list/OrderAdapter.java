/*
 * Binds one order row: order code, creation time, status label, action buttons, total, and one
 * inflated sub-view per line item, whose quantities it sums. A click on either button reports the
 * action text, row position, order code, summed quantity and an image URL to an OnActionListener.
 * The holder is reused across orders, so setData clears the goods container and resets the count
 * before each bind.
 */
package com.fenrolin.tosharing.main.person.order.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.order.OrderBean;
import com.fenrolin.tosharing.sharingmodule.util.DebouncedClickListener;
import com.fenrolin.tosharing.util.NumberFormatUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderAdapter extends BaseViewHolder<OrderBean.ItemsBeanX> {

    private LinearLayout goodsContainer;
    private TextView numberView;
    private TextView totalView;
    private TextView statusView;
    private TextView codeView;
    private TextView timeView;
    private TextView secondaryButton;
    private TextView primaryButton;

    /**
     * These four fields are rewritten on each bind and read by the click listeners at click time,
     * so a click reports the values from the latest bind.
     */
    private String actionText;
    private String secondActionText;
    private int quantity;

    private OnActionListener secondaryListener;
    private OnActionListener primaryListener;
    private String imageUrl;

    public OrderAdapter(ViewGroup parent) {
        super(parent, R.layout.item_order_list);
        goodsContainer = $(R.id.goods_container);
        numberView = $(R.id.number);
        totalView = $(R.id.total);
        statusView = $(R.id.tv_status);
        codeView = $(R.id.code);
        timeView = $(R.id.time);
        primaryButton = $(R.id.button1);
        secondaryButton = $(R.id.button2);
    }

    /**
     * Both buttons report to the same listener, and the action string passed with each call tells
     * them apart.
     */
    public void setListener(OnActionListener listener) {
        this.secondaryListener = listener;
        primaryListener = listener;
    }

    @Override
    public void setData(final OrderBean.ItemsBeanX item) {
        super.setData(item);
        goodsContainer.removeAllViews();
        // the goods count is per order, so it starts again on every bind
        quantity = 0;
        String status = item.getStatus();
        codeView.setText(item.getCode());
        // Formats in the device's default time zone and locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timestamp = item.getCreatedAt() / 1000;
        timeView.setText(dateFormat.format(new Date(timestamp)));

        // Maps the API status to the Chinese label for statusView and to the primary button text.
        // Only TO_RECEIVE shows the secondary button, which is labelled for viewing logistics. An
        // unknown status is shown as received.
        switch (status) {
            case "TO_PAY":
                status = "待付款";
                actionText = "待付款";
                secondaryButton.setVisibility(View.GONE);
                break;
            case "TO_SHIP":
                status = "待发货";
                actionText = "提醒发货";
                secondaryButton.setVisibility(View.GONE);
                break;
            case "TO_RECEIVE":
                status = "已发货";
                actionText = "确定收货";
                secondActionText = "查看物流";
                secondaryButton.setText(secondActionText);
                secondaryButton.setVisibility(View.VISIBLE);
                break;
            case "TO_COMMENT":
                status = "待评价";
                actionText = "去评价";
                secondaryButton.setVisibility(View.GONE);
                break;
            case "FINISHED":
                status = "已完成";
                actionText = "再次购买";
                secondaryButton.setVisibility(View.GONE);
                break;
            case "CANCELED":
                status = "已取消";
                actionText = "已取消";
                secondaryButton.setVisibility(View.GONE);
            default:
                break;
        }
        primaryButton.setText(actionText);
        // Debounced, so rapid taps run onSingleClick once. The listener field is read at click
        // time, so setListener can be called after binding.
        primaryButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (primaryListener != null)
                    primaryListener.onAction(actionText, getDataPosition(), item.getCode(), quantity,imageUrl);
            }
        });
        secondaryButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (secondaryListener != null)
                    secondaryListener.onAction(secondActionText, getDataPosition(), item.getCode(), quantity,imageUrl);
            }
        });
        statusView.setText(status);
        totalView.setText("总计：￥" + NumberFormatUtils.formatPrice(item.getPayableValue()));
        // Each line item gets its own inflated row. A divider goes before every row except the
        // first, so three items give five children: item, divider, item, divider, item.
        for (int i = 0; i < item.getItems().size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_order_multi_goods, null);
            RoundedImageView imageView = view.findViewById(R.id.roundedImageView);
            Glide.with(getContext())
                    .load("https://upload.example/img/" + item.getItems().get(i).getImage())
                    .into(imageView);
            // Overwritten for each item, so after the loop this holds the last item's image URL,
            // which the buttons report.
            imageUrl = "https://upload.example/img/"+item.getItems().get(i).getImage();
            LinearLayout ll_label = view.findViewById(R.id.ll_label);
            RelativeLayout rl_label = view.findViewById(R.id.rl_label);
            TextView master_price = view.findViewById(R.id.master_price);
            master_price.setText("赚:￥"+ NumberFormatUtils.formatPrice(item.getItems().get(i).getProfit()));
            TextView tv_shopping_price = view.findViewById(R.id.tv_shopping_price);
            // Item price minus profit: 100 and 15 show ￥ followed by formatPrice(85).
            tv_shopping_price.setText("￥"+ NumberFormatUtils.formatPrice(item.getItems().get(i).getItemPrice() - item.getItems().get(i).getProfit()));
            // VIP orders show rl_label; all other orders show ll_label.
            if ("VIP".equals(item.getType())) {
                ll_label.setVisibility(View.GONE);
                rl_label.setVisibility(View.VISIBLE);
            } else {
                ll_label.setVisibility(View.VISIBLE);
                rl_label.setVisibility(View.GONE);
            }
            ((TextView) view.findViewById(R.id.name)).setText(item.getItems().get(i).getName());
            ((TextView) view.findViewById(R.id.price)).setText("￥" + NumberFormatUtils.formatPrice(item.getItems().get(i).getItemPrice()));
            ((TextView) view.findViewById(R.id.item_number)).setText("x " + item.getItems().get(i).getQuantity());
            // Quantities add up across items: 2 and 3 give 共5件商品 below.
            quantity += item.getItems().get(i).getQuantity();
            // Only the first property is shown, as name:value. With no properties, desc keeps its
            // layout text.
            if (!item.getItems().get(i).getProperties().isEmpty()) {
                ((TextView) view.findViewById(R.id.desc)).setText(item.getItems().get(i).getProperties().get(0).getName() + ":" + item.getItems().get(i).getProperties().get(0).getValue());
            }
            View divider = LayoutInflater.from(getContext()).inflate(R.layout.divide_line_white_f5, null);
            if (goodsContainer.getChildCount() > 0)
                goodsContainer.addView(divider);
            goodsContainer.addView(view);
        }
        numberView.setText("共"+quantity+"件商品");
    }

    /**
     * The action argument is the button's display text, so handlers compare against the strings
     * set in setData.
     */
    public interface OnActionListener {
        void onAction(String action, int position, String code, int quantity,String url);
    }
}
