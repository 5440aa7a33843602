/*
 * Presenter for the settings screen; it only passes its view to BasePresenter and adds no
 * behaviour.
 */
package com.fenrolin.tosharing.main.person.setting.presenter;

import com.fenrolin.tosharing.main.person.setting.view.SettingView;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;

public class SettingPresenter extends BasePresenter<SettingView> {
    public SettingPresenter(SettingView settingView) {
        super(settingView);
    }
}
