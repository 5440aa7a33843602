/*
 * Shows one tab of a paged order list. The tab index from the fragment arguments picks a status
 * filter, and each refresh or next page asks OrderPresenter for orders using pageSize, offset and
 * that filter. onOrderLoaded appends the reply and either stops loading more or shows the empty
 * view. Tapping a row opens a detail screen chosen by the order's status, and row buttons reach
 * onAction. Rows are later removed by saved positions: clickedPosition after a detail screen or
 * the cancel_order event, and pendingPosition after a confirmed receipt.
 */
package com.fenrolin.tosharing.main.person.order.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenrolin.tosharing.MyApplication;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.order.ConfirmReceiveBean;
import com.fenrolin.tosharing.bean.order.OrderBean;
import com.fenrolin.tosharing.main.person.order.detail.dealover.DealOverActivity;
import com.fenrolin.tosharing.main.person.order.detail.logistical.LogisticalDetailActivity;
import com.fenrolin.tosharing.main.person.order.detail.unpay.UnPayActivity;
import com.fenrolin.tosharing.main.person.order.detail.unreceive.UnReceiveGoodActivity;
import com.fenrolin.tosharing.main.person.order.detail.unsent.UnSendActivity;
import com.fenrolin.tosharing.main.person.order.list.OrderAdapter;
import com.fenrolin.tosharing.main.person.order.myorder.presenter.OrderPresenter;
import com.fenrolin.tosharing.main.person.order.receipt.OrderListView;
import com.fenrolin.tosharing.sharingmodule.list.LazyListFragment;
import com.fenrolin.tosharing.sharingmodule.list.ListPresenter;
import com.fenrolin.tosharing.sharingmodule.event.EventDispatcher;
import com.fenrolin.tosharing.sharingmodule.event.EventListener;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.util.LogUtils;
import com.fenrolin.tosharing.util.UserSession;

public class MyOrderFragment extends LazyListFragment<OrderBean.ItemsBeanX> implements OrderListView, OrderAdapter.OnActionListener, EventListener {

    private final static String TAG = "MyOrderFragment";
    /**
     * Tab position read from the arguments; OrderPagerAdapter passes 0 to 5. It picks status in
     * onCreate and is printed in log lines.
     */
    private int tabIndex;

    private static final String ARG_INDEX = "index";
    /**
     * Matches the UnReceiveGoodActivity result in onActivityResult; no other request code is
     * handled.
     */
    private static final int REQUEST_CODE_UNRECEIVE = 9000;
    private String status;// 订单状态
    /**
     * Row waiting for the confirm-receive reply; onReceiveConfirmed removes this position.
     */
    private int pendingPosition;
    /**
     * Replaced on every createViewHolder call, so it holds only the newest holder.
     */
    private OrderAdapter orderAdapter;
    /**
     * Set only on TO_PAY and TO_RECEIVE taps. onActivityResult and update remove the row at this
     * position.
     */
    private int clickedPosition;

