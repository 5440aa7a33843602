/*
 * Shows an order's shipment tracking: a header with the item count, the product picture, the
 * carrier name and the waybill code with a copy button, followed by the trace entries. The data
 * comes from one of two places. If the intent carries "code", LogisticalPresenter requests it.
 * Otherwise a Logistical is read from "data". In both cases the traces list is reversed before it
 * is added to the adapter. Both the header bind and the response handler use the shared logistical
 * field, so whichever of them runs later fills in the name and code.
 */
package com.fenrolin.tosharing.main.person.order.detail.logistical;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fenrolin.tosharing.MyApplication;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.logistical.Logistical;
import com.fenrolin.tosharing.main.person.order.detail.logistical.adapter.LogisticalAdapter;
import com.fenrolin.tosharing.main.person.order.detail.logistical.presenter.LogisticalPresenter;
import com.fenrolin.tosharing.main.person.order.detail.logistical.view.LogisticalView;
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.util.DebouncedClickListener;
import com.fenrolin.tosharing.util.UserSession;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Collections;
import java.util.List;

public class LogisticalDetailActivity extends BaseActivity implements LogisticalView {
    private LogisticalAdapter adapter;
    /**
     * Stays null until the extras supply it or a response arrives; the header bind and the copy
     * button check it before use.
     */
    private Logistical logistical;
    /**
     * Item count taken from the "number" extra, which both intent paths must supply as an Integer,
     * because the cast unboxes it.
     */
    private int number;
    private String picUrl;
    /**
     * Header views that stay null until the header binds; getLogisticsTracesSuccess writes to them
     * only after that.
     */
    private TextView nameView;
    private TextView codeView;

    @Override
    protected BasePresenter createPresenter() {
        return createLogisticalPresenter();
    }

    /**
     * createPresenter returns this result, which is why initViews can cast the inherited presenter
     * back to LogisticalPresenter to call loadLogistics.
     */
    protected LogisticalPresenter createLogisticalPresenter() {
        return new LogisticalPresenter(this);
    }

    @Override
    protected void initViews() {
        // Without extras nothing is read, and neither the list nor the header is set up.
        if (getIntent() == null || getIntent().getExtras() == null) return;

        // A non-null "code" selects the fetch path; otherwise the Logistical itself is expected
        // under "data".
        String code = getIntent().getExtras().getString("code");
        if (code != null) {
            number = (Integer) getIntent().getExtras().get("number");
            picUrl = (String) getIntent().getExtras().get("picUrl");
            ((LogisticalPresenter) presenter).loadLogistics(UserSession.getAuthHeader(this), code);
        } else {
            logistical = (Logistical) getIntent().getExtras().get("data");
            number = (int) getIntent().getExtras().get("number");
            picUrl = (String) getIntent().getExtras().get("picUrl");
        }

        EasyRecyclerView recyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LogisticalAdapter(this);
        recyclerView.setAdapterWithProgress(adapter);
        // nameView and codeView are assigned only when this header binds. A response handled
        // before that leaves them to this bind, which reads logistical.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return LayoutInflater.from(LogisticalDetailActivity.this).inflate(R.layout.header_logistical, null);
            }

            @Override
            public void onBindView(View headerView) {
                TextView numberView = (TextView) headerView.findViewById(R.id.tvNumber);
                // The count is followed by a fixed suffix; for example, number 3 is shown as
                // "3件商品".
                numberView.setText(number + "件商品");

                RoundedImageView roundedImageView = (RoundedImageView) headerView.findViewById(R.id.roundedImageView);
                Glide.with(LogisticalDetailActivity.this).load(picUrl).into(roundedImageView);
                nameView = (TextView) headerView.findViewById(R.id.tvName);

                if (logistical != null) {
                    nameView.setText(logistical.getName());
                }

                codeView = (TextView) headerView.findViewById(R.id.tvCode);
                if (logistical != null) {
                    codeView.setText(logistical.getCode());
                }

                TextView copy = (TextView) headerView.findViewById(R.id.tvCopy);
                copy.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // logistical is read at click time, so a click before the response arrives
                        // shows the empty-code toast instead of copying.
                        if (logistical != null) {
                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData cData = ClipData.newPlainText("Label", logistical.getCode());
                            cm.setPrimaryClip(cData);

                            Toast toast = Toast.makeText(MyApplication.getContext(), "已经复制到粘贴板", Toast.LENGTH_SHORT);
                            toast.show();
                        } else {
                            Toast toast = Toast.makeText(MyApplication.getContext(), "运单编号不能为空", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                });
            }
        });

        // Only the extras path has data at this point; on the fetch path the traces are added in
        // getLogisticsTracesSuccess.
        if (logistical != null) {
            List<Logistical.TracesBean> list = logistical.getTraces();
            // Collections.reverse works in place on the Logistical's own list, so traces [A, B, C]
            // are shown as C, B, A. The last entry of the data becomes position 0, which
            // TracesViewHolder draws with the red circle.
            Collections.reverse(list);
            adapter.addAll(list);
        }
    }

    @Override
    protected boolean hasTitleBar() {
        // Sets the title text as a side effect before it reports that a title bar is wanted.
        setTitleText("物流详情");
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logistical_detail;
    }

    @Override
    protected void onDestroy() {
        // Clears Glide's shared memory cache for the whole app, not only this screen's images,
        // before the base class tears down.
        Glide.get(this).clearMemory();
        super.onDestroy();
    }

    @Override
    public void getLogisticsTracesSuccess(BaseResponse<Logistical> data) {
        // Requires a non-null payload with a non-null traces list. addAll appends, so a second
        // response would add its reversed traces after the ones already shown.
        this.logistical = data.getData();
        List<Logistical.TracesBean> list = logistical.getTraces();
        Collections.reverse(list);
        adapter.addAll(list);
        // Only nameView is checked, because codeView is assigned in the same bind and so is set
        // whenever nameView is.
        if (nameView != null) {
            nameView.setText(logistical.getName());
            codeView.setText(logistical.getCode());
        }
    }
}
