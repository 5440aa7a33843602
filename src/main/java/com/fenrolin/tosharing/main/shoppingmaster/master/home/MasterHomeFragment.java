/*
 * Hosts web pages in its R.id.container: initViews adds a BrowserFragment for the shop URL at
 * once, and showMyStore, the StoreView callback, adds another chosen by store type. showLoading
 * and hideLoading manage one lazily made LoadingDialog. update reacts to the
 * "refresh_store_avatar" event by loading the given image into the avatar view, and
 * updateLevelView draws the same badge as AgencyManageActivity does.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.home;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.store.MyStoreResponse;
import com.fenrolin.tosharing.main.shoppingmaster.link.tab.OwnerGiftFragment;
import com.fenrolin.tosharing.main.shoppingmaster.master.storepresenter.StorePresenter;
import com.fenrolin.tosharing.main.shoppingmaster.master.storeview.StoreView;
import com.fenrolin.tosharing.sharingmodule.base.BaseFragment;
import com.fenrolin.tosharing.sharingmodule.loading.LoadingDialog;
import com.fenrolin.tosharing.sharingmodule.event.EventListener;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.util.DensityUtils;
import com.fenrolin.tosharing.util.MasterLevelViews;
import com.fenrolin.tosharing.webview.constant.WebUrls;
import com.fenrolin.tosharing.webview.fragment.BrowserFragment;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 我的home
 */

public class MasterHomeFragment extends BaseFragment implements StoreView, EventListener {

    private LoadingDialog loadingDialog;

    /**
     * Store type strings compared against MyStoreResponse.getType(); the comparison is
     * case-sensitive and puts the constant on the left, so a null type gives false.
     */
    public static final String TYPE_SHOPKEEPER = "SHOPKEEPER";
    public static final String TYPE_AGENCY = "AGENCY";

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static MasterHomeFragment newInstance() {
        // An empty arguments bundle is set so the framework can recreate the fragment the same
        // way.
        Bundle args = new Bundle();
        MasterHomeFragment fragment = new MasterHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected StorePresenter newPresenter() {
        return new StorePresenter(this);
    }


    @Override
    public void showListError(String message) {

    }

    private RelativeLayout headerLayout;
    private FrameLayout contentLayout;

    @Override
    protected void initViews() {
        // add places the browser page on top of anything already in the container rather than
        // replacing it; commitAllowingStateLoss lets the commit run even after state is saved, at
        // the cost of losing it on restore.
        getChildFragmentManager().beginTransaction().add(R.id.container,
                BrowserFragment.newInstance(WebUrls.shopUrl), null).commitAllowingStateLoss();
    }

    private RoundedImageView avatarView;
    private TextView titleView;
    private TextView descView;

    private RelativeLayout levelContainer;

    private void updateLevelView(BaseResponse<MyStoreResponse> storeResponse, String type) {
        // Removing old children first keeps a repeat call from stacking badges.
        levelContainer.removeAllViews();
        // Shopkeepers get a view built from rank, division and star, which needs non-null data;
        // any other type, null included, gets a 32dp agency icon on the right, centred vertically.
        if (TYPE_SHOPKEEPER.equals(type)) {
            View levelView = MasterLevelViews.createMasterLevelView(activity,
                    storeResponse.getData().getRank(), storeResponse.getData().getDivision(), storeResponse.getData().getStar());
            levelContainer.addView(levelView);
        } else {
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
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shopping_master;
    }

    @Override
    public void showLoading() {
        // Keeps the base class's loading handling, then adds a dialog made once and shown only if
        // not already visible, so repeated calls do not stack dialogs.
        super.showLoading();
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // The null check covers a hide that arrives before any show.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMyStore(BaseResponse<MyStoreResponse> storeResponse) {
        MyStoreResponse myStoreResponse = storeResponse.getData();
        // Nothing is added when the response has no data, so the container keeps only the page
        // from initViews.
        if (myStoreResponse != null) {
            String type = storeResponse.getData().getType();
            // AGENCY and SHOPKEEPER both load the shop URL, each as a new fragment added to the
            // container; other types choose between the VIP and gifts pages.
            if (TYPE_AGENCY.equals(type)) {
                // 代理商铺
                getChildFragmentManager().beginTransaction().add(R.id.container,
                        BrowserFragment.newInstance(WebUrls.shopUrl), null).commitAllowingStateLoss();
            } else if (TYPE_SHOPKEEPER.equals(type)) {
                // 店主商铺
                getChildFragmentManager().beginTransaction().add(R.id.container,
                        BrowserFragment.newInstance(WebUrls.shopUrl), null).commitAllowingStateLoss();
            } else {
                if (TYPE_AGENCY.equals(myStoreResponse.getType()) || TYPE_SHOPKEEPER.equals(myStoreResponse.getType())) {
                    getChildFragmentManager().beginTransaction().add(R.id.container,
                            BrowserFragment.newInstance(WebUrls.vipUrl), null).commitAllowingStateLoss();

                } else {
                    getChildFragmentManager().beginTransaction().add(R.id.container,
                            BrowserFragment.newInstance(WebUrls.giftsUrl), null).commitAllowingStateLoss();
                }
            }
        }
    }

    private void showIncomeFragment() {
        // Adds the two-tab OwnerGiftFragment into the separate income container.
        getChildFragmentManager().beginTransaction().add(R.id.income_container,
                OwnerGiftFragment.newInstance(), null).commitAllowingStateLoss();
    }

    @Override
    public void update(String event, String data) {
        // Event names are matched exactly and any other event is ignored. For the avatar event,
        // data is what Glide loads, with a grey placeholder shown while it arrives.
        switch (event) {
            case "refresh_store_avatar":
                Glide.with(this)
                        .load(data)
                        .placeholder(R.color.grey_d2)
                        .into(avatarView);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Only defers to the base class; nothing is released here.
        super.onDestroyView();
    }
}
