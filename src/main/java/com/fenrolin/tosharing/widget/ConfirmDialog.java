/*
 * Dialog built on dialog_confirm whose two buttons report through one ConfirmListener callback
 * with a boolean; the title is set afterwards through setTitle.
 */
package com.fenrolin.tosharing.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.fenrolin.tosharing.R;

/**
 * Yes/no dialog showing a title and a message; the answer goes to the ConfirmListener.
 */
public class ConfirmDialog extends Dialog {

    /**
     * Kept as a field so setTitle can change the title after construction.
     */
    private TextView titleView;

    public ConfirmDialog(Context context, int themeResId, String message, ConfirmListener listener) {
        super(context, themeResId);
        setContentView(R.layout.dialog_confirm);
        titleView = findViewById(R.id.tv_title);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        // 确定 leaves closing to the listener; 取消 closes the dialog itself after reporting.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this, true);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this, false);
            }
            dismiss();
        });
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public ConfirmDialog setTitle(String title) {
        // A String argument picks this overload; a CharSequence goes to Dialog.setTitle, which
        // does not touch tv_title.
        titleView.setText(title);
        return this;
    }

    public interface ConfirmListener {
        /**
         * The dialog is passed in so the listener can dismiss it after a confirm.
         */
        void onClick(Dialog dialog, boolean confirm);
    }
}
