package com.fenrolin.tosharing.main.mainpage.search.main.view;

import com.fenrolin.tosharing.sharingmodule.mvp.IView;

/**
 * A marker type that adds nothing to IView; MainSearchPresenter is bound to it.
 */
public interface MainSearchView extends IView {
}
