/*
 * Shows the details of an order that has not shipped yet, taken from an OrderBean.ItemsBeanX
 * passed in the launching intent's "data" extra. initViews reads that order once, inflates one
 * goods row per item into the container with dividers between rows, then fills in the receiver,
 * the shipping source, the money totals, the order code and the creation time. onClick handles two
 * views: the back row finishes the screen, and the copy button puts the order code on the
 * clipboard. The attached UnSendPresenter declares nothing beyond its constructor.
 */
package com.fenrolin.tosharing.main.person.order.detail.unsent;

import android.content.ClipData;
import android.content.ClipboardManager;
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
import com.fenrolin.tosharing.main.person.order.detail.unsent.view.UnSendView;
import com.fenrolin.tosharing.main.person.order.detail.unsent.presenter.UnSendPresenter;
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.util.NumberFormatUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UnSendActivity extends BaseActivity implements View.OnClickListener, UnSendView {

    /**
     * The order being shown; set in initViews and read by every later step there and by the copy
     * handler.
     */
    private OrderBean.ItemsBeanX order;
    private LinearLayout containerParent;
    /**
     * Running sum of item quantities built up in the row loop; for example, items with quantities
     * 2 and 3 leave it at 5.
     */
    private int totalCount;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_address;
    private TextView storeNameTv;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_unsent;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createUnSendPresenter();
    }

    /**
     * Factory that createPresenter delegates to; a subclass can override it to supply another
     * UnSendPresenter.
     */
    protected UnSendPresenter createUnSendPresenter() {
        return new UnSendPresenter(this);
    }

    @Override
    protected void initViews() {
        LinearLayout back;
        back = findViewById(R.id.ll_back);
        back.setOnClickListener(this);
        if (getIntent() != null) {
            // Reads the order from the intent's extras under the key "data"; everything below
            // reads from this value.
            order = (OrderBean.ItemsBeanX) getIntent().getExtras().get("data");
        }
        containerParent = findViewById(R.id.container);
        // Adds one inflated row per item. Only the first property is shown, as "name:value"; an
        // item without properties shows none.
        for (int i = 0; i < order.getItems().size(); i++) {
            View goodsView = LayoutInflater.from(this).inflate(R.layout.item_order_multi_goods, null);
            RoundedImageView imageView = goodsView.findViewById(R.id.roundedImageView);
            // The image address is a fixed base URL followed by the item's image name.
            Glide.with(this)
                    .load("https://upload2.shop.example/img/" + order.getItems().get(i).getImage())
                    .into(imageView);
            ((TextView) goodsView.findViewById(R.id.name)).setText(order.getItems().get(i).getName());
            ((TextView) goodsView.findViewById(R.id.price)).setText("￥" + NumberFormatUtils.formatPrice(
                    order.getItems().get(i).getItemPrice()));
            ((TextView) goodsView.findViewById(R.id.item_number)).setText("x " + order.getItems().get(i).getQuantity());
            if (!order.getItems().get(i).getProperties().isEmpty()) {
                ((TextView) goodsView.findViewById(R.id.desc)).setText(order.getItems().get(i).getProperties().get(0).getName() +
                        ":" + order.getItems().get(i).getProperties().get(0).getValue());
            }
            // Two alternative label blocks in the row; the order type below decides which one is
            // visible.
            LinearLayout ll_label=goodsView.findViewById(R.id.ll_label);
            RelativeLayout rl_label_vip=goodsView.findViewById(R.id.rl_label);
            ((TextView) goodsView.findViewById(R.id.master_price)).setText("赚:￥"+NumberFormatUtils.formatPrice(order.getItems().get(i).getProfit()));
            ((TextView) goodsView.findViewById(R.id.tv_shopping_price)).setText("￥"+NumberFormatUtils.formatPrice(order.getItems().get(i).getItemPrice()-order.getItems().get(i).getProfit()));
            totalCount += order.getItems().get(i).getQuantity();
            // VIP orders show rl_label and hide ll_label; every other type, including null, does
            // the reverse.
            if ("VIP".equals(order.getType())) {
                ll_label.setVisibility(View.GONE);
                rl_label_vip.setVisibility(View.VISIBLE);
            } else {
                ll_label.setVisibility(View.VISIBLE);
                rl_label_vip.setVisibility(View.GONE);
            }
            // A divider is inflated for every item but attached only when the container already
            // has a child. In an empty container the first row therefore gets none, and each later
            // row is preceded by one.
            View divideView = LayoutInflater.from(this).inflate(R.layout.divide_line_white_f5, null);
            if (containerParent.getChildCount() > 0) {
                containerParent.addView(divideView);
            }
            containerParent.addView(goodsView);
        }
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(order.getReceiver().getName());
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_phone.setText(order.getReceiver().getTel());
        tv_address = (TextView) findViewById(R.id.tv_address);
        // Province, city, district and street address are joined with no separator.
        tv_address.setText(order.getReceiver().getProvince() + order.getReceiver().getCity() + order.getReceiver().getDistrict() + order.getReceiver().getAddress());

        TextView code = findViewById(R.id.code);

        storeNameTv = (TextView) findViewById(R.id.store_name);
        TextView shopingMoneyTv = (TextView) findViewById(R.id.shopping_money);
        TextView shipMoneyTv = (TextView) findViewById(R.id.ship_money);
        TextView totalMoneyTv = (TextView) findViewById(R.id.total_money);
        TextView paidMoney = (TextView) findViewById(R.id.paid_money);
        TextView payOrderTime = (TextView) findViewById(R.id.pay_order_time);

        // Only the two known stock types set a store name; any other value leaves the layout's own
        // text in place.
        switch (order.getStockType()) {
            case "OWN_STOCK":
                storeNameTv.setText("示例商城发货");
                break;
            case "VENDOR_STOCK":
                storeNameTv.setText("第三方发货");
                break;
            default:
                break;

        }
        shopingMoneyTv.setText("￥" + NumberFormatUtils.formatPrice(order.getItemValue()));
        shipMoneyTv.setText("￥" + NumberFormatUtils.formatPrice(order.getShippingValue()));
        totalMoneyTv.setText("￥" + NumberFormatUtils.formatPrice(order.getPayableValue()));
        paidMoney.setText("￥" + NumberFormatUtils.formatPrice(order.getPaidValue()));
        code.setText(order.getCode());
        // Date takes milliseconds, so dividing by 1000 reads createdAt as microseconds; for
        // example, 5,000,000 becomes 5,000 ms. SimpleDateFormat formats in the device's default
        // time zone.
        payOrderTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(order.getCreatedAt() / 1000)));
        findViewById(R.id.copy).setOnClickListener(this);
    }


    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.red_C6183D);
    }

    @Override
    public void onClick(View v) {
        // Both views route here because initViews registers this activity as their listener.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.copy:
                ClipboardManager cm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                // Copies the order code as plain text under the label "Label", replacing the
                // clipboard's current content, then confirms with a short toast on the application
                // context.
                ClipData mClipData = ClipData.newPlainText("Label", order.getCode());
                cm.setPrimaryClip(mClipData);
                Toast.makeText(MyApplication.getContext(), "已经复制到粘贴板", Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
    }
}
