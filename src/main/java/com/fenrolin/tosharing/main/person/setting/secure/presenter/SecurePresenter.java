/*
 * Presenter for the security screen with no behaviour beyond BasePresenter; it only binds the
 * SecureView.
 */
package com.fenrolin.tosharing.main.person.setting.secure.presenter;

import com.fenrolin.tosharing.main.person.setting.secure.view.SecureView;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;

public class SecurePresenter extends BasePresenter<SecureView> {
    public SecurePresenter(SecureView view) {
        super(view);
    }
}