    /**
     * createPresenter, buildPresenter and createListPresenter each build a new OrderPresenter with
     * this fragment as its view.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createOrderPresenter();
    }

    @Override
    protected ListPresenter buildPresenter() {
        return createOrderPresenter();
    }

    /**
     * 初始化tabIndex
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabIndex = bundle.getInt(ARG_INDEX);
            // For example, index 3 gives "TO_RECEIVE", which loadOrders sends as the status query.
            switch (tabIndex) {
                case 0:
                    status = null;
                    break;
                case 1:
                    status = "TO_PAY";
                    break;
                case 2:
                    status = "TO_SHIP";
                    break;
                case 3:
                    status = "TO_RECEIVE";
                    break;
                case 4:
                    status = "TO_COMMENT";
                    break;
                case 5:
                    status = "FINISHED";
                    break;
            }
        }
    }

    /**
     * 创建 Fragment 实例并将 ViewPager 当前位置对应的 tabIndex 传递进来
     *
     * @param tabIndex ViewPager 当前位置
     * @return
     */
    public static MyOrderFragment newInstance(int tabIndex) {
        // The index travels in the arguments rather than a field, so onCreate can read it when the
        // system recreates the fragment.
        Bundle bundle = new Bundle();
        MyOrderFragment fragment = new MyOrderFragment();
        bundle.putInt(ARG_INDEX, tabIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected OrderPresenter createOrderPresenter() {
        return new OrderPresenter(this);
    }

    @Override
    protected void onItemClick(int position) {
        // A status not listed here opens nothing, and TO_SHIP taps leave clickedPosition
        // unchanged.
        switch (adapter.getItem(position).getStatus()) {
            case "TO_PAY":
                clickedPosition = position;
                Intent intentUnPay = new Intent(activity, UnPayActivity.class);
                Bundle bundleUnPay = new Bundle();
                // The whole item is handed to the detail screen as a Serializable under the key
                // "data".
                bundleUnPay.putSerializable("data", adapter.getItem(position));
                intentUnPay.putExtras(bundleUnPay);
                startActivity(intentUnPay);
                break;
            case "TO_SHIP":
                Intent intentUnSend = new Intent(activity, UnSendActivity.class);
                Bundle bundleUnSend = new Bundle();
                bundleUnSend.putSerializable("data", adapter.getItem(position));
                intentUnSend.putExtras(bundleUnSend);
                startActivity(intentUnSend);
                break;
            case "TO_RECEIVE":
                clickedPosition = position;
                Intent intentUnReceive = new Intent(activity, UnReceiveGoodActivity.class);
                Bundle bundleUnReceive = new Bundle();
                bundleUnReceive.putSerializable("data", adapter.getItem(position));
                intentUnReceive.putExtras(bundleUnReceive);
                // Started for a result so onActivityResult can drop this row when the screen
                // reports a deletion.
                startActivityForResult(intentUnReceive, REQUEST_CODE_UNRECEIVE);
                break;
            case "FINISHED":
            // Finished orders and orders awaiting a comment share one detail screen.
            case "TO_COMMENT":
                Intent intentDealOver = new Intent(activity, DealOverActivity.class);
                Bundle bundleDealOver = new Bundle();
                bundleDealOver.putSerializable("data", adapter.getItem(position));
                intentDealOver.putExtras(bundleDealOver);
                startActivity(intentDealOver);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any non-null "delete" extra removes the row saved at the last
        // TO_PAY or TO_RECEIVE tap.
        if (requestCode == REQUEST_CODE_UNRECEIVE && data != null) {
            String deleteOrder = data.getStringExtra("delete");
            if (deleteOrder != null) {
                adapter.remove(clickedPosition);
            }
        }
    }

    @Override
    protected com.jude.easyrecyclerview.adapter.BaseViewHolder<OrderBean.ItemsBeanX> createViewHolder(ViewGroup parent, int viewType) {
        orderAdapter = new OrderAdapter(parent);
        // Button taps in each row then reach onAction with the row position and order data.
        orderAdapter.setListener(this);
        return orderAdapter;
    }

    @Override
    protected ListPresenter createListPresenter() {
        return new OrderPresenter(this);
    }

    /**
     * 可见时记录当前条目数，不可见时停止刷新
     *
     * @param isVisible
     */
    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        if (isVisible) {
            if (adapter != null) LogUtils.info(TAG, "onFragmentVisibleChange:" + adapter.getCount()
            );
        } else {
            // Hiding the tab stops its refresh indicator so it does not stay spinning off screen.
            easyRecyclerView.setRefreshing(false);
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        // Resets the empty layout and clears rows before the request, so the reply fills an empty
        // list; onOrderLoaded later switches to view_empty.
        if (easyRecyclerView != null) easyRecyclerView.setEmptyView(R.layout.empty);
        if (adapter != null) adapter.clear();
        LogUtils.info(TAG, "onRefresh:" + tabIndex + "--" + pageSize + "-" + offset);
        ((OrderPresenter) presenter).loadOrders(UserSession.getAuthHeader(activity),
                pageSize, offset, status);
    }

    /**
     * 加载下一页
     */
    @Override
    public void loadNextPage() {
        super.loadNextPage();
        // Sends the same request as onRefresh, after the base class has handled paging.
        LogUtils.info(TAG, "loadmore:" + tabIndex + "--" + pageSize + "-" + offset);
        ((OrderPresenter) presenter).loadOrders(UserSession.getAuthHeader(activity),
                pageSize, offset, status);
    }


    /**
     * 懒加载：刷新数据并注册事件监听
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Loads the first page, then registers for events; onDestroyView removes the listener
        // again.
        onRefresh();
        EventDispatcher.getInstance().addListener(this);
    }

    /**
     * 设置空布局
     *
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        easyRecyclerView.setEmptyView(R.layout.empty);
    }

    /**
     * 回调接口, 更新列表数据
     *
     * @param baseResponse
     */
    @Override
    public void onOrderLoaded(BaseResponse<OrderBean> baseResponse) {
        easyRecyclerView.setEmptyView(R.layout.view_empty);
        // Rows are appended, so a refresh relies on onRefresh having cleared the adapter first.
        adapter.addAll(baseResponse.getData().getItems());
        // && binds tighter than ||. An empty reply to a later page, with 20 rows already held,
        // still takes the first branch and stops more loading instead of showing empty.
        if (baseResponse.getData().getItems() != null && baseResponse.getData().getItems().size() != 0 || adapter.getCount() > 0) {
            // A page without items, a short page, e.g. 7 items when pageSize is 10, or
            // adapter.getCount() equal to the server's total count, leads to adapter.stopMore().
            if (baseResponse.getData().getItems() == null || baseResponse.getData().getItems().size() < pageSize || adapter.getCount() == baseResponse.getData().getCount()) {
                adapter.stopMore();
            }
        } else {
            // No items in the reply and none held: the progress view is hidden before showEmpty() is
            // called.
            easyRecyclerView.getProgressView().setVisibility(View.GONE);
            easyRecyclerView.showEmpty();
        }
    }

    /**
     * 回调接口, 确认收货后移除对应订单
     *
     * @param baseResponse
     */
    @Override
    public void onReceiveConfirmed(BaseResponse<ConfirmReceiveBean> baseResponse) {
        // Uses the position saved in onAction before the request; a second confirm sent before
        // this reply overwrites it.
        adapter.remove(pendingPosition);
        Toast.makeText(MyApplication.getContext(), "确定收货成功", Toast.LENGTH_SHORT).show();
    }


    /**
     * Position表示点击是的位置
     * 跳转此activity时，回调订单code值并保全成员变量
     *
     * @param action
     * @param position
     */
    @Override
    public void onAction(String action, int position, String orderCode, int quantity, String url) {
        switch (action) {
            // Actions are matched by the button label text, so a change to a label must be made
            // here too.
            case "确定收货":
                // Saved before the asynchronous call because the reply carries no position.
                pendingPosition = position;
                ((OrderPresenter) presenter).confirmReceive(UserSession.getAuthHeader(
                        activity), orderCode);
                break;
            case "查看物流":
                Intent intent = new Intent(activity, LogisticalDetailActivity.class);
                Bundle bundle = new Bundle();
                // LogisticalDetailActivity receives the order code, quantity and picture URL under
                // the keys "code", "number" and "picUrl".
                bundle.putString("code", orderCode);
                bundle.putInt("number", quantity);
                bundle.putString("picUrl", url);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case "TO_SHIP":
                // Opens the screen without extras, unlike a row tap, which passes "data".
                Intent i = new Intent(activity, UnReceiveGoodActivity.class);
                startActivity(i);
                break;
            case "提醒发货":
                // Only shows a toast; no request is sent.
                Toast.makeText(MyApplication.getContext(), "已催单", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void update(String event, String data) {
        // Acts only on a cancel_order event with data "delete", using the position of the last
        // TO_PAY or TO_RECEIVE tap; only the shown tab, where that tap was, acts on it.
        if ("cancel_order".equals(event) && "delete".equals(data) && getUserVisibleHint()) {
            adapter.remove(clickedPosition);
        }
    }

    @Override
    public void onDestroyView() {
        // Removed before super so the dispatcher stops calling update once the view is gone.
        EventDispatcher.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public void showListError(String msg) {
        // Logs which tab failed after the base class shows the error.
        super.showListError(msg);
        LogUtils.info(TAG, tabIndex + "--showListError:");
    }


}
