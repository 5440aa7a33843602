/*
 * Shows an unpaid order passed in the intent under "data": one inflated row per line item, the
 * receiver's name, phone and address, the shipping source, the money breakdown, the order code and
 * the creation time. It also handles going back, copying the order code, and cancelling through
 * CancelOrderPresenter. When a cancellation succeeds, cancelOrderSuccess retitles the page, hides
 * the bottom bar and notifies listeners of a "cancel_order" event. initViews must run before any
 * click or success callback, because those use the order and the views it sets.
 */
package com.fenrolin.tosharing.main.person.order.detail.unpay;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fenrolin.tosharing.MyApplication;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.order.OrderBean;
import com.fenrolin.tosharing.main.person.order.detail.unpay.presenter.CancelOrderPresenter;
import com.fenrolin.tosharing.main.person.order.detail.unpay.view.CancelOrderView;
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity;
import com.fenrolin.tosharing.sharingmodule.event.EventDispatcher;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.util.NumberFormatUtils;
import com.fenrolin.tosharing.util.UserSession;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能：待付款
 */
public class UnPayActivity extends BaseActivity implements View.OnClickListener, CancelOrderView {
    /**
     * The order being shown; every step after it is read dereferences it without a null check.
     */
    private OrderBean.ItemsBeanX order;
    private TextView cancelOrderView;
    private TextView titleView;
    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;
    private TextView storeNameView;
    private LinearLayout container;
    private RelativeLayout bottomContainer;
    /**
     * Sum of the quantities of all line items, built up in the item loop; for example, quantities
     * 2 and 3 give 5.
     */
    private int totalQuantity;

    @Override
    protected BasePresenter createPresenter() {
        return createCancelOrderPresenter();
    }

