/*
 * Shows the cart tab as a web page, or sends the user to the portal page when no session is
 * present. initData reads the auth header from UserSession and branches once. With a header, it
 * embeds a BrowserFragment for the cart URL in the container. Without one, it launches
 * BrowserActivity on the portal page and leaves the container empty. The choice is made only when
 * initData runs; this class has no later hook that rechecks the session.
 */
package com.fenrolin.tosharing.main.shoppingcart;

import android.content.Intent;
import android.os.Bundle;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.main.shoppingcart.presenter.ShoppingCartPresenter;
import com.fenrolin.tosharing.main.shoppingcart.view.ShoppingCartView;
import com.fenrolin.tosharing.sharingmodule.base.BaseFragment;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.util.StringUtils;
import com.fenrolin.tosharing.util.UserSession;
import com.fenrolin.tosharing.webview.BrowserActivity;
import com.fenrolin.tosharing.webview.constant.WebUrls;
import com.fenrolin.tosharing.webview.fragment.BrowserFragment;
import com.fenrolin.tosharing.widget.LoadingDialog;

public class ShoppingCartFragment extends BaseFragment implements ShoppingCartView {

    private LoadingDialog loadingDialog;

    @Override
    protected BasePresenter createPresenter() {
        return createShoppingCartPresenter();
    }

    /**
     * The arguments Bundle is empty; nothing here reads it back.
     */
    public static ShoppingCartFragment newInstance() {

        Bundle args = new Bundle();

        ShoppingCartFragment fragment = new ShoppingCartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shopping_car;
    }

    protected ShoppingCartPresenter createShoppingCartPresenter() {
        return new ShoppingCartPresenter(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        if (StringUtils.isEmpty(UserSession.getAuthHeader(activity))) {
            // No auth header: open the portal page instead of the cart
            Intent intent = new Intent(activity, BrowserActivity.class);
            intent.putExtra(BrowserActivity.PARAM_URL, WebUrls.portalUrl);
            // Started from the host activity, so the portal page opens on top and this fragment's
            // container stays blank underneath.
            activity.startActivity(intent);

        } else {
            // replace swaps out any earlier cart page, and commitAllowingStateLoss lets the
            // transaction run even after state is saved, accepting that it is lost on restore.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.container, BrowserFragment.newInstance(WebUrls.cartUrl), null)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void showListError(String message) {

    }
}
