/*
 * Shows a single finished order passed in through the Intent, together with its latest logistics
 * step. initViews reads the order from the "data" extra and builds one goods row per item. It then
 * fills the receiver, amounts, order code and times, and only after that asks the presenter for
 * logistics, so the trace views already exist when getLogisticsTracesSuccess writes to them. That
 * callback stores the response. onClick checks it before opening LogisticalDetailActivity with the
 * trace data, the summed quantity and the last item's picture URL.
 */
package com.fenrolin.tosharing.main.person.order.detail.dealover;

import android.app.Service;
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
import com.fenrolin.tosharing.main.person.order.detail.dealover.presenter.DealoverPresenter;
import com.fenrolin.tosharing.main.person.order.detail.dealover.view.DealoverView;
import com.fenrolin.tosharing.main.person.order.detail.logistical.LogisticalDetailActivity;
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.util.NumberFormatUtils;
import com.fenrolin.tosharing.util.UserSession;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DealOverActivity extends BaseActivity implements View.OnClickListener, DealoverView {

    private LinearLayout containerLayout;
    private TextView storeNameView;
    private TextView phoneView,nameView,addressView;
    /**
     * Set from the "data" extra in initViews and read by every later step, so the launching screen
     * must put an OrderBean.ItemsBeanX under that key.
     */
    private OrderBean.ItemsBeanX order;

    /**
     * Null until the logistics callback runs; onClick refuses to open the detail screen while it
     * or its data is null.
     */
    private BaseResponse<Logistical> logisticalResponse;//物流信息的实体类
    private TextView stationView;//物流到哪一个站点
    private TextView acceptTimeView;//物流到达时间
    /**
     * Overwritten for each goods item, so it ends as the last item's image URL.
     */
    private String picUrl;
    /**
     * Sum of item quantities built in initViews, e.g. quantities 1 and 2 give 3, passed on as
     * "number".
     */
    private int totalQuantity;

    @Override
    protected BasePresenter createPresenter() {
        return createDealOverPresenter();
    }

    /**
     * createPresenter returns this typed presenter, and initViews later casts the inherited
     * presenter field back to DealoverPresenter to call loadLogistics.
     */
    protected DealoverPresenter createDealOverPresenter() {
        return new DealoverPresenter(this);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_deal_over;
    }


    @Override
    protected void initViews() {
        //拿到从上一个界面传递过来的实体类
        if (getIntent() != null) {
            order = (OrderBean.ItemsBeanX) getIntent().getExtras().get("data");

        }
        //初始化商品容器布局
        containerLayout = (LinearLayout) findViewById(R.id.container);
        // Uses the same goods row layout as the checkout list. An item without properties leaves
        // desc empty.
        for (int i = 0; i < order.getItems().size(); i++) {//遍历订单中有几件商品，进行动态添加商品
            // Inflated with a null root, so the row's root layout_ attributes are ignored and the
            // container's default params apply on addView.
            View view = LayoutInflater.from(this).inflate(R.layout.item_order_multi_goods,null);
            RoundedImageView image = view.findViewById(R.id.roundedImageView);
            Glide.with(this).load("https://upload.example/img/" + order.getItems().get(i).getImage()).into(image);
            TextView name = view.findViewById(R.id.name);
            name.setText(order.getItems().get(i).getName());
            picUrl="https://upload.example/img/" + order.getItems().get(i).getImage();
            TextView price = view.findViewById(R.id.price);
            price.setText("￥"+ NumberFormatUtils.formatPrice(order.getItems().get(i).getItemPrice()));
            TextView itemNumber = view.findViewById(R.id.item_number);
            itemNumber.setText("x "+order.getItems().get(i).getQuantity());
            TextView desc = view.findViewById(R.id.desc);
            if (!order.getItems().get(i).getProperties().isEmpty()) {
                desc.setText(order.getItems().get(i).getProperties().get(0).getName()+":"+order.getItems().get(i).getProperties().get(0).getValue());
            }
            LinearLayout llLabel = view.findViewById(R.id.ll_label);
            RelativeLayout rlLabel = view.findViewById(R.id.rl_label);
            TextView masterPrice = view.findViewById(R.id.master_price);
            TextView tvShoppingPrice = view.findViewById(R.id.tv_shopping_price);
            masterPrice.setText("赚:￥" + NumberFormatUtils.formatPrice(order.getItems().get(i).getProfit()));
            // Shopping price is item price minus profit, e.g. 100 and 15 give 85.
            tvShoppingPrice.setText("￥" + NumberFormatUtils.formatPrice(order.getItems().get(i).getItemPrice() - order.getItems().get(i).getProfit()));
            totalQuantity += order.getItems().get(i).getQuantity();
            // VIP orders show rl_label and hide ll_label; other types show ll_label instead.
            if ("VIP".equals(order.getType())){
                llLabel.setVisibility(View.GONE);
                rlLabel.setVisibility(View.VISIBLE);
            }else {
                llLabel.setVisibility(View.VISIBLE);
                rlLabel.setVisibility(View.GONE);
            }
            View divideLine=LayoutInflater.from(DealOverActivity.this).inflate(R.layout.divide_line_white_f5,null);
            // A divider is added only once the container already holds a row, so dividers sit
            // between goods and never before the first.
            if (containerLayout.getChildCount()>0){
                containerLayout.addView(divideLine);}
            containerLayout.addView(view);
        }

        findViewById(R.id.ll_back).setOnClickListener(this);
        stationView = (TextView) findViewById(R.id.tv_traces);
        acceptTimeView = (TextView) findViewById(R.id.tv_time);
        nameView = (TextView) findViewById(R.id.tv_name);
        nameView.setText(order.getReceiver().getName());
        phoneView = (TextView) findViewById(R.id.tv_phone);
        phoneView.setText(order.getReceiver().getTel());
        addressView = (TextView) findViewById(R.id.tv_address);
        // The address is the province, city, district and street detail joined without separators.
        addressView.setText(order.getReceiver().getProvince()+order.getReceiver().getCity()+order.getReceiver().getDistrict()+order.getReceiver().getAddress());


        //设置商家名字
        storeNameView = (TextView) findViewById(R.id.store_name);
        // Only the two known stock types set a label; any other non-null value leaves the layout's
        // default text.
        switch (order.getStockType()){
            case "OWN_STOCK":
                storeNameView.setText("示例商城发货");
                break;
            case "VENDOR_STOCK":
                storeNameView.setText("第三方发货");
                break;
        }

        //商品金额
        TextView shoppingMoneyView = (TextView) findViewById(R.id.shopping_money);
        // Item value, shipping, payable total and paid amount are each shown as they arrive from
        // the order, with no arithmetic done here.
        shoppingMoneyView.setText("￥"+ NumberFormatUtils.formatPrice(order.getItemValue()));
        //运费
        TextView shipMoneyView = (TextView) findViewById(R.id.ship_money);
        shipMoneyView.setText("￥"+NumberFormatUtils.formatPrice(order.getShippingValue()));
        //合计
        TextView totalMoneyView = (TextView) findViewById(R.id.total_money);
        totalMoneyView.setText("￥"+ NumberFormatUtils.formatPrice(order.getPayableValue()));
        //实付金额
        TextView paidMoneyView = (TextView) findViewById(R.id.paid_money);
        paidMoneyView.setText("￥"+ NumberFormatUtils.formatPrice(order.getPaidValue()));

        //订单编号
        TextView codeView = (TextView) findViewById(R.id.code);
        codeView.setText(order.getCode());
        //下单时间
        TextView payOrderTimeView = (TextView) findViewById(R.id.pay_order_time);
        // Both timestamps are divided by 1000 before being given to Date, which takes milliseconds
        // since the epoch, then formatted with the device's default locale and time zone.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        payOrderTimeView.setText(simpleDateFormat.format(new Date(order.getCreatedAt()/1000)));
        //付款时间
        TextView payTimeView = (TextView) findViewById(R.id.payTime);
        payTimeView.setText(simpleDateFormat.format(new Date(order.getPaidAt()/1000)));

        //点击复制
        findViewById(R.id.copy).setOnClickListener(this);

        //点击查看物流
        findViewById(R.id.logistical_detail).setOnClickListener(this);
        ((DealoverPresenter) presenter).loadLogistics(UserSession.getAuthHeader(this),order.getCode());
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        // Handles the three clickable views registered in initViews: copy, back and logistics
        // detail.
        switch (v.getId()){
            case R.id.copy:
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Service.CLIPBOARD_SERVICE);
                // Puts the order code on the clipboard as plain text so it can be pasted
                // elsewhere.
                ClipData clipData = ClipData.newPlainText("Label", order.getCode());
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(MyApplication.getContext(), "已经复制到粘贴板", Toast.LENGTH_SHORT).show();
                break;

            case R.id.ll_back:
                finish();
                break;

            case R.id.logistical_detail://点击查看物流信息

                // The response is null until the logistics callback runs, so a tap before then
                // shows the failure toast.
                if (logisticalResponse == null) {
                    Toast.makeText(MyApplication.getContext(), "获取物流信息失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A response without data gets the same toast, but one with data and no traces
                // still opens the detail screen.
                if (logisticalResponse.getData() == null) {
                    Toast.makeText(MyApplication.getContext(), "获取物流信息失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent = new Intent(DealOverActivity.this, LogisticalDetailActivity.class);
                bundle = new Bundle();
                // The detail screen reads the trace data, the item count and the picture URL under
                // these three keys.
                bundle.putSerializable("data",logisticalResponse.getData());//传递物流signle实体类
                bundle.putInt("number",totalQuantity);//传递商品的数量
                bundle.putString("picUrl",picUrl);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.red_C6183D);
    }

    @Override
    public void getLogisticsTracesSuccess(BaseResponse<Logistical> data) {
        // Stored before the empty check, so onClick can still open the detail screen when data is
        // present but holds no traces.
        logisticalResponse = data;
        //还没有物流轨迹时不更新
        if (data.getData() == null || data.getData().getTraces() == null || data.getData().getTraces().isEmpty()) {
            return;
        }
        List<Logistical.TracesBean> tracesBeans = data.getData().getTraces();
        // The last trace is shown as the current step, e.g. with three traces index 2 supplies
        // both time and station.
        String acceptTime = tracesBeans.get(tracesBeans.size()-1).getAcceptTime();
        acceptTimeView.setText(acceptTime);
        String acceptStation = tracesBeans.get(tracesBeans.size()-1).getAcceptStation();
        stationView.setText(acceptStation);

    }
}
