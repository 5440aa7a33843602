/*
 * View contract for the comment screen; declares no callbacks.
 */
package com.fenrolin.tosharing.main.person.order.comment.view;

import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface CommentView extends IView {

}
