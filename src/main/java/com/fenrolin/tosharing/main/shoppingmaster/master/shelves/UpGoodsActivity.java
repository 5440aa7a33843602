/*
 * Hosts the goods list screen by placing UpGoodsFragment in the container. The header's right text
 * opens the sort screen, and the back icon closes this screen. The presenter is built through
 * createUpGoodsPresenter, so a subclass can supply its own.
 */
package com.fenrolin.tosharing.main.shoppingmaster.master.shelves;

import android.content.Intent;
import android.view.View;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.presenter.UpGoodsPresenter;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.view.UpGoodsView;
import com.fenrolin.tosharing.main.shoppingmaster.master.shelves.sort.UpGoodsSortActivity;
import com.fenrolin.tosharing.main.shoppingmaster.master.upgoods.UpGoodsFragment;
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;

public class UpGoodsActivity extends BaseActivity implements View.OnClickListener ,UpGoodsView {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_shelves;
    }

    @Override
    protected void initViews() {
        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the cost of that fragment change being lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, UpGoodsFragment.newInstance(), null).commitAllowingStateLoss();
        findViewById(R.id.tv_right).setOnClickListener(this);
        findViewById(R.id.img_base_back).setOnClickListener(this);
    }

    protected UpGoodsPresenter createUpGoodsPresenter() {
        return new UpGoodsPresenter(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return createUpGoodsPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // Starts the sort screen without asking for a result, so nothing here reacts when
                // it closes.
                startActivity(new Intent(this, UpGoodsSortActivity.class));
                break;
            case R.id.img_base_back:
                finish();
                break;
        }
    }
}
