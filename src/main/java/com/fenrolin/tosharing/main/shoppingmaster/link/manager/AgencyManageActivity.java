/*
 * Shows a store-management screen from store data handed over in the launching Intent. It fills
 * the avatar, name, description and a rank badge, sets up two grids, and routes the back, shelves
 * and share buttons. The share button opens a bottom share dialog that reports item clicks back to
 * this activity through onClick(View, int, ArgsBean), and item 1 leads a logged-in user to a
 * save-picture dialog. Both dialogs are created lazily, kept in fields for reuse, and dismissed in
 * onDestroy.
 */
package com.fenrolin.tosharing.main.shoppingmaster.link.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.share.ShareBean;
import com.fenrolin.tosharing.bean.store.MyStoreResponse;
import com.fenrolin.tosharing.login.loginselect.activity.LoginSelectActivity;
import com.fenrolin.tosharing.main.mainpage.home.adapter.CategoryAdapter;
import com.fenrolin.tosharing.main.mainpage.home.adapter.ImageGridAdapter;
import com.fenrolin.tosharing.main.mainpage.home.decoration.GridDividerDecoration;
import com.fenrolin.tosharing.main.shoppingmaster.link.manager.presenter.AgencyManagePresenter;
import com.fenrolin.tosharing.main.shoppingmaster.link.manager.view.AgencyManageView;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.UpGoodsActivity;
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.util.DensityUtils;
import com.fenrolin.tosharing.sharingmodule.util.StringUtils;
import com.fenrolin.tosharing.util.MasterLevelViews;
import com.fenrolin.tosharing.util.UserSession;
import com.fenrolin.tosharing.widget.SavePictureDialog;
import com.fenrolin.tosharing.widget.MyStoreShareDialog;
import com.makeramen.roundedimageview.RoundedImageView;

public class AgencyManageActivity extends BaseActivity implements View.OnClickListener, AgencyManageView, MyStoreShareDialog.OnShareItemClickListener {
    /**
     * Built on the first tap of share item 1 and reused after that; dismissed in onDestroy if it
     * is still showing.
     */
    private SavePictureDialog savePictureDialog;


    /**
     * Store data read from the "data" extra; stays null when the activity is started without it.
     */
    private BaseResponse<MyStoreResponse> storeResponse;


    private CategoryAdapter categoryAdapter;
    private ImageGridAdapter productAdapter;

    /**
     * Store type taken from the data; null when no data arrived, which makes updateLevelView draw
     * the agency icon.
     */
    private String shopType;

    @Override
    protected BasePresenter createPresenter() {
        return createAgencyManagePresenter();
    }

    /**
     * Kept as a separate factory so a subclass can supply a different AgencyManagePresenter;
     * createPresenter returns whatever this builds.
     */
    protected AgencyManagePresenter createAgencyManagePresenter() {
        return new AgencyManagePresenter(this);
    }

