/*
 * Contract for the person screen that adds nothing to IView.
 */
package com.fenrolin.tosharing.main.person.view;

import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface PersonView extends IView {
}
