package com.fenrolin.tosharing.main.person.setting.presenter;

import com.fenrolin.tosharing.main.person.setting.view.SettingView;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;

/**
 * Presenter for the settings screen, adding nothing beyond the base presenter bound to its view.
 */
public class SettingPresenter extends BasePresenter<SettingView> {
    public SettingPresenter(SettingView viewer) {
        super(viewer);
    }
}
