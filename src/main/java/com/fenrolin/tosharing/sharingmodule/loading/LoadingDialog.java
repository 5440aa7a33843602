/*
 * Progress dialog with a message. The constructor inflates the loading layout and, when the theme
 * supplies loadingDialogProgressDrawable, uses that drawable for the progress bar. showWithMessage
 * sets the text, then shows the dialog. Outside touches do not close it, but it stays cancelable.
 * If its window detaches while it is still showing, it dismisses itself.
 */
package com.fenrolin.tosharing.sharingmodule.loading;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrolin.tosharing.sharingmodule.R;

public class LoadingDialog extends Dialog{
    public LoadingDialog(@NonNull Context context) {
        this(context, R.style.Common_LoadingDialog);
    }

    public LoadingDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        setContentView(R.layout.loading_dialog);
        // Attributes are read from the theme passed in, so a different theme can supply a
        // different spinner drawable.
        TypedArray array = context.getTheme().obtainStyledAttributes(theme,
                R.styleable.Common_LoadingDialog);

        try {
            Drawable drawable = array.getDrawable(
                    R.styleable.Common_LoadingDialog_loadingDialogProgressDrawable);
            if (drawable != null) {
                ((ProgressBar)findViewById(R.id.loading)).setIndeterminateDrawable(drawable);
            }
        } finally {
            // The TypedArray is recycled even if the drawable lookup throws.
            array.recycle();
        }

        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    /**
     * Returns this so the caller can keep a reference or chain further calls.
     */
    public LoadingDialog showWithMessage(String msg) {
        ((TextView)findViewById(R.id.loading_message)).setText(msg);
        show();
        return this;
    }

    @Override
    public void onDetachedFromWindow() {
        // Only a dialog that is still showing is dismissed before the detach completes.
        if (isShowing()) {
            dismiss();
        }
        super.onDetachedFromWindow();
    }
}
