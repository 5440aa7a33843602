package com.fenrolin.tosharing.main.person.setting.view;

import com.fenrolin.tosharing.sharingmodule.mvp.IView;

/**
 * View contract for the settings screen, declaring nothing beyond IView.
 */
public interface SettingView extends IView {
}