    @Override
    protected void initViews() {
        // Relies on the content view from getLayoutId already being set, because every view here
        // is looked up with findViewById.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Unchecked cast: a Serializable of another type under "data" throws
                // ClassCastException here, while a missing extra just leaves the field null.
                storeResponse = (BaseResponse<MyStoreResponse>) bundle.
                        getSerializable("data");
            }
        }

        categoryAdapter = new CategoryAdapter(activity);
        RecyclerView recyclerView = this.findViewById(R.id.recyclerView);
        // Category grid of five columns; nested scrolling is turned off so the list scrolls with
        // its parent instead of on its own.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 5));
        recyclerView.setAdapter(categoryAdapter);
        recyclerView.setNestedScrollingEnabled(false);


        RecyclerView recyclerView2 = this.findViewById(R.id.recyclerView2);
        // Product grid of two columns, with dividers drawn by GridDividerDecoration.
        recyclerView2.setLayoutManager(new GridLayoutManager(activity, 2));
        productAdapter = new ImageGridAdapter(activity);
        recyclerView2.setAdapter(productAdapter);
        recyclerView2.setNestedScrollingEnabled(false);
        recyclerView2.addItemDecoration(new GridDividerDecoration(activity));


        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.tv_shelves).setOnClickListener(this);
        findViewById(R.id.img_share).setOnClickListener(this);

        avatarView = findViewById(R.id.master_avatar);
        nameView = findViewById(R.id.tv_name);
        descView = findViewById(R.id.tv_desc);

        // Header fields are filled only when the response carries data; otherwise the layout's
        // defaults remain.
        if (storeResponse != null && storeResponse.getData() != null) {
            Glide.with(this)
                    .load(storeResponse.getData().getAvatar())
                    .placeholder(R.color.grey_d2)
                    .into(avatarView);
            // An empty or missing name keeps the text set in the layout rather than blanking it.
            if (!StringUtils.isEmpty(storeResponse.getData().getName())) {
                nameView.setText(storeResponse.getData().getName());
            }
            descView.setText(storeResponse.getData().getDescription());
            shopType = storeResponse.getData().getType();
        }
        levelContainer = findViewById(R.id.level_container);
        // Called after shopType is set, so the SHOPKEEPER branch, which reads getData(), is
        // reached only when data is present.
        updateLevelView(storeResponse, shopType);
    }
    private RoundedImageView avatarView;
    private TextView nameView;
    private TextView descView;

    private RelativeLayout levelContainer;

    private void updateLevelView(BaseResponse<MyStoreResponse> storeResponse, String type) {
        // Clearing first means a repeat call replaces the badge instead of stacking a second one.
        levelContainer.removeAllViews();
        // Shopkeepers get a view built from rank, division and star; every other type, null
        // included, gets a fixed icon.
        if ("SHOPKEEPER".equals(type)) {
            View levelView = MasterLevelViews.createMasterLevelView(activity,
                    storeResponse.getData().getRank(), storeResponse.getData().getDivision(), storeResponse.getData().getStar());
            levelContainer.addView(levelView);
        } else {
            // The icon is 32dp square, converted to pixels for this screen, and pinned to the
            // right edge, centred vertically.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    DensityUtils.dpToPx(activity, 32.0F), DensityUtils.dpToPx(activity, 32.0F));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            ImageView levelView = new ImageView(activity);
            levelView.setLayoutParams(params);
            levelView.setAdjustViewBounds(true);
            levelView.setImageResource(R.drawable.icon_master_agency);
            levelContainer.addView(levelView);
        }

    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.red_C6183D);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_share:
                showShareDialog();
                break;
            case R.id.tv_shelves:
                startActivity(new Intent(this, UpGoodsActivity.class));
                break;

        }
    }


    private void showShareDialog() {
        // Created once and reused; this activity is passed as the item-click callback, with null
        // as the second argument.
        if (shareDialog == null) {
            shareDialog = new MyStoreShareDialog(activity, R.style.bottom_dialog);
            shareDialog.setShareData(this, null);
        }
        shareDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing showing dialogs here keeps them from outliving the activity's window.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        if (savePictureDialog != null && savePictureDialog.isShowing()) {
            savePictureDialog.dismiss();
        }
    }

    private MyStoreShareDialog shareDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agency_manage;
    }

    @Override
    public void onClick(View view, int position, ShareBean.ArgsBean data) {
        // Only position 1 is handled; the data argument is not used and other positions do
        // nothing.
        switch (position) {
            case 1:
                // Saving the picture requires a logged-in user
                if (UserSession.getLoginResponse(activity) == null) {
                    // Without a session the user goes to login selection and the method returns
                    // early, leaving the share dialog open.
                    startActivity(new Intent(activity, LoginSelectActivity.class));
                    return;
                }
                // The share dialog closes before the save-picture dialog is loaded, so the two
                // bottom dialogs are not on screen together.
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                if (savePictureDialog == null) {
                    savePictureDialog = new SavePictureDialog(this, R.style.bottom_dialog);
                }
                savePictureDialog.loadPicture("");
                break;
            default:
                break;
        }
    }
}
