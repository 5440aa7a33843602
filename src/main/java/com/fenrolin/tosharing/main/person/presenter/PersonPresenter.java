/*
 * Presenter for PersonView that adds no behaviour and only passes the view to BasePresenter.
 */
package com.fenrolin.tosharing.main.person.presenter;

import com.fenrolin.tosharing.main.person.view.PersonView;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;

public class PersonPresenter extends BasePresenter<PersonView> {
  public PersonPresenter(PersonView view) {
    super(view);
  }
}
