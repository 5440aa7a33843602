/*
 * Account-and-security settings screen whose one action opens EditPhone0Activity, the first step
 * of changing the login phone number. initViews registers this activity as the click listener for
 * the phone row, and onClick routes that row's id to the new screen.
 */
package com.fenrolin.tosharing.main.person.setting.secure;

import android.content.Intent;
import android.view.View;

import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.main.person.setting.secure.presenter.SecurePresenter;
import com.fenrolin.tosharing.main.person.setting.secure.view.SecureView;
import com.fenrolin.tosharing.main.person.setting.secure.editphone.EditPhone0Activity;
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;

public class SecureActivity extends BaseActivity implements View.OnClickListener, SecureView {
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Overridable factory used by createPresenter, returning a presenter bound to this activity as
     * its view.
     */
    protected SecurePresenter newPresenter() {
        return new SecurePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_secure;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.phone).setOnClickListener(this);
    }

    @Override
    protected boolean hasTitleBar() {
        // Sets the title text as a side effect before reporting that a title bar is wanted.
        setTitleText("账号与安全");
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone:
                startActivity(new Intent(this, EditPhone0Activity.class));
            default:
                break;
        }
    }
}
