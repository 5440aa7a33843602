/*
 * Lets the address form presenter report a successful add, update or delete with a ready-made
 * message.
 */
package com.fenrolin.tosharing.main.person.setting.personinfo.address.addressincreate.view;

import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface AddressIncreaseView extends IView {
    void onSuccess(String msg);
}
