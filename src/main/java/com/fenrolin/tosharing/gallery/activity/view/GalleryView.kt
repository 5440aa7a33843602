/*
 * Marker view type for the gallery screens that adds nothing to IView.
 */
package com.fenrolin.tosharing.gallery.activity.view

import com.fenrolin.tosharing.sharingmodule.mvp.IView

interface GalleryView : IView
