/*
 * Marker view for the security screen, adding nothing to IView.
 */
package com.fenrolin.tosharing.main.person.setting.secure.view;

import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface SecureView extends IView {
}
