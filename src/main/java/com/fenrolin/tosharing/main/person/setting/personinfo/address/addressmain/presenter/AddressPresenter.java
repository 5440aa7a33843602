/*
 * Fetches the address list and routes the outcome to the attached view: a Retrofit service is
 * built for each call, and its observable goes with a callback to the base class's subscribe,
 * which reports success or failure.
 */
package com.fenrolin.tosharing.main.person.setting.personinfo.address.addressmain.presenter;

import com.fenrolin.tosharing.main.person.setting.personinfo.address.addressmain.api.AddressApi;
import com.fenrolin.tosharing.main.person.setting.personinfo.address.addressmain.view.AddressView;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.ResponseCallback;
import com.fenrolin.tosharing.sharingmodule.network.RetrofitManager;

public class AddressPresenter extends BasePresenter<AddressView> {

public AddressPresenter(AddressView view) {
super(view);
}

public void loadAddresses(String authHeader) {
subscribe(RetrofitManager.getInstance().getRetrofit()
.create(AddressApi.class).fetchAddresses(authHeader), new ResponseCallback(view) {
@Override
public void onSuccess(Object result) {
// The view is checked at delivery time because the reply arrives asynchronously, after the request
// started.
if (AddressPresenter.this.view != null) {
AddressPresenter.this.view.getAddressSuccess((BaseResponse) result);
}
}

@Override
public void onFailure(String msg) {
if (AddressPresenter.this.view != null) {
AddressPresenter.this.view.showError(msg);
}
}
});
}
}
