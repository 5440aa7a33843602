/*
 * Lists the signed-in user's saved addresses and keeps the stored customer region in step with
 * them. initViews sets up the list and asks the presenter to load addresses. The reply arrives in
 * getAddressSuccess, which fills the adapter, updates UserSession and broadcasts a refresh_address
 * event. Both the edit button on a row and the title bar's right icon open IncreaseAddressActivity
 * for a result, and an OK result triggers another load, so the list and region are recomputed
 * after a change.
 */
package com.fenrolin.tosharing.main.person.setting.personinfo.address.addressmain;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.address.AddressListResponse;
import com.fenrolin.tosharing.main.person.setting.personinfo.address.addressincreate.IncreaseAddressActivity;
import com.fenrolin.tosharing.main.person.setting.personinfo.address.addressmain.adapter.AddressAdapter;
import com.fenrolin.tosharing.main.person.setting.personinfo.address.addressmain.presenter.AddressPresenter;
import com.fenrolin.tosharing.main.person.setting.personinfo.address.addressmain.view.AddressView;
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity;
import com.fenrolin.tosharing.sharingmodule.event.EventDispatcher;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.util.UserSession;

import java.util.List;

public class MyAddressActivity extends BaseActivity implements AddressView {

    /**
     * Shared by the add and edit launches, so one check in onActivityResult reloads the list after
     * either.
     */
    public static final int REQUEST_CODE = 400;
    /**
     * Extra key under which an edited row's address is passed as a Serializable; the add launch
     * from the right icon sets no extra.
     */
    public static final String ADDRESS_ITEM = "address_item";
    private AddressAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_address;
    }

    @Override
    protected boolean hasRightIcon() {
        return true;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createAddressPresenter();
    }

    /**
     * Kept separate from createPresenter so a subclass can supply a different AddressPresenter;
     * initViews and onActivityResult cast the presenter field to this type.
     */
    protected AddressPresenter createAddressPresenter() {
        return new AddressPresenter(this);
    }

    @Override
    protected void initViews() {
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressAdapter(this);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.bg_divider_line);
        itemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(itemDecoration);
        // 加载地址列表
        ((AddressPresenter) presenter).loadAddresses(UserSession.getAuthHeader(this));
        // The adapter reads the listener only when a row is clicked, so registering it after the
        // load request has started still covers every row.
        adapter.setOnEditClickListener(new AddressAdapter.OnEditClickListener() {
            @Override
            public void onEditClick(View view, AddressListResponse address) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(ADDRESS_ITEM, address);
                Intent intent = new Intent(MyAddressActivity.this, IncreaseAddressActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed edit returns without reloading.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == REQUEST_CODE){
            // 加载地址列表
            ((AddressPresenter) presenter).loadAddresses(UserSession.getAuthHeader(this));
        }
    }

    @Override
    protected boolean hasTitleBar() {
        // The title is set as a side effect of answering whether a title bar is shown.
        setTitleText("收货地址");
        return true;
    }

    @Override
    protected void onRightIconClick(View view) {
        super.onRightIconClick(view);
        Intent intent = new Intent(this, IncreaseAddressActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * The stored customer region follows only the first entry. If that entry is the default, its
     * province, city and district are saved and "add" is broadcast. Otherwise, or with no address
     * left, the region is cleared and "delete" is broadcast.
     */
    @Override
    public void getAddressSuccess(BaseResponse<List<AddressListResponse>> response) {
        if (response == null) return;
        // A null list skips everything below.
        if (response.getData() != null){
            adapter.setAddresses(response.getData());
            // Example: with entries [A default, B] the region becomes A's and "add" is sent. With
            // [A, B default] the region is cleared and "delete" is sent even though B is the
            // default, and an empty list also takes the clearing branch.
            if (response.getData().size() > 0 && response.getData().get(0).isIsDefault()){
                UserSession.setCustomerRegion(this, response.getData().get(0).getProvince(),
                        response.getData().get(0).getCity(), response.getData().get(0).getDistrict());
                EventDispatcher.getInstance().notifyListeners("refresh_address", "add");
            }else {
                UserSession.setCustomerRegion(this, null, null, null);
                EventDispatcher.getInstance().notifyListeners("refresh_address", "delete");
            }
        }
    }
}
