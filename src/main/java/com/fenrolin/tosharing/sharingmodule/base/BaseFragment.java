/*
 * Base for the app's MVP fragments. onCreateView inflates the layout, caches the host activity,
 * builds the presenter and runs initData; onViewCreated then runs initViews if a host was found.
 * The class offers toast helpers and shortcuts that start activities with optional extras. On
 * destroy it clears the root view and Glide's memory cache and detaches the presenter.
 */
package com.fenrolin.tosharing.sharingmodule.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.IView;

import java.lang.ref.WeakReference;

/**
 * Fragment基础类
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements IView {
    protected P presenter;
    protected FragmentActivity activity;  //当前Activity

    public View rootView;
    private static final String TAG = "Sharing_BaseFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);

        activity = new WeakReference<FragmentActivity>(getActivity()).get();

        // The presenter is built before initData, so initData can already use it, while widgets
        // are wired later in initViews.
        presenter = createPresenter();

        //获取到页面View后，初始化页面数据
        initData(savedInstanceState);

        return rootView;
    }

    /**
     * 初始化页面控件
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        if (view == null) {
            Log.e(TAG, "view is null");
            return;
        }

        // initViews is skipped when getActivity() returned null back in onCreateView.
        if (activity == null) {
            Log.e(TAG, "mContext is null");
            return;
        }

        initViews();
    }


    /**
     * 初始化数据
     */
    protected abstract void initData(Bundle saveInstanceState);

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    protected abstract void initViews();

    public void showError(String msg) {
        showToast(msg);
    }

    public void showToast(String msg) {
        // Uses the application Context, so it does not need the fragment to be attached to an
        // activity.
        Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    public boolean isLazyLoad() {
        return false;
    }

    public void showLoadingMessage(String message) {

    }

    @Override
    public void onErrorCode(BaseResponse response) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the reference so the destroyed fragment no longer holds the inflated view tree.
        rootView = null;
        if (activity != null) {
            Glide.get(activity).clearMemory();
        }

        //清除presenter
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void navigateTo(Class<?> cls) {
        navigateTo(cls, null);
    }

    /**
     * Extras are added only when bundle is non-null; the target class is resolved against the
     * fragment's host activity.
     */
    public void navigateTo(Class<?> cls, Bundle bundle){
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Started through the fragment, so the result comes back to this fragment's onActivityResult
     * with the same requestCode.
     */
    public void navigateForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

}
