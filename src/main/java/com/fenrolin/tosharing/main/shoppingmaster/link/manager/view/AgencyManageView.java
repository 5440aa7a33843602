/*
 * Marker view interface for the store-management screen, adding nothing to IView.
 */
package com.fenrolin.tosharing.main.shoppingmaster.link.manager.view;

import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface AgencyManageView extends IView {
}
