/*
 * Connects OrderListView to OrderApi. Each method builds the API from the shared Retrofit of
 * RetrofitManager and subscribes through the base class subscribe. Its ResponseCallback passes a
 * success to the view and an error message to the view's error handler.
 */
package com.fenrolin.tosharing.main.person.order.myorder.presenter;

import com.fenrolin.tosharing.main.person.order.myorder.api.OrderApi;
import com.fenrolin.tosharing.main.person.order.receipt.OrderListView;
import com.fenrolin.tosharing.sharingmodule.list.ListPresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.ResponseCallback;
import com.fenrolin.tosharing.sharingmodule.network.RetrofitManager;

public class OrderPresenter extends ListPresenter<OrderListView> {
    public OrderPresenter(OrderListView orderListView) {
        super(orderListView);
    }

    public void loadOrders(String authHeader, int limit, int offset, String status) {
        // create() is called on every request, building a new OrderApi proxy each time.
        subscribe(RetrofitManager.getInstance().getRetrofit().create(OrderApi.class).getOrders(authHeader, limit, offset, status),
                new ResponseCallback(view) {
                    @Override
                    public void onSuccess(Object o) {
                        // The result arrives untyped and is cast to a raw BaseResponse before it
                        // reaches the fragment.
                        view.onOrderLoaded((BaseResponse) o);
                    }

                    @Override
                    public void onError(String e) {
                        // List failures go to showListError, so the list error path runs, while
                        // confirmReceive reports through showError.
                        view.showListError(e);
                    }
                });
    }

    public void confirmReceive(String authHeader, String orderCode) {
        subscribe(RetrofitManager.getInstance().getRetrofit().create(OrderApi.class).confirmReceived(authHeader, orderCode),
                new ResponseCallback(view) {
                    @Override
                    public void onSuccess(Object o) {
                        // MyOrderFragment then removes the row saved in pendingPosition.
                        view.onReceiveConfirmed((BaseResponse) o);
                    }

                    @Override
                    public void onError(String e) {
                        view.showError(e);
                    }
                });
    }
}
