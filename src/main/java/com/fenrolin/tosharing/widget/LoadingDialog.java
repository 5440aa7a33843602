/*
 * Subclass that only forwards its constructor, so app code can use this package's LoadingDialog
 * name.
 */
package com.fenrolin.tosharing.widget;

import android.content.Context;

/**
 * App-level name for the shared progress dialog.
 */
public class LoadingDialog extends com.fenrolin.tosharing.sharingmodule.loading.LoadingDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
