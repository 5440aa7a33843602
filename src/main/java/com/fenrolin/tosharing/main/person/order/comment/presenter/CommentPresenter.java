/*
 * Presenter for the comment screen that adds nothing to BasePresenter beyond binding a
 * CommentView.
 */
package com.fenrolin.tosharing.main.person.order.comment.presenter;

import com.fenrolin.tosharing.main.person.order.comment.view.CommentView;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;

public class CommentPresenter extends BasePresenter<CommentView> {

    public CommentPresenter(CommentView view) {
        super(view);
    }

}
