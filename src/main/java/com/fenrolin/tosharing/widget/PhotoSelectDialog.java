/*
 * Shows a bottom-anchored dialog that lets the user choose between the photo album, the camera, or
 * cancelling. The choice goes to a ConfirmDialog.ConfirmListener, with true for the album and
 * false for the camera, and the dialog itself is passed along so the listener can close it. The
 * picked flag records the last outcome, so a caller can tell whether a source was chosen.
 */
package com.fenrolin.tosharing.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.fenrolin.tosharing.R;

public class PhotoSelectDialog extends Dialog implements View.OnClickListener {

    private ConfirmDialog.ConfirmListener listener;


    private TextView albumView;
    private TextView cancelView;
    private TextView shootView;
    /**
     * True after an album or camera tap has reached a listener, false after cancel; it can also be
     * reset through setPicked.
     */
    private boolean picked;

    public boolean isPicked() {
        return picked;
    }

    public void setPicked(boolean picked) {
        this.picked = picked;
    }

    /**
     * This constructor leaves listener null, so album and camera taps then do nothing and only
     * cancel responds.
     */
    public PhotoSelectDialog(Context context) {
        super(context);
    }

    public PhotoSelectDialog(Context context, int themeResId, ConfirmDialog.ConfirmListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    protected PhotoSelectDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_photo);
        setCanceledOnTouchOutside(true);
        initViews();

        Window window = getWindow();
        if(window!=null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void initViews() {
        albumView = findViewById(R.id.tv_album);
        cancelView = findViewById(R.id.tv_cancel);
        shootView = findViewById(R.id.tv_shoot);

        albumView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        shootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through without any action.
        switch (v.getId()){
            case R.id.tv_album:
                if(null!=listener){
                    listener.onClick(this,true);
                    // picked is set only after the callback returns, so isPicked still reports the
                    // earlier value while the listener runs.
                    picked=true;
                }
                break;
            case R.id.tv_cancel:
                // Cancel clears the flag after dismissing, so a dialog that is shown again does
                // not report an earlier choice.
                dismiss();
                picked=false;
                break;
            case R.id.tv_shoot:
                if(null!=listener){
                    listener.onClick(this,false);
                    picked=true;
                }
                break;
        }
    }

    public interface PhotoSourceListener {
        void onPhotoSourceSelected(Dialog dialog, boolean dataFromAlbum);
    }

}
