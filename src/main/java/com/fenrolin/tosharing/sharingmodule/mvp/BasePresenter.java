package com.fenrolin.tosharing.sharingmodule.mvp;

import io.reactivex.z;

public class BasePresenter<V extends IView> {

    private io.reactivex.a.b disposables;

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
     * @param myObserver callback
     * */
    public void subscribe(z<?> post, ResponseCallback myObserver) {
        // Created on the first subscribe, so clearSubscriptions does nothing before any request
        // has been made.
        if (disposables == null) {
            disposables = new io.reactivex.a.b();
        }

        disposables.a(
                post
                .subscribeOn(io.reactivex.g.b.b())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(myObserver)
        );
    }

    public void clearSubscriptions() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

}
