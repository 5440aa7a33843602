/*
 * Presenter for the personal info screen; it only passes its view to BasePresenter and adds no
 * behavior.
 */
package com.fenrolin.tosharing.main.person.setting.personinfo.presenter;

import com.fenrolin.tosharing.main.person.setting.personinfo.view.PersonInfoView;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;

public class PersonInfoPresenter extends BasePresenter<PersonInfoView> {
    public PersonInfoPresenter(PersonInfoView viewer) {
        super(viewer);
    }
}
