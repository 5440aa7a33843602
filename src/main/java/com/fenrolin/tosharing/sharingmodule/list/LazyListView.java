/*
 * Marker interface that adds no methods to IView; both list fragments implement it.
 */
package com.fenrolin.tosharing.sharingmodule.list;

import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface LazyListView extends IView {
}
