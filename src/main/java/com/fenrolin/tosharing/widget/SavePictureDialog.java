/*
 * Downloads a picture from a URL, shows it in a bottom-anchored dialog, and saves it to storage
 * when the user long-presses it. loadPicture first shows and dismisses the dialog so its views
 * exist, then fetches the image as a Bitmap through Glide with both caches bypassed, showing a
 * LoadingDialog meanwhile. On success it displays the bitmap and shows the dialog again. A long
 * press asks for storage write permission, then saves the kept bitmap under the MD5 hex of the
 * URL. The Glide callback and the long-press handler share bitmap and pictureUrl, so nothing is
 * saved until a load has succeeded.
 */
package com.fenrolin.tosharing.widget;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenrolin.tosharing.MyApplication;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.sharingmodule.loading.LoadingDialog;
import com.fenrolin.tosharing.util.MediaUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SavePictureDialog extends Dialog {

    private ImageView pictureView;
    /**
     * Used for Glide, toasts and the permission request; saving only happens when this is an
     * AppCompatActivity.
     */
    private Context context;
    /**
     * Stays null until the first successful load, and the long-press save checks for this.
     */
    private Bitmap bitmap;
    private String pictureUrl;

    public SavePictureDialog(Context context) {
        super(context);
        this.context = context;
    }

    public SavePictureDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public SavePictureDialog(Context context, int themeResId, String pictureUrl) {
        super(context, themeResId);
        this.context = context;
    }

    protected SavePictureDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_save_picture);
        setCanceledOnTouchOutside(true);
        initViews();

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void loadPicture(String pictureUrl) {
        // show once so that onCreate has set up the views
        show();
        dismiss();
        // pictureView is null only if onCreate did not run during the show call above, and then no
        // load is started.
        if (pictureView != null) {
            this.pictureUrl = pictureUrl;

            // The loading dialog is dismissed in both Glide callbacks, so it never outlives the
            // request.
            final LoadingDialog loadingDialog = new LoadingDialog(context);
            loadingDialog.show();

            // Loaded as a bitmap so that any picture, a GIF's first frame included, can be saved.
            Glide.with(context).asBitmap().load(pictureUrl)
                    .skipMemoryCache(true)
                    .placeholder(R.color.grey_d2)
                    .error(R.color.grey_d2)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new SimpleTarget<Bitmap>() {

                        // The bitmap is stored before the dialog is shown again, so a long press
                        // on the visible picture can always save it.
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            pictureView.setImageBitmap(resource);
                            bitmap = resource;
                            show();
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // On failure the dialog stays hidden, since it was dismissed before
                            // the load; the user only sees a short toast.
                            super.onLoadFailed(errorDrawable);
                            Toast.makeText(context, "图片加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
                            loadingDialog.dismiss();
                        }

                    });

        }
    }

    private void initViews() {
        pictureView = findViewById(R.id.picture);
        pictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        pictureView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // With any other kind of context the long press does nothing, because
                // RxPermissions here needs an AppCompatActivity.
                if (context instanceof AppCompatActivity) {
                    RxPermissions rxPermissions = new RxPermissions((AppCompatActivity) context);
                    // requestEach emits one Permission result for each requested permission, here
                    // exactly one.
                    rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new io.reactivex.functions.Consumer() {
                                public void onPermissionResult(Permission permission) throws Exception {
                                    if (permission.granted) {
                                        // 用户已经同意该权限
                                        if (bitmap != null) {
                                            // The file name is the 32-character hex digest of the
                                            // URL, so saving the same URL again gives the same
                                            // name.
                                            MediaUtils.saveBitmap(context, bitmap, md5Hex(pictureUrl));
                                        }
                                    } else {
                                        // 用户拒绝了该权限
                                        Toast.makeText(MyApplication.getContext(), "请手动打开读写权限，否则功能无法正常使用", Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void accept(Object o) throws Exception {
                                    // The Consumer is raw, so each emission arrives as Object and
                                    // is cast back to the Permission that requestEach emits.
                                    onPermissionResult((Permission) o);
                                }
                            });
                }
                // Returning false leaves the long press unconsumed, so the view's own empty click
                // handler can still run when the finger lifts.
                return false;
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismissing here makes sure the dialog is closed whenever its window goes away.
        dismiss();
    }

    /**
     * Digests the UTF-8 bytes of the string with MD5, giving 16 bytes and so 32 lowercase hex
     * characters; a null argument would throw.
     */
    private String md5Hex(String signatureUrl) {
        String md5Hex;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(signatureUrl.getBytes("UTF-8"));
            // Each byte becomes two hex characters, so the capacity is twice the byte count: 16 <<
            // 1 = 32.
            StringBuilder ret = new StringBuilder(bytes.length << 1);
            for (int i = 0; i < bytes.length; i++) {
                // The mask removes the sign extension of the shift. For byte 0xA3 (-93), >> 4
                // gives -6, masking gives 10, which prints as 'a', and the low nibble 3 prints as
                // '3'.
                ret.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16));
                ret.append(Character.forDigit(bytes[i] & 0xf, 16));
            }
            md5Hex = ret.toString();
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown unchecked, so callers of md5Hex need no throws
            // clause.
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        return md5Hex;
    }
}
