/*
 * Shows a full-width dialog pinned to the bottom of the window, offering four share rows and a
 * cancel button. A tap on a share row is forwarded to the callback stored by setShareData, with a
 * zero-based row index and the stored share arguments. The dialog keeps no other state.
 * setShareData has to be called before the user taps, and hideShareTwo only works once onCreate
 * has run.
 */
package com.fenrolin.tosharing.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.bean.share.ShareBean;

public class MyStoreShareDialog extends Dialog implements View.OnClickListener {

    private OnShareItemClickListener listener;
    private ShareBean.ArgsBean args;

    private RelativeLayout shareLayout1;
    private RelativeLayout shareLayout2;
    private RelativeLayout shareLayout3;
    private RelativeLayout shareLayout4;
    private TextView cancelView;

    public MyStoreShareDialog(Context context) {
        super(context);
    }

    public MyStoreShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public MyStoreShareDialog(Context context, int themeResId, String pictureUrl) {
        super(context, themeResId);
    }

    protected MyStoreShareDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initViews, because the findViewById lookups there
        // search this layout.
        setContentView(R.layout.dialog_share_my_store);
        setCanceledOnTouchOutside(true);
        initViews();

        // The window is resized after the content is set: the width stretches to the screen and
        // the height wraps the rows, so it sits like a bottom sheet.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Before the dialog has been shown once, onCreate has not run and shareLayout2 is still null,
     * so a call made then does nothing.
     */
    public void hideShareTwo() {
        if (shareLayout2 != null) {
            shareLayout2.setVisibility(View.GONE);
        }
    }

    /**
     * Both values are held by reference and passed unchanged to every later share tap; calling
     * this again replaces them.
     */
    public void setShareData(OnShareItemClickListener listener, ShareBean.ArgsBean args) {
        this.listener = listener;
        this.args = args;
    }

    /**
     * Each id must exist in the layout, or the setOnClickListener call on the null result throws.
     */
    private void initViews() {
        shareLayout1 = findViewById(R.id.rl_share_1);
        shareLayout2 = findViewById(R.id.rl_share_2);
        shareLayout3 = findViewById(R.id.rl_share_3);
        shareLayout4 = findViewById(R.id.rl_share_4);
        cancelView = findViewById(R.id.cancel);

        shareLayout1.setOnClickListener(this);
        shareLayout2.setOnClickListener(this);
        shareLayout3.setOnClickListener(this);
        shareLayout4.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Without a listener every tap but cancel is ignored.
        if (listener == null && view.getId() != R.id.cancel) {
            return;
        }
        // The row position maps to the index, so rl_share_3 calls listener.onClick(view, 2, args);
        // share taps leave the dialog open, so closing it is up to the listener.
        switch (view.getId()) {
            case R.id.rl_share_1:
                listener.onClick(view, 0, args);
                break;
            case R.id.rl_share_2:
                listener.onClick(view, 1, args);
                break;
            case R.id.rl_share_3:
                listener.onClick(view, 2, args);
                break;
            case R.id.rl_share_4:
                listener.onClick(view, 3, args);
                break;
            // Cancel is the only button that dismisses the dialog itself, and it works even when
            // no listener is set.
            case R.id.cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnShareItemClickListener {
        void onClick(View view, int index, ShareBean.ArgsBean args);
    }

}
