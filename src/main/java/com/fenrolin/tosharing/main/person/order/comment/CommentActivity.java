/*
 * Hosts the comment screen: it inflates activity_comment, sets up no views of its own, and acts as
 * the CommentView for a CommentPresenter it creates with itself.
 */
package com.fenrolin.tosharing.main.person.order.comment;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.main.person.order.comment.presenter.CommentPresenter;
import com.fenrolin.tosharing.main.person.order.comment.view.CommentView;
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;

public class CommentActivity extends BaseActivity implements CommentView {

    @Override
    protected BasePresenter createPresenter() {
        return createCommentPresenter();
    }

    /**
     * createPresenter delegates here, so a subclass can swap in another CommentPresenter.
     */
    protected CommentPresenter createCommentPresenter() {
        return new CommentPresenter(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }
}
