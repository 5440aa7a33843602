/*
 * RxJava observer that turns one reply stream into view calls. onStart shows loading, onNext
 * routes each reply to success or a server error by its status, and onComplete or a stream error
 * hides loading. Failures pass from onFailure to onError(String) and then to the view's showError,
 * so overriding onFailure cuts that chain.
 */
package com.fenrolin.tosharing.sharingmodule.mvp;

import com.fenrolin.tosharing.sharingmodule.MyApiException;
import com.fenrolin.tosharing.sharingmodule.config.AppConfig;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer of one request: drives the view's loading state and hands the whole reply to onSuccess,
 * or a message to onFailure, which by default goes on to onError.
 */
public abstract class ResponseCallback<T> extends DisposableObserver<T> {

    private IView mView;

    public ResponseCallback(IView view) {
        this.mView = view;
    }

    public abstract void onSuccess(T data);

    public void onFailure(String message) {
        onError(message);
    }

    public void onError(String message) {
        if (mView != null) {
            mView.showError(message);
        }
    }

    @Override
    protected void onStart() {
        if (mView != null) {
            mView.showLoading();
        }
    }

    @Override
    public void onNext(T data) {
        // Only BaseResponse replies are checked; any other T goes straight to onSuccess.
        if (data instanceof BaseResponse && ((BaseResponse) data).getStatus() != AppConfig.SUCCESS_CODE) {
            if (mView != null) {
                // The view receives the whole reply first, then the message goes through
                // onFailure. Loading is not hidden here; onComplete hides it.
                mView.onErrorCode((BaseResponse) data);
            }
            onFailure(((BaseResponse) data).getMessage());
        } else {
            onSuccess(data);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (mView != null) {
            mView.hideLoading();
        }
        // Only MyApiException messages reach the user. Any other throwable, such as a timeout,
        // shows the fixed network error text.
        onFailure(e instanceof MyApiException ? e.getMessage() : "网络异常，请稍后再试");
    }

    @Override
    public void onComplete() {
        if (mView != null) {
            mView.hideLoading();
        }
    }
}
