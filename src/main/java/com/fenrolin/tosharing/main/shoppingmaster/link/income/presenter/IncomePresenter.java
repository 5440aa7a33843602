/*
 * Loads pages of wallet balance changes for an IncomeView. loadIncome builds IncomeApi from the
 * shared Retrofit instance and hands the request to subscribe with a ResponseCallback. A success
 * goes to showIncome and an error message goes to showListError.
 */
package com.fenrolin.tosharing.main.shoppingmaster.link.income.presenter;

import com.fenrolin.tosharing.main.shoppingmaster.link.income.api.IncomeApi;
import com.fenrolin.tosharing.main.shoppingmaster.link.income.view.IncomeView;
import com.fenrolin.tosharing.sharingmodule.list.ListPresenter;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.ResponseCallback;
import com.fenrolin.tosharing.sharingmodule.network.RetrofitManager;

public class IncomePresenter extends ListPresenter<IncomeView> {
    public IncomePresenter(IncomeView view) {
        super(view);
    }

    public void loadIncome(String authorization,String type,int limit,int offset){
        // A new IncomeApi proxy is created for each call. Its arguments pass straight through to
        // the query and header.
        subscribe(RetrofitManager.getInstance().getRetrofit().create(IncomeApi.class)
                .getIncomeChanges(authorization,type,limit,offset), new ResponseCallback(view) {
            @Override
            public void onSuccess(Object response) {
                // Results arriving after the view has become null are dropped. The raw
                // BaseResponse cast relies on IncomeApi's declared response type.
                if (IncomePresenter.this.view != null) {
                    IncomePresenter.this.view.showIncome((BaseResponse) response);
                }
            }

            @Override
            public void onError(String errMsg) {
                // Errors go to showListError, the list-level error display, rather than to
                // showIncome.
                if (IncomePresenter.this.view != null) {
                    IncomePresenter.this.view.showListError(errMsg);
                }
            }
        });
    }
}
