package com.fenrolin.tosharing.sharingmodule.mvp;

/**
 * Base view contract used by presenters
 * */
public interface IView {

    /**
     * Presenters call these to drive the view. onErrorCode gets the whole response.
     */
    void showLoading();

    void hideLoading();

    void showError(String message);

    void showListError(String message);

    void onErrorCode(BaseResponse response);

}
