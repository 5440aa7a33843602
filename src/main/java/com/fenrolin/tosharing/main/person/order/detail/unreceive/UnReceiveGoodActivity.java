/*
 * Shows one order's items, receiver, amounts, creation and payment times, and its latest logistics
 * trace. initViews reads the order from the "data" extra and inflates one row per item into the
 * container, summing quantities and keeping an image address. It then fills the remaining fields
 * and asks the LogisticsPresenter for traces. getLogisticsTracesSuccess stores the response, which
 * onClick needs to open LogisticalDetailActivity with the trace data, item count and image. Until
 * that response arrives, the detail link shows a failure toast.
 */
package com.fenrolin.tosharing.main.person.order.detail.unreceive;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fenrolin.tosharing.MyApplication;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.logistical.Logistical;
import com.fenrolin.tosharing.bean.order.OrderBean;
import com.fenrolin.tosharing.main.person.order.detail.logistical.LogisticalDetailActivity;
import com.fenrolin.tosharing.main.person.order.detail.unreceive.presenter.LogisticsPresenter;
import com.fenrolin.tosharing.main.person.order.detail.unreceive.logistics.LogisticsView;
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.util.NumberFormatUtils;
import com.fenrolin.tosharing.util.UserSession;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UnReceiveGoodActivity extends BaseActivity implements View.OnClickListener,LogisticsView {
    /**
     * Read from the Intent in initViews; every later step of initViews and the copy action read
     * it.
     */
    private OrderBean.ItemsBeanX order;
    private LinearLayout container;
    private TextView timeText;
    private TextView tracesText;
    private TextView nameText;
    private TextView phoneText;
    private TextView addressText;
    /**
     * Null until the traces request succeeds; onClick checks it before opening the detail screen.
     */
    private BaseResponse<Logistical> logistics;
    /**
     * Total quantity over all items, e.g. items with quantities 2 and 3 give 5; passed on as
     * "number".
     */
    private int number;
    /**
     * Image address of the last item in the loop, since each pass overwrites it; passed on as
     * "picUrl".
     */
    private String picUrl;
    private TextView storeName;


    /**
     * Delegates to createLogisticsPresenter; initViews casts presenter to LogisticsPresenter, so
     * whatever this returns must be one.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createLogisticsPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unreceiver;
    }

    @Override
    protected void initViews() {
        if (getIntent() != null) {
            // initViews needs the Intent to carry an OrderBean.ItemsBeanX under "data", because
            // every step below reads order.
            order = (OrderBean.ItemsBeanX) getIntent().getExtras().get("data");
        }
        container = findViewById(R.id.container);
        for (int i = 0; i < order.getItems().size(); i++) {
            // Each item gets its own inflated row with image, name, price, quantity, first
            // property, profit and net price.
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_order_multi_goods, null);
            RoundedImageView mImg = itemView.findViewById(R.id.roundedImageView);
            Glide.with(this).load("https://upload2.mall.example/img/"+ order.getItems().get(i).getImage()).into(mImg);
            TextView name = itemView.findViewById(R.id.name);
            name.setText(order.getItems().get(i).getName());
            picUrl = "https://upload2.mall.example/img/"+ order.getItems().get(i).getImage();

            TextView price = itemView.findViewById(R.id.price);
            price.setText("￥" + NumberFormatUtils.formatPrice(order.getItems().get(i).getItemPrice()));
            TextView num = itemView.findViewById(R.id.item_number);
            num.setText("x " + order.getItems().get(i).getQuantity());
            TextView desc = itemView.findViewById(R.id.desc);
            // Only the first property is shown; an item without properties shows none.
            if (!order.getItems().get(i).getProperties().isEmpty()) {
                desc.setText(order.getItems().get(i).getProperties().get(0).getName() + ":" + order.getItems().get(i).getProperties().get(0).getValue());
            }
            LinearLayout labelLL = itemView.findViewById(R.id.ll_label);
            RelativeLayout labelTop = itemView.findViewById(R.id.rl_label);

            TextView masterPrice = itemView.findViewById(R.id.master_price);
            masterPrice.setText("赚:￥" + NumberFormatUtils.formatPrice(order.getItems().get(i).getProfit()));
            TextView shoppingPrice = itemView.findViewById(R.id.tv_shopping_price);
            // The net price is item price minus profit, e.g. 100 and 15 show 85; both values are
            // formatted by NumberFormatUtils.
            shoppingPrice.setText("￥" + NumberFormatUtils.formatPrice(order.getItems().get(i).getItemPrice()-order.getItems().get(i).getProfit()));
            // Quantities accumulate into the field, so after the loop number holds the order's
            // total count.
            number+=order.getItems().get(i).getQuantity();
            // VIP orders show the top label and hide the row label; any other type does the
            // reverse.
            if ("VIP".equals(order.getType())) {
                labelLL.setVisibility(View.GONE);
                labelTop.setVisibility(View.VISIBLE);
            } else {
                labelLL.setVisibility(View.VISIBLE);
                labelTop.setVisibility(View.GONE);
            }

            View line = LayoutInflater.from(this).inflate(R.layout.divide_line_white_f5, null);
            // A divider goes in only when the container already holds a view, so dividers separate
            // rows instead of leading the first one.
            if (container.getChildCount() > 0) {
                container.addView(line);
            }

            container.addView(itemView);
        }

        timeText=findViewById(R.id.tv_time);
        tracesText=findViewById(R.id.tv_traces);

        storeName=findViewById(R.id.store_name);
        // Only these two stock types set a label; any other value leaves the text as the layout
        // gives it.
        switch (order.getStockType()){
            case "OWN_STOCK":
                storeName.setText("示例商城发货");
                break;
            case "VENDOR_STOCK":
                storeName.setText("第三方发货");
                break;
        }

        nameText=findViewById(R.id.tv_name);
        nameText.setText(order.getReceiver().getName());

        phoneText=findViewById(R.id.tv_phone);
        phoneText.setText(order.getReceiver().getTel());

        addressText=findViewById(R.id.tv_address);
        // Province, city, district and street are joined with no separator between them.
        addressText.setText(order.getReceiver().getProvince()+order.getReceiver().getCity()+order.getReceiver().getDistrict()+order.getReceiver().getAddress());

        LinearLayout backLL=findViewById(R.id.ll_back);
        backLL.setOnClickListener(this);
        TextView code = findViewById(R.id.code);
        code.setText(order.getCode());
        TextView orderTime = findViewById(R.id.pay_order_time);
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The stored timestamp is divided by 1000 before it builds the Date, which takes
        // milliseconds; the payment time below is scaled the same way.
        Date createTime = new Date(order.getCreatedAt() / 1000);
        orderTime.setText(mFormat.format(createTime));
        TextView payTime = findViewById(R.id.payTime);
        Date paytime = new Date(order.getPaidAt() / 1000);
        payTime.setText(mFormat.format(paytime));
        TextView shopping_money = findViewById(R.id.shopping_money);
        shopping_money.setText("￥" + NumberFormatUtils.formatPrice(order.getItemValue()));
        TextView ship_money = findViewById(R.id.ship_money);
        ship_money.setText("￥" + NumberFormatUtils.formatPrice(order.getShippingValue()));
        TextView total_money = findViewById(R.id.total_money);
        total_money.setText("￥" + NumberFormatUtils.formatPrice(order.getPayableValue()));
        TextView paidMoney = findViewById(R.id.paid_money);
        paidMoney.setText("￥" + NumberFormatUtils.formatPrice(order.getPaidValue()));
        TextView copy=findViewById(R.id.copy);
        copy.setOnClickListener(this);
        // This link and the traces request sent just after it both rely on the views bound above,
        // because the request's callback writes timeText and tracesText.
        LinearLayout logistical_detail_ll=findViewById(R.id.logistical_detail);
        logistical_detail_ll.setOnClickListener(this);

        ((LogisticsPresenter) presenter).getLogisticsTraces(UserSession.getAuthHeader(this),order.getCode());

    }

    protected LogisticsPresenter createLogisticsPresenter() {
        return new LogisticsPresenter(this);
    };

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.red_C6183D);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.copy:
                // Copies the order code to the clipboard as plain text and confirms with a toast.
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData cData = ClipData.newPlainText("Label", order.getCode());
                cm.setPrimaryClip(cData);
                Toast.makeText(MyApplication.getContext(), "已经复制到粘贴板", Toast.LENGTH_SHORT).show();
                break;
            case R.id.logistical_detail:
                // If no response has arrived yet, or the response has no data, only a failure
                // toast is shown.
                if (logistics==null||logistics.getData()==null){
                    Toast.makeText(MyApplication.getContext(), "获取物流信息失败", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent=new Intent(UnReceiveGoodActivity.this, LogisticalDetailActivity.class);
                    Bundle bundle=new Bundle();
                    // The detail screen gets the trace data, the total quantity and the last
                    // item's image address.
                    bundle.putSerializable("data",logistics.getData());
                    bundle.putInt("number",number);
                    bundle.putString("picUrl",picUrl);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void getLogisticsTracesSuccess(BaseResponse<Logistical> logistics) {
        // Stored before the checks, so onClick sees the response even when it has no data or no
        // traces.
        this.logistics=logistics;
        if (logistics.getData() == null) {
            return;
        }
        List<Logistical.TracesBean> traces = logistics.getData().getTraces();
        // nothing to show until the carrier reports a trace
        if (traces == null || traces.isEmpty()) {
            return;
        }
        // The last element of the trace list supplies both the time and the station that are
        // shown.
        String acceptTime = traces.get(traces.size() - 1).getAcceptTime();
        timeText.setText(acceptTime);
        String acceptStation = traces.get(traces.size() - 1).getAcceptStation();
        tracesText.setText(acceptStation);
    }
}
