/*
 * Presenter for LoginEntryView; it only hands the view to BasePresenter and adds no behaviour.
 */
package com.fenrolin.tosharing.main;

import com.fenrolin.tosharing.module.login.view.LoginEntryView;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;

public class MainPresenter extends BasePresenter<LoginEntryView> {
    public MainPresenter(LoginEntryView view) {
        super(view);
    }
}
