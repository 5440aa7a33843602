package com.fenrolin.tosharing.sharingmodule.mvp;

import io.reactivex.Observable;

public class BasePresenter<V extends IView> {

    private io.reactivex.disposables.CompositeDisposable disposables;

    public V view ;

    public BasePresenter(V view) {
        this.view = view;
    }

    /**
     * The view is cleared before subscriptions are disposed, so getView returns null from then on.
     */
    public void detachView() {
        view = null;

        clearSubscriptions();
    }

    /**
     * get view
     * @return view
     */
    public V getView(){
        return view ;
    }

    /**
     * subscribe to a request in the background and deliver results on the main thread
     * @param post request observable
     * @param callback callback
     * */
    public void subscribe(Observable<?> post, ResponseCallback callback) {
        // Created on the first subscribe, so clearSubscriptions does nothing before any request
        // has been made.
        if (disposables == null) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }

        disposables.add(
                post
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(callback)
        );
    }

    public void clearSubscriptions() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

}
