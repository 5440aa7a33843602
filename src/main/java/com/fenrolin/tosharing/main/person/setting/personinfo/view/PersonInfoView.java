/*
 * Empty view contract for the personal info screen, relying only on IView.
 */
package com.fenrolin.tosharing.main.person.setting.personinfo.view;

import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface PersonInfoView extends IView {
}
