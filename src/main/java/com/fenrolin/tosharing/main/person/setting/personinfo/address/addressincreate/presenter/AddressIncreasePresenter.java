/*
 * Turns add, update and delete requests from the address form into AddressApi calls and reports
 * each outcome back to the view. Each method builds a fresh service from the shared
 * RetrofitManager Retrofit instance and hands the Observable to the inherited subscribe. It
 * supplies a ResponseCallback whose success path passes a fixed Chinese message to onSuccess and
 * whose error path forwards the message text to showError.
 */
package com.fenrolin.tosharing.main.person.setting.personinfo.address.addressincreate.presenter;

import com.fenrolin.tosharing.bean.address.AddressRequest;
import com.fenrolin.tosharing.main.person.setting.personinfo.address.addressincreate.api.AddressApi;
import com.fenrolin.tosharing.main.person.setting.personinfo.address.addressincreate.view.AddressIncreaseView;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.ResponseCallback;
import com.fenrolin.tosharing.sharingmodule.network.RetrofitManager;

public class AddressIncreasePresenter extends BasePresenter<AddressIncreaseView> {
    public AddressIncreasePresenter(AddressIncreaseView iView) {
        super(iView);
    }

    /**
     * Both callbacks read the presenter's current view field rather than the view given to
     * ResponseCallback at subscription. A view that has become null by the time the reply arrives
     * is therefore skipped instead of called.
     */
    public void addAddress(String authHeader, AddressRequest request){
        subscribe(RetrofitManager.getInstance().getRetrofit().create(AddressApi.class).addAddress(authHeader, request),
                new ResponseCallback(view) {
                    @Override
                    public void onSuccess(Object data) {
                        if (AddressIncreasePresenter.this.view == null) return;
                        AddressIncreasePresenter.this.view.onSuccess("地址新增成功");
                    }

                    @Override
                    public void onError(String msg) {
                        if (AddressIncreasePresenter.this.view == null) return;
                        AddressIncreasePresenter.this.view.showError(msg);
                    }
                });
    }

    /**
     * The id goes into the URL path; the response data is never read, only the fact of success.
     */
    public void updateAddress(String authHeader, int id, AddressRequest request){
        subscribe(RetrofitManager.getInstance().getRetrofit().create(AddressApi.class).updateAddress(authHeader, id, request),
                new ResponseCallback(view) {
                    @Override
                    public void onSuccess(Object data) {
                        if (AddressIncreasePresenter.this.view == null) return;
                        AddressIncreasePresenter.this.view.onSuccess("地址修改成功");
                    }

                    @Override
                    public void onError(String msg) {
                        if (AddressIncreasePresenter.this.view == null) return;
                        AddressIncreasePresenter.this.view.showError(msg);
                    }
                });
    }

    /**
     * Unlike a plain REST delete, this one also sends the AddressRequest as a body, through the
     * DELETE-with-body endpoint.
     */
    public void deleteAddress(String authHeader, int id, AddressRequest request){
        subscribe(RetrofitManager.getInstance().getRetrofit().create(AddressApi.class).deleteAddress(authHeader, id, request),
                new ResponseCallback(view) {
                    @Override
                    public void onSuccess(Object data) {
                        if (AddressIncreasePresenter.this.view == null) return;
                        AddressIncreasePresenter.this.view.onSuccess("地址删除成功");
                    }

                    @Override
                    public void onError(String msg) {
                        if (AddressIncreasePresenter.this.view == null) return;
                        AddressIncreasePresenter.this.view.showError(msg);
                    }
                });
    }
}