    protected CancelOrderPresenter createCancelOrderPresenter() {
        return new CancelOrderPresenter(this);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        // The extras must carry an OrderBean.ItemsBeanX under "data"; only the intent itself is
        // checked for null.
        if (getIntent() != null) {
            order = (OrderBean.ItemsBeanX) getIntent().getExtras().get("data");
        }

        container = (LinearLayout) findViewById(R.id.container);

        // Builds one row per line item from item_order_multi_goods and appends the rows to
        // container in list order.
        for (int i = 0; i < order.getItems().size(); i++) {
            View view = LayoutInflater.from(UnPayActivity.this).inflate(R.layout.item_order_multi_goods, null);
            RoundedImageView roundedImageView = (RoundedImageView) view.findViewById(R.id.roundedImageView);
            // The item's image value is appended to a fixed base URL to form the address Glide
            // loads.
            Glide.with(this).load("https://upload2.example/img/" + order.getItems().get(i).getImage()).into(roundedImageView);

            TextView name = view.findViewById(R.id.name);
            name.setText(order.getItems().get(i).getName());
            TextView price = view.findViewById(R.id.price);
            price.setText("￥" + NumberFormatUtils.formatPrice(order.getItems().get(i).getItemPrice()));
            TextView item_number = view.findViewById(R.id.item_number);
            item_number.setText("x " + order.getItems().get(i).getQuantity());

            TextView desc = view.findViewById(R.id.desc);
            // Only the first property is shown, as name:value; an item without properties shows none.
            if (!order.getItems().get(i).getProperties().isEmpty()) {
                desc.setText(order.getItems().get(i).getProperties().get(0).getName() + ":" + order.getItems().get(i).getProperties().get(0).getValue());
            }
            LinearLayout llLable = (LinearLayout) view.findViewById(R.id.ll_label);
            RelativeLayout rlLable = (RelativeLayout) view.findViewById(R.id.rl_label);
            TextView masterPrice = view.findViewById(R.id.master_price);
            masterPrice.setText("赚:￥" + NumberFormatUtils.formatPrice(order.getItems().get(i).getProfit()));
            // The shopping price is the item price minus the profit; for example, price 100 and
            // profit 15 pass 85 to formatPrice.
            TextView tv_shopping_price = view.findViewById(R.id.tv_shopping_price);
            tv_shopping_price.setText("￥" + NumberFormatUtils.formatPrice(order.getItems().get(i).getItemPrice() - order.getItems().get(i).getProfit()));
            totalQuantity += order.getItems().get(i).getQuantity();

            // Orders of type VIP show rl_label and hide ll_label; any other type, including null,
            // shows ll_label instead.
            if ("VIP".equals(order.getType())) {
                llLable.setVisibility(View.GONE);
                rlLable.setVisibility(View.VISIBLE);
            } else {
                llLable.setVisibility(View.VISIBLE);
                rlLable.setVisibility(View.GONE);
            }

            //横线布局
            View itemDecoration = LayoutInflater.from(UnPayActivity.this).inflate(R.layout.divide_line_white_f5, null);
            // A divider is added only when container already has a child, so an initially empty
            // container with three items gets row, divider, row, divider, row.
            if (container.getChildCount() > 0) {
                container.addView(itemDecoration);
            }

            container.addView(view);
        }

        nameView = (TextView) findViewById(R.id.tv_name);
        nameView.setText(order.getReceiver().getName());

        phoneView = (TextView) findViewById(R.id.tv_phone);
        phoneView.setText(order.getReceiver().getTel());

        addressView = (TextView) findViewById(R.id.tv_address);
        // The address parts are joined with no separators, starting with the province.
        addressView.setText(order.getReceiver().getProvince() + order.getReceiver().getCity() + order.getReceiver().getDistrict() + order.getReceiver().getAddress());

        storeNameView = (TextView) findViewById(R.id.store_name);
        // getStockType must be non-null, because a String switch calls hashCode on it. Values
        // other than the two listed leave store_name as the layout defines it.
        switch (order.getStockType()) {
            case "OWN_STOCK":
                storeNameView.setText("示例商城发货");
                break;
            case "VENDOR_STOCK":
                storeNameView.setText("第三方发货");
                break;
        }

        TextView shopping_money = (TextView) findViewById(R.id.shopping_money);
        shopping_money.setText("￥" + NumberFormatUtils.formatPrice(order.getItemValue()));

        TextView ship_money = (TextView) findViewById(R.id.ship_money);
        ship_money.setText("￥" + NumberFormatUtils.formatPrice(order.getShippingValue()));

        TextView total_money = (TextView) findViewById(R.id.total_money);
        total_money.setText("￥" + NumberFormatUtils.formatPrice(order.getPayableValue()));

        TextView paid_money = (TextView) findViewById(R.id.paid_money);
        paid_money.setText("￥" + NumberFormatUtils.formatPrice(order.getPaidValue()));

        TextView code = (TextView) findViewById(R.id.code);
        code.setText(order.getCode());

        TextView pay_order_time = (TextView) findViewById(R.id.pay_order_time);
        // createdAt is divided by 1000 before it is used as epoch milliseconds, so it is read as
        // microseconds; for example, 1500000000000000 becomes 1500000000000 ms. The formatter uses
        // the device's default time zone.
        pay_order_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(order.getCreatedAt() / 1000)));

        TextView copy = (TextView) findViewById(R.id.copy);
        copy.setOnClickListener(this);

        cancelOrderView = (TextView) findViewById(R.id.cancel_order);
        cancelOrderView.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title);
        // These two views are used only by cancelOrderSuccess.
        bottomContainer = (RelativeLayout) findViewById(R.id.bottom_container);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unpay;
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.red_C6183D);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancelling only sends the request; the visible changes on this page happen in
            // cancelOrderSuccess.
            case R.id.cancel_order:
                ((CancelOrderPresenter) presenter).cancelOrder(UserSession.getAuthHeader(activity), order.getCode());
                break;
            case R.id.ll_back:
                finish();
                break;
            // Copies the same order code shown in the code view, as plain text under a fixed
            // label.
            case R.id.copy:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData cData = ClipData.newPlainText("Label", order.getCode());
                cm.setPrimaryClip(cData);

                Toast toast = Toast.makeText(MyApplication.getContext(), "已经复制到粘贴板", Toast.LENGTH_SHORT);
                toast.show();
                break;
        }
    }

    @Override
    public void cancelOrderSuccess() {
        // The page is updated in place without a reload: the title and bottom bar change, and the
        // "cancel_order"/"delete" event lets other registered listeners react.
        titleView.setText("已取消");
        Toast toast = Toast.makeText(MyApplication.getContext(), "订单取消成功", Toast.LENGTH_SHORT);
        toast.show();
        bottomContainer.setVisibility(View.GONE);
        EventDispatcher.getInstance().notifyListeners("cancel_order", "delete");
    }
}
