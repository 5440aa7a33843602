package com.fenrolin.tosharing.sharingmodule.network;

import com.fenrolin.tosharing.AppTestCase;
import com.fenrolin.tosharing.MyApplication;
import com.fenrolin.tosharing.bean.storeshelves.ShelvesSortResponse;
import com.fenrolin.tosharing.main.person.order.detail.unpay.api.CancelOrderApi;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.api2.ShelvesSortApi;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.IView;
import com.fenrolin.tosharing.sharingmodule.mvp.ResponseCallback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class RetrofitManagerTest extends AppTestCase {

    private final List<String> events = new ArrayList<>();
    private final IView view = new IView() {
        public void showLoading() { events.add("loading"); }
        public void hideLoading() { events.add("hidden"); }
        public void showError(String message) { events.add("error:" + message); }
        public void showListError(String message) { }
        public void onErrorCode(BaseResponse response) { }
    };
    private final BasePresenter<IView> presenter = new BasePresenter<>(view);

    @Test
    public void applicationStarts() {
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
    }

    @Test
    public void replyReachesOnSuccess() throws Exception {
        final List<BaseResponse<ShelvesSortResponse>> replies = new ArrayList<>();
        presenter.subscribe(RetrofitManager.getInstance().getRetrofit().create(ShelvesSortApi.class)
                .listItems(3, 0, null, null, null), new ResponseCallback<BaseResponse<ShelvesSortResponse>>(view) {
            @Override
            public void onSuccess(BaseResponse<ShelvesSortResponse> data) {
                replies.add(data);
            }
        });
        waitFor(() -> !replies.isEmpty() && events.contains("hidden"));
        assertEquals(3, replies.get(0).getData().getItems().size());
        assertTrue(replies.get(0).getData().getCount() > 3);
        assertEquals("loading", events.get(0));
    }

    @Test
    public void errorStatusReachesErrorPathWithServerMessage() throws Exception {
        presenter.subscribe(RetrofitManager.getInstance().getRetrofit().create(CancelOrderApi.class)
                .cancelOrder("Bearer nobody", "X"), new ResponseCallback(view) {
            @Override
            public void onSuccess(Object data) {
                events.add("success");
            }
        });
        waitFor(() -> events.size() == 3);
        // The stand-in refuses the unknown token with 401 and its own message, which reaches the view.
        assertEquals("[loading, hidden, error:登录已失效，请重新登录]", events.toString());
    }
}
