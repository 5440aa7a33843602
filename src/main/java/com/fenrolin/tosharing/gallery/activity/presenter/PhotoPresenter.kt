/*
 * Presenter for the gallery screens that adds nothing to BasePresenter beyond binding the given
 * view.
 */
package com.fenrolin.tosharing.gallery.activity.presenter

import com.fenrolin.tosharing.gallery.activity.view.GalleryView
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter

class PhotoPresenter(view: GalleryView?) : BasePresenter<GalleryView>(view) {


}
