/*
 * Home-tab presenter that adds nothing to BasePresenter beyond binding it to a LoginPageView.
 */
package com.fenrolin.tosharing.main.mainpage.home;

import com.fenrolin.tosharing.module.login.view.LoginPageView;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;

public class MainPresenter extends BasePresenter<LoginPageView> {

    public MainPresenter(LoginPageView view) {
        super(view);
    }
}
