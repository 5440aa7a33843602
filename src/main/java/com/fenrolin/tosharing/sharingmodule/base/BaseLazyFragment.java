/*
 * Delays data loading until a fragment is both laid out and visible, as in pagers that build
 * offscreen pages early. setUserVisibleHint and onViewCreated share the flags: whichever first
 * sees a cached view together with a visible hint calls onLazyLoad once, and each show or hide is
 * reported through onVisibilityChanged. The flags are reset in onCreate and in onDestroy.
 */
package com.fenrolin.tosharing.sharingmodule.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;

/**
 * 延迟Fragment加载
 */
public abstract class BaseLazyFragment<P extends BasePresenter> extends com.fenrolin.tosharing.sharingmodule.base.BaseFragment<P> {
    private static final String TAG = "Sharing_BaseLazyFragment";
    private boolean isLoaded;  //是否加载过
    private boolean reuseView;
    private boolean needsLoad;  // 是否初次加载
    /**
     * The view cached for lazy loading; a separate field from BaseFragment.rootView.
     */
    private View cachedView;

    /**
     * 当前Fragment会变成可见状态 或 不可见状态 的时候，会回调
     * isVisibleToUser true：可见 false：不可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before onViewCreated are dropped here, since onViewCreated reads
        // getUserVisibleHint itself.
        if (cachedView == null) {
            return;
        }
        // Example: a pager builds an offscreen page with the hint false, so only its view is
        // cached; when the user swipes to it, the hint becomes true, onLazyLoad runs once and the
        // page is reported visible.
        if (needsLoad && isVisibleToUser) {
            onLazyLoad();  //加载数据
            needsLoad = false;
        }
        if (isVisibleToUser) {
            onVisibilityChanged(true);
            isLoaded = true;
        } else if (isLoaded) {
            isLoaded = false;
            onVisibilityChanged(false);
        }

    }

    /**
     * Fragment第一次加载后会回调
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetState();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // cachedView keeps the first view until onDestroy, so a view built again for the same
        // instance skips this block.
        if (this.cachedView == null) {
            this.cachedView = view;
            //只加载一次的操作
            if (getUserVisibleHint()) {
                //保证不重复加载
                if (needsLoad) {
                    onLazyLoad();
                    needsLoad = false;
                }
                //可见状态改变
                onVisibilityChanged(true);
                isLoaded = true;
            }
        }

        // reuseView 为 true 时使用缓存的View
        super.onViewCreated(reuseView ? cachedView : view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetState();
    }

    private void resetState() {
        //是否初次加载
        needsLoad = true;
        //是否加载过数据
        isLoaded = false;
        //缓存View
        this.cachedView = null;
        // Reuse is on by default, so BaseFragment.onViewCreated receives cachedView rather than
        // the view just passed in.
        reuseView = true;
    }

    protected void setReuseView(boolean reuse) {
        this.reuseView = reuse;
    }

    protected boolean isLoaded() {
        return isLoaded;
    }

    /**
     * 是否可见的状态改变回调
     */
    protected void onVisibilityChanged(boolean isVisible) {

    }

    /**
     * 延迟加载
     */
    protected void onLazyLoad() {

    }
}
