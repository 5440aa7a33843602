/*
 * View contract that adds one callback for a successful invitation binding.
 */
package com.fenrolin.tosharing.login.loginwithref.view;

import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface LoginRefView extends IView {
	void loginWithRefSuccess();
}
