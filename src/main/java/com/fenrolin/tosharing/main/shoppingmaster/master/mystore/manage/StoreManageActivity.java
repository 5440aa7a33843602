/*
 * Shows the shopkeeper's store header (avatar, name, description) above a fragment that lists the
 * store's items. Taps open the editor, the share dialog or the add-goods screen, or close the
 * activity. The store data arrives as a serialized response under the "data" extra and is passed
 * unchanged to the edit screen, which is started for a result. When that screen returns a
 * "callback" extra, the header views are refreshed from it.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.mystore.manage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.store.MyStoreResponse;
import com.fenrolin.tosharing.main.shoppingmaster.master.editstore.EditShoppingStoreActivity;
import com.fenrolin.tosharing.main.shoppingmaster.master.mystore.manage.fragment.StoreManageFragment;
import com.fenrolin.tosharing.main.shoppingmaster.master.mystore.manage.presenter2.MyStoreManagePresenter;
import com.fenrolin.tosharing.main.shoppingmaster.master.mystore.manage.view2.MyStoreManageView;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.UpGoodsActivity;
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.util.StringUtils;
import com.fenrolin.tosharing.widget.MyStoreShareDialog;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.makeramen.roundedimageview.RoundedImageView;

public class StoreManageActivity extends BaseActivity implements View.OnClickListener , MyStoreManageView, RecyclerArrayAdapter.OnMoreListener {

    private RoundedImageView avatarView;
    private TextView nameView,descView;
    private BaseResponse<MyStoreResponse> storeResponse;
    private MyStoreShareDialog shareDialog;

    @Override
    protected BasePresenter createPresenter() {
        return createMyStoreManagePresenter();
    }

    /**
     * createPresenter delegates to this overridable factory, which builds a MyStoreManagePresenter
     * bound to this activity.
     */
    protected MyStoreManagePresenter createMyStoreManagePresenter() {
        return new MyStoreManagePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_manage;
    }

    @Override
    protected void initViews() {

        // Places the item list fragment in the frame container. commitAllowingStateLoss does not
        // throw if the state has already been saved, but the transaction can then be lost on
        // restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, StoreManageFragment.newInstance(), null).commitAllowingStateLoss();
        Intent intent = getIntent();

        if(null != intent){

            Bundle bundle = intent.getExtras();

            if(null != bundle){

                // Unchecked cast. storeResponse stays null when there are no extras or no "data"
                // key, and the header views then keep their layout defaults.
                storeResponse = (BaseResponse<MyStoreResponse>) bundle.getSerializable("data");
            }
        }

        findViewById(R.id.ll_edit_store).setOnClickListener(this);

        findViewById(R.id.img_share).setOnClickListener(this);

        findViewById(R.id.tv_shelves).setOnClickListener(this);

        findViewById(R.id.img_back).setOnClickListener(this);

        avatarView = findViewById(R.id.roundedImageView);

        nameView = findViewById(R.id.tv_name);
        descView = findViewById(R.id.tv_desc);

        // The header is filled only when both the response and its data exist. An empty or null
        // name leaves the layout's text in place, while the description is set even when it is
        // null.
        if(null != storeResponse && null != storeResponse.getData()){

            Glide
                    .with(this)
                    .load(storeResponse.getData().getAvatar())
                    .placeholder(com.fenrolin.tosharing.R.color.grey_d2)
                    .into(avatarView);

            if (!StringUtils.isEmpty(storeResponse.getData().getName())) {
                nameView.setText(storeResponse.getData().getName());
            }

            descView.setText(storeResponse.getData().getDescription());
        }
    }

    /**
     * 准备分享
     */
    private void showShareDialog() {
        // A new dialog is built on every share tap. The field holds only the latest one, which
        // onDestroy dismisses.
        shareDialog = new MyStoreShareDialog(activity, R.style.dialog);
        shareDialog.show();
    }

    @Override
    public void onMoreShow () {

    }

    @Override
    public void onMoreClick () {

    }

    @Override
    protected int getStatusBarColor() {

        return getResources().getColor(R.color.red_C6183D);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing a dialog that is still showing keeps its window from outliving the activity.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.ll_edit_store:

                Intent intent = new Intent(StoreManageActivity.this,EditShoppingStoreActivity.class);

                Bundle bundle = new Bundle();
                // Forwards the response received at launch, which may be null. Results later
                // applied in onActivityResult are not stored back into this field.
                bundle.putSerializable("data",storeResponse);
                intent.putExtras(bundle);

                startActivityForResult(intent,REQUEST_EDIT_STORE);

                break;
            case R.id.img_share:

                showShareDialog();

                break;
            case R.id.tv_shelves:

                startActivity(new Intent(this,UpGoodsActivity.class));

                break;
            case R.id.img_back:

                finish();

                break;
        }
    }

    /**
     * Request code that onActivityResult matches to recognise the edit screen's return.
     */
    private static final int REQUEST_EDIT_STORE = 666;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked, so any return from the edit request that carries extras is
        // applied.
        if(requestCode == REQUEST_EDIT_STORE && data != null){

            if(data.getExtras() != null) {

                // Reads the updated store under the "callback" key with an unchecked cast. The
                // lines below use the object and its data without null checks.
                BaseResponse<MyStoreResponse> callback = (BaseResponse<MyStoreResponse>) data.getExtras().get("callback");

                if (!StringUtils.isEmpty(callback.getData().getName())) {
                    nameView.setText(callback.getData().getName());
                }

                descView.setText(callback.getData().getDescription());

                // Reloads the avatar with the same grey placeholder that initViews uses.
                Glide
                        .with(this)
                        .load(callback.getData().getAvatar())
                        .placeholder(com.fenrolin.tosharing.R.color.grey_d2)
                        .into(avatarView);
            }
        }
    }
}
