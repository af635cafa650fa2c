/*
 * Lets a logged-in user change the login password. A button tap checks the three input fields,
 * puts the new password, the old password and the stored token into a Users object, and posts it.
 * The string reply comes back through onSuccessfulStrType under request code 1, and it either
 * closes the screen or is shown as a toast.
 */
package com.jaldero.m2.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.jaldero.m2.R;
import com.jaldero.m2.ui.base.BaseActivity;
import com.jaldero.m2.ui.model.Users;
import com.jaldero.m2.utils.RegluarUtils;
import com.jaldero.m2.utils.StringUtils;

/**
 * 修改登录密码
 */
public class ActivityPasswordActivity extends BaseActivity {


    private EditText etOldPwd, etNewPwd, etConfirmPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the title view is used only after that call
        // returns.
        setContentView(R.layout.activity_password_send);
        super.onCreate(savedInstanceState);
        tvActionbarTitle.setText("修改登录密码");
    }

    @Override
    public void initView() {
        super.initView();
        etOldPwd = (EditText) findViewById(R.id.et_name);
        etNewPwd = (EditText) findViewById(R.id.et_code);
        etConfirmPwd = (EditText) findViewById(R.id.et_qrcode);
    }

    @Override
    public void initClick() {
        super.initClick();
        findViewById(R.id.bt_pwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bt_pwd:
                {
                    // The old password is read from et_name, the new one from et_code and the
                    // confirmation from et_qrcode.
                    String pwd=etOldPwd.getText().toString();
                    String npwd=etNewPwd.getText().toString();
                    String npwd2=etConfirmPwd.getText().toString();
                    // The checks run in a fixed order and stop at the first failure. With new
                    // password "abc" and confirmation "xyz", the user sees the format message, not
                    // the mismatch one.
                    if (StringUtils.isEmpty(pwd)) {
                        showToast("旧密码不能为空");
                        return;
                    }
                    if (StringUtils.isEmpty(npwd)) {
                        showToast("新密码，不能为空");
                        return;
                    }
                    if (!RegluarUtils.isLetterDigit(npwd)) {
                        showToast("新密码长度必须8~16位，并且包含字母和数字");
                        return;
                    }
                    if (!npwd.equals(npwd2)) {
                        showToast("新密码不一致");
                        return;
                    }
                    Users users =new Users();
                    users.setPassword(npwd);
                    // The old password travels in the buRsaKey field of Users, next to the new one
                    // in password.
                    users.setBuRsaKey(pwd);
                    users.setToken(pageVo.getToken());
                    changePassword(users);
                }
                break;
        }
    }

    /**
    * oldPwd
     */
    private void changePassword(Users users) {
        loading();
        // Request code 1 is the value onSuccessfulStrType tests for, and the loading indicator
        // started above is cleared there.
        hucRequestInterfase.executeStr(this, String.class, 1, Request.Method.POST, "https://service.example/biz/oldPwd", hucParameInterfase.getRequestParameter(users), true);
    }

    @Override
    public void onSuccessfulStrType(int what, Object obj) {
        super.onSuccessfulStrType(what, obj);
        if (what == 1) {
            String resStr = (String) obj;
            // Only the exact reply text 保存成功 counts as success and closes the screen. Any other
            // text, such as a server message, is shown as it is and the screen stays open.
            if ("保存成功".equals(resStr)) {
                showToast("保存成功，请重新登录");
                finish();
            }else {
                showToast(resStr);
            }
        }
        loadDismiss();
    }
}
