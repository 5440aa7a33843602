/*
 * Edits the user's nickname: prefills the field from the session, checks the input on commit and
 * sends it through the nickname presenter. On success it saves the name to the session, notifies
 * listeners under refresh_nickname and closes the screen.
 */
package com.fenrolin.tosharing.main.person.setting.personinfo.nickname;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenrolin.tosharing.MyApplication;
import com.fenrolin.tosharing.R;
import com.fenrolin.tosharing.main.person.setting.personinfo.nickname.presenter.NickNamePresenter;
import com.fenrolin.tosharing.main.person.setting.personinfo.nickname.view.NickNameView;
import com.fenrolin.tosharing.sharingmodule.base.BaseActivity;
import com.fenrolin.tosharing.sharingmodule.event.EventDispatcher;
import com.fenrolin.tosharing.sharingmodule.mvp.BaseResponse;
import com.fenrolin.tosharing.sharingmodule.mvp.BasePresenter;
import com.fenrolin.tosharing.sharingmodule.util.StringUtils;
import com.fenrolin.tosharing.util.UserSession;

public class NickNameActivity extends BaseActivity implements NickNameView {

@Override
protected int getLayoutId() {
setTitleText("昵称");
return R.layout.activity_nick_name;
}

@Override
protected void initViews() {
// The stored name is captured once so the click handler can compare against it.
final String nickname = UserSession.getCustomerName(this);
final EditText editText = (EditText) findViewById(R.id.et_nickname);
editText.setText(nickname);
Button commitButton = (Button) findViewById(R.id.commitButton);
commitButton.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
String newName = editText.getText().toString();
// Empty input shows one toast, and input equal to the stored name shows another and sends nothing;
// only a changed, non-empty name is submitted.
if (!StringUtils.isEmpty(newName)) {
if (nickname.equals(newName)) {
Toast.makeText(MyApplication.getContext(), "昵称未改变，不能提交", Toast.LENGTH_SHORT).show();
} else {
// The authorization header is read from the session when the button is clicked.
String authHeader = UserSession.getAuthHeader(NickNameActivity.this);
((NickNamePresenter) presenter).submitNickName(authHeader, newName);
}
} else {
Toast.makeText(MyApplication.getContext(), "昵称不能为空", Toast.LENGTH_SHORT).show();
}
}
});
}

@Override
protected BasePresenter createPresenter() {
// Creation goes through a protected factory so a subclass can supply a different presenter.
return newPresenter();
}

protected NickNamePresenter newPresenter() {
return new NickNamePresenter(this);
}

@Override
public void showLoading() {

}

@Override
public void hideLoading() {

}

@Override
public void onErrorCode(BaseResponse baseResponse) {

}

@Override
public void updateNickNameSuccess(String nickname) {
// The session is written before listeners are notified, so a listener that reads the session sees
// the new name.
UserSession.setCustomerName(this, nickname);
Toast.makeText(MyApplication.getContext(), "昵称提交成功", Toast.LENGTH_SHORT).show();
EventDispatcher.getInstance().notifyListeners("refresh_nickname", nickname);
finish();
}

@Override
protected boolean hasTitleBar() {
return true;
}

}
