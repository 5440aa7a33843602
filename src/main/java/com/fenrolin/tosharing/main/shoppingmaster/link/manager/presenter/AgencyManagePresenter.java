/*
 * Presenter bound to AgencyManageView; it declares only a constructor that hands the view to
 * BasePresenter.
 */
package com.fenrolin.tosharing.main.shoppingmaster.link.manager.presenter;

import com.fenrolin.tosharing.main.shoppingmaster.link.manager.view.AgencyManageView;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;

public class AgencyManagePresenter extends BasePresenter<AgencyManageView> {

    public AgencyManagePresenter(AgencyManageView view) {
        super(view);
    }
}
