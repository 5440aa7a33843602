/*
 * Shows a store header above an embedded item list. createPresenter supplies a StorePresenter.
 * initViews starts the store load with the session auth header, finds the avatar, name and
 * description views, and puts a StoreItemListFragment into the container. The loaded store comes
 * back through showStore, which fills the header. createStorePresenter is kept separate and
 * protected, so a subclass can supply another StorePresenter while createPresenter stays the same.
 */
package com.fenrolin.tosharing.main.shoppingmaster.header;

import android.os.Bundle;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.store.MyStoreResponse;
import com.fenrolin.tosharing.main.shoppingmaster.items.StoreItemListFragment;
import com.fenrolin.tosharing.main.shoppingmaster.mystore.presenter.StorePresenter;
import com.fenrolin.tosharing.main.shoppingmaster.mystore.view.StoreView;
import com.fenrolin.tosharing.sharingmodule.base.BaseFragment;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.util.StringUtils;
import com.fenrolin.tosharing.util.UserSession;
import com.makeramen.roundedimageview.RoundedImageView;

public class ShoppingMasterFragment extends BaseFragment implements StoreView {
    private RoundedImageView avatarView;
    private TextView nameView;
    private TextView descView;


    @Override
    protected BasePresenter createPresenter() {
        return createStorePresenter();
    }


    protected StorePresenter createStorePresenter() {
        return new StorePresenter(this);
    }

    public static ShoppingMasterFragment newInstance() {
        Bundle args = new Bundle();
        ShoppingMasterFragment fragment = new ShoppingMasterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        ((StorePresenter) presenter).loadStore(UserSession.getAuthHeader(activity));
        avatarView = rootView.findViewById(R.id.master_avatar);
        nameView = rootView.findViewById(R.id.tv_name);
        descView = rootView.findViewById(R.id.tv_desc);


        // replace removes any fragment already in the container, so a repeat of initViews still
        // leaves one list. commitAllowingStateLoss lets the commit run even after the state has
        // been saved, though the change can then be lost on restore.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, StoreItemListFragment.newInstance(), null)
                .commitAllowingStateLoss();
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shopping_normal;
    }


    @Override
    public void showStore(BaseResponse<MyStoreResponse> myStoreResponseBaseResponse) {
        // Either guard returns before any view is touched, so a missing response or missing data
        // leaves the header as it was.
        if (myStoreResponseBaseResponse == null) return;
        if (myStoreResponseBaseResponse.getData() == null) return;
        // The grey_d2 colour shows while Glide loads the avatar URL, and it stays if the load
        // fails.
        Glide.with(this).load(myStoreResponseBaseResponse.getData().getAvatar()).placeholder(R.color.grey_d2).into(avatarView);
        // The description is set with no check, so a null or empty value clears the field.
        descView.setText(myStoreResponseBaseResponse.getData().getDescription());
        // Unlike the description, an empty name (by StringUtils.isEmpty) leaves tv_name's current
        // text in place.
        if (!StringUtils.isEmpty(myStoreResponseBaseResponse.getData().getName())) {
            nameView.setText(myStoreResponseBaseResponse.getData().getName());
        }
    }

    @Override
    public void showListError(String error) {

    }
}
