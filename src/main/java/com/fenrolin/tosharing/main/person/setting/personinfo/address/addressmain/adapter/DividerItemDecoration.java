package com.fenrolin.tosharing.main.person.setting.personinfo.address.addressmain.adapter;

import android.content.Context;

/**
 * The support library's divider between list items, under the name the address list imports.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
