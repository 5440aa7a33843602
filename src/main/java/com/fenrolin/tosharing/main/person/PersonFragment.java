/*
 * Implements the profile tab. It shows the stored nickname and avatar, opens the login, agreement,
 * address, collection, order and settings screens, and listens for profile refresh events.
 * initViews connects the click targets, registers with EventDispatcher and seeds the header by
 * calling update directly with UserSession values. It then opens the portal page in
 * BrowserActivity when there is no token, or embeds a BrowserFragment for the user page when a
 * token exists. onDestroyView removes the EventDispatcher registration that initViews added.
 */
package com.fenrolin.tosharing.main.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.login.LoginActivity;
import com.fenrolin.tosharing.main.person.collection.CollectionActivity;
import com.fenrolin.tosharing.main.person.order.MyOrderActivity;
import com.fenrolin.tosharing.main.person.presenter.PersonPresenter;
import com.fenrolin.tosharing.main.person.setting.SettingActivity;
import com.fenrolin.tosharing.main.person.setting.personinfo.address.addressmain.MyAddressActivity;
import com.fenrolin.tosharing.main.person.view.PersonView;
import com.fenrolin.tosharing.sharingmodule.base.BaseFragment;
import com.fenrolin.tosharing.sharingmodule.event.EventDispatcher;
import com.fenrolin.tosharing.sharingmodule.event.EventListener;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.util.StringUtils;
import com.fenrolin.tosharing.util.LogUtils;
import com.fenrolin.tosharing.util.UserSession;
import com.fenrolin.tosharing.webview.BrowserActivity;
import com.fenrolin.tosharing.webview.constant.WebUrls;
import com.fenrolin.tosharing.webview.fragment.BrowserFragment;
import com.fenrolin.tosharing.wxapi.helper.WxApiHelper;
import com.fenrolin.tosharing.widget.LoadingDialog;
import com.makeramen.roundedimageview.RoundedImageView;

public class PersonFragment extends BaseFragment implements View.OnClickListener, PersonView, EventListener {

    private static final String TAG = "PersonFragment";
    private ImageView settingImage;
    private com.makeramen.roundedimageview.RoundedImageView avatarImage;
    private TextView nicknameText;
    private LoadingDialog loadingDialog;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The arguments Bundle is set but empty; the fragment reads nothing from it.
     */
    public static PersonFragment newInstance() {
        Bundle args = new Bundle();
        PersonFragment fragment = new PersonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected PersonPresenter newPresenter() {
        return new PersonPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        settingImage = rootView.findViewById(R.id.img_setting);
        avatarImage = rootView.findViewById(R.id.img_avatar);
        nicknameText = rootView.findViewById(R.id.tv_nickname);
        // All thirteen ids are routed to this fragment's onClick, which tells them apart by view
        // id.
        for (int id : new int[]{R.id.wxButton, R.id.loginButton, R.id.tv_agreement, R.id.ll_address, R.id.ll_collection,
                R.id.ll_all_order, R.id.ll_pay, R.id.ll_ship, R.id.ll_sent, R.id.ll_comment, R.id.ll_finish,
                R.id.img_setting, R.id.setting}) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        // This registration is undone in onDestroyView, so update only runs while the view exists.
        // If it were not removed, the dispatcher could call update on views that have been
        // destroyed.
        EventDispatcher.getInstance().addListener(this);
        // The same update path that events use fills the header from the values saved in the
        // session.
        update("refresh_nickname", UserSession.getCustomerName(activity));
        update("refresh_avatar", UserSession.getAvatarUrl(activity));
        String userToken = UserSession.getToken(activity);
        // Without a token, the portal page is started as a separate BrowserActivity and this
        // fragment stays underneath it.
        if (StringUtils.isEmpty(userToken)) {
            //未登录
            Intent intent = new Intent(activity, BrowserActivity.class);
            intent.putExtra(BrowserActivity.PARAM_URL, WebUrls.portalUrl);
            activity.startActivity(intent);
        } else {
            // With a token, the user page is placed in the container as a child fragment.
            // commitAllowingStateLoss lets the transaction go ahead even if the state has already
            // been saved.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.container,
                            BrowserFragment.newInstance(WebUrls.userUrl), null)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wxButton: {
                WxApiHelper wxApiHelper = WxApiHelper.getInstance();
                // getInstance may return null here, in which case the WeChat button does nothing.
                if (wxApiHelper != null) {
                    wxApiHelper.login(activity);
                }
                break;
            }
            case R.id.loginButton: {
                startActivity(new Intent(activity, LoginActivity.class));
                break;
            }
            case R.id.tv_agreement: {
                Intent intent = new Intent(activity, BrowserActivity.class);
                intent.putExtra(BrowserActivity.PARAM_URL, WebUrls.agreementUrl);
                startActivity(intent);
                break;
            }
            case R.id.ll_address: {
                startActivity(new Intent(activity, MyAddressActivity.class));
                break;
            }
            case R.id.ll_collection: {
                startActivity(new Intent(activity, CollectionActivity.class));
                break;
            }
            case R.id.ll_all_order: {
                startActivity(new Intent(activity, MyOrderActivity.class));
                break;
            }
            // Each order-status row opens MyOrderActivity with a distinct "index" extra from 1 to
            // 5. The all-orders row passes no index, so MyOrderActivity uses its own default.
            case R.id.ll_pay: {
                Intent intent = new Intent(activity, MyOrderActivity.class);
                intent.putExtra("index", 1);
                startActivity(intent);
                break;
            }
            case R.id.ll_ship: {
                Intent intent = new Intent(activity, MyOrderActivity.class);
                intent.putExtra("index", 2);
                startActivity(intent);
                break;
            }case R.id.ll_sent: {
                Intent intent = new Intent(activity, MyOrderActivity.class);
                intent.putExtra("index", 3);
                startActivity(intent);
                break;
            }
            case R.id.ll_comment: {
                Intent intent = new Intent(activity, MyOrderActivity.class);
                intent.putExtra("index", 4);
                startActivity(intent);
                break;
            }
            case R.id.ll_finish: {
                Intent intent = new Intent(activity, MyOrderActivity.class);
                intent.putExtra("index", 5);
                startActivity(intent);
                break;
            }
            // Both the settings icon and the settings row lead to SettingActivity. If activity is
            // null, the click is logged and ignored.
            case R.id.img_setting:
            case R.id.setting: {
                if (null == activity) {
                    LogUtils.error(TAG, "mContext is null");
                    return;
                }
                startActivity(new Intent(activity, SettingActivity.class));
                break;
            }
            default:
        }
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before super.onDestroyView so that no event is delivered after
        // the views are torn down.
        EventDispatcher.getInstance().removeListener(this);
        super.onDestroyView();
    }

    /**
     * Event keys other than the two refresh keys are ignored. data is the new nickname text or the
     * avatar image URL.
     */
    @Override
    public void update(String key, String data) {
        switch (key) {
            case "refresh_nickname": {
                nicknameText.setText(data);
                break;
            }
            case "refresh_avatar": {
                // Both the disk and memory caches are bypassed, so the avatar is fetched again
                // each time and a changed image at the same URL still shows. The launcher icon
                // appears while loading, on failure, and when data is null.
                Glide.with(this)
                        .load(data)
                        .error(R.mipmap.ic_launcher)
                        .circleCrop()
                        .placeholder(R.mipmap.ic_launcher)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .fallback(R.mipmap.ic_launcher)
                        .into(avatarImage);
                break;
            }
            default:
        }
    }

    @Override
    public void showListError(String msg) {

    }

}
