/*
 * Shows the order confirmation screen. It reads the chosen SKUs from the launching intent, asks
 * ConfirmPresenter for a priced preview, and fills the receiver address, item list and totals as
 * results come back through the ConfirmView callbacks. initViews binds every view field before it
 * sends the preview request, so the callbacks can write to those fields. The address is requested
 * again in each onResume, so it refreshes after a visit to the address screen. onCheckedChanged
 * keeps the two payment checkboxes mutually exclusive.
 */
package com.fenrolin.tosharing.main.person.order.detail.confirm;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.address.AddressListResponse;
import com.fenrolin.tosharing.bean.confirm.ConfirmRequest;
import com.fenrolin.tosharing.bean.confirm.ConfirmResponse;
import com.fenrolin.tosharing.main.person.order.detail.confirm.adapter.ConfirmOrderAdapter;
import com.fenrolin.tosharing.main.person.order.detail.confirm.presenter.ConfirmPresenter;
import com.fenrolin.tosharing.main.person.order.detail.confirm.view.ConfirmView;
import com.fenrolin.tosharing.main.person.setting.personinfo.address.addressmain.MyAddressActivity;
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.util.StringUtils;
import com.fenrolin.tosharing.util.NumberFormatUtils;
import com.fenrolin.tosharing.util.UserSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmDealActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ConfirmView {

    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;
    private TextView transPriceView;
    private TextView goodsPriceView;
    private TextView totalPriceView;
    private TextView realPriceView;
    private CheckBox wxCheckBox;
    private CheckBox zfbCheckBox;
    private RecyclerView itemsRecyclerView;
    private ConfirmOrderAdapter orderAdapter;

    /**
     * initViews and onResume cast presenter to ConfirmPresenter, so this must return one.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createConfirmPresenter();
    }

    protected ConfirmPresenter createConfirmPresenter() {
        return new ConfirmPresenter(this);
    }

    @Override
    protected void initViews() {

        // Expected to be a JSON object whose skus array holds ConfirmRequest.ItemsBean entries. It
        // is read here but parsed only after the views are bound.
        String data = getIntent().getStringExtra("data");
        phoneView = (TextView) findViewById(R.id.phone);
        nameView = (TextView) findViewById(R.id.name);
        addressView = (TextView) findViewById(R.id.address);
        transPriceView = (TextView) findViewById(R.id.trans_price);
        goodsPriceView = (TextView) findViewById(R.id.goods_price);
        totalPriceView = (TextView) findViewById(R.id.total_price);
        realPriceView = (TextView) findViewById(R.id.real_price);
        wxCheckBox = (CheckBox) findViewById(R.id.wx_checkbox);
        zfbCheckBox = (CheckBox) findViewById(R.id.zfb_checkbox);
        wxCheckBox.setOnCheckedChangeListener(this);
        zfbCheckBox.setOnCheckedChangeListener(this);
        itemsRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        itemsRecyclerView.setLayoutManager(linearLayoutManager);
        orderAdapter = new ConfirmOrderAdapter(this);
        itemsRecyclerView.setAdapter(orderAdapter);
        // With nested scrolling off, the list leaves scroll gestures to its parent. Auto-measure
        // lets the list size itself to its rows.
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        itemsRecyclerView.setHasFixedSize(true);
        itemsRecyclerView.setNestedScrollingEnabled(false);

        findViewById(R.id.img_address).setOnClickListener(this);

        // With no data the views are bound but no preview is requested.
        if(StringUtils.isEmpty(data)) return;
        List<ConfirmRequest.ItemsBean> skus = null;
        // The TypeToken carries the generic element type Gson needs; a plain List class would
        // yield maps rather than ItemsBean objects.
        Type type = new TypeToken<List<ConfirmRequest.ItemsBean>>() {}.getType();
        Gson gson = new Gson();
        try {
            // The skus value is turned back into JSON text so Gson can map the array. A missing
            // skus key also throws JSONException.
            skus = gson.fromJson(new JSONObject(data).get("skus").toString(), type);
        } catch (JSONException e) {
            // malformed data leaves skus null, so no preview is requested
        }
        // An empty skus array sends no request, so the price views keep their initial text.
        if (skus != null && skus.size() > 0) {
            List<ConfirmRequest.CouponRefsBean> couponRefs = new ArrayList<>();
            ConfirmRequest.ReceiverBean receiverBean = new ConfirmRequest.ReceiverBean();
            // Built with the WXPAY channel, an empty receiver, an empty coupon list and the
            // release ref from UserSession. It is sent with the auth header from UserSession.
            ConfirmRequest confirmRequest = new ConfirmRequest("WXPAY", receiverBean, UserSession.getReleaseRef(activity),
                    "APP", null, null, null, null, couponRefs,
                    skus);
            ((ConfirmPresenter) presenter).getPreviewOrderData(UserSession.getAuthHeader(activity), confirmRequest);
        }
    }

    @Override
    protected boolean hasTitleBar() {
        // The title text is set before true is returned, so the title is in place whenever the
        // title bar is shown.
        setTitleText("确认订单");
        return true;
    }

    /**
     * Shows the first address marked default and falls back to the first entry if none is. For [A,
     * B(default)] B is shown; for [A, B] with no default, A is shown. The address line joins
     * province, city and district with hyphens. A null or empty list leaves the fields unchanged.
     */
    @Override
    public void getAddressSuccess(BaseResponse<List<AddressListResponse>> baseResponse) {
        if (baseResponse != null && baseResponse.getData() != null && baseResponse.getData().size() > 0) {
            int size = baseResponse.getData().size();
            for (int i = 0; i < size; i++) {
                if (baseResponse.getData().get(i).isIsDefault()) {
                    nameView.setText(baseResponse.getData().get(i).getName());
                    phoneView.setText(baseResponse.getData().get(i).getTel());
                    addressView.setText(baseResponse.getData().get(i).getProvince() + "-" + baseResponse.getData().get(i).getCity() + "-" + baseResponse.getData().get(i).getDistrict());
                    return;
                }
            }
            nameView.setText(baseResponse.getData().get(0).getName());
            phoneView.setText(baseResponse.getData().get(0).getTel());
            addressView.setText(baseResponse.getData().get(0).getProvince() + "-" + baseResponse.getData().get(0).getCity() + "-" + baseResponse.getData().get(0).getDistrict());
        }
    }

    /**
     * Fills the prices only when at least one order came back. Total and amount due are both
     * shipping plus payable: shipping 10 and payable 90 show ￥ followed by formatPrice(100) in
     * each.
     */
    @Override
    public void getPreviewOrderDataSuccess(BaseResponse<ConfirmResponse> baseResponse) {
        if (baseResponse != null && baseResponse.getData() != null && baseResponse.getData().getOrders() != null && baseResponse.getData().getOrders().size() > 0) {
            transPriceView.setText("￥" + NumberFormatUtils.formatPrice(baseResponse.getData().getShippingValue()));
            goodsPriceView.setText("￥" + NumberFormatUtils.formatPrice(baseResponse.getData().getPayableValue()));
            orderAdapter.setOrders(baseResponse.getData().getOrders());
            totalPriceView.setText("￥" + NumberFormatUtils.formatPrice(baseResponse.getData().getShippingValue() + baseResponse.getData().getPayableValue()));
            realPriceView.setText("￥" + NumberFormatUtils.formatPrice(baseResponse.getData().getShippingValue() + baseResponse.getData().getPayableValue()));
        }
    }

    @Override
    public void onClick(View view) {
        // Only the address image is handled here; it opens MyAddressActivity.
        switch (view.getId()) {
            case R.id.img_address:
                Intent intent = new Intent(activity, MyAddressActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Runs on first display and on every return to the foreground, so an address changed in
     * MyAddressActivity shows up here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((ConfirmPresenter) presenter).getAddress(UserSession.getAuthHeader(this));
    }

    /**
     * After any change exactly one box is checked: checking one unchecks the other, and unchecking
     * one checks the other. setChecked calls back only on a real state change, so the nested
     * callback ends after one round. For example, unchecking wx checks zfb, and zfb's callback
     * sets wx to false, which it already is.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.wx_checkbox:
                if (isChecked) {
                    zfbCheckBox.setChecked(false);
                } else {
                    zfbCheckBox.setChecked(true);
                }
                break;
            case R.id.zfb_checkbox:
                if (isChecked) {
                    wxCheckBox.setChecked(false);
                } else {
                    wxCheckBox.setChecked(true);
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_deal;
    }
}
