/*
 * The view contract that IncomePresenter calls with each loaded page of wallet balance changes.
 */
package com.fenrolin.tosharing.main.shoppingmaster.link.income.view;

import com.fenrolin.tosharing.bean.agency.AgencyIncomeResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.IView;

public interface IncomeView extends IView {
    void showIncome(BaseResponse<AgencyIncomeResponse> response);
}
