/*
 * Logs in with account and password, stores the returned session values, and then hands off to
 * loginFinish. Input is checked for empty values before a type 1 request is sent with Users as the
 * reply type. A Users reply means success, and any other reply is shown as the failure text.
 * loginFinish is protected so a subclass can change where the user goes after login.
 */
package com.jaldero.m2.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.jaldero.m2.MainActivity;
import com.jaldero.m2.R;
import com.jaldero.m2.ui.base.BaseActivity;
import com.jaldero.m2.ui.model.Users;
import com.jaldero.m2.utils.StringUtils;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
    private EditText etAccount;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        super.onCreate(savedInstanceState);
        tvActionbarTitle.setText("登录");
    }

    @Override
    public void initView() {
        super.initView();
        etAccount = (EditText) findViewById(R.id.et_account);
        etPassword = (EditText) findViewById(R.id.et_password);
    }

    @Override
    public void initClick() {
        super.initClick();
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_login:
                String account = etAccount.getText().toString();
                String password = etPassword.getText().toString();
                // Account is checked before password, so with both empty only the account message
                // appears.
                if (StringUtils.isEmpty(account)) {
                    showToast("账号不能为空！");
                    return;
                }
                if (StringUtils.isEmpty(password)) {
                    showToast("密码不能为空！");
                    return;
                }
                Users users = new Users();
                // The account text is sent in the mail field, whatever form it takes.
                users.setBuMail(account);
                // setPassword 保存RSA加密后的密码
                users.setPassword(password);
                loading();
                hucRequestInterfase.executeStr(this, Users.class, 1, Request.Method.POST, "https://api.example/pay_main/login", hucParameInterfase.getRequestParameter(users), true);
                break;
            case R.id.tv_register:
                // Register and forgot-password open over this screen without finishing it, so Back
                // returns here.
                sendIntent(this, RegisterActivity.class);
                break;
            case R.id.tv_forget:
                sendIntent(this, RetrievePwdActivity.class);
                break;
        }
    }

    @Override
    public void onSuccessfulStrType(int type, Object object) {
        super.onSuccessfulStrType(type, object);
        if (type == 1) {
            if (object instanceof Users) {
                // The session token is stored under "tokenRSA".
                setSharedPreferences("tokenRSA", ((Users) object).getToken());
                // 修改资金密码页（RetrievePasswordActivity）读取保存的手机号
                setSharedPreferences("phone", ((Users) object).getBuPhone());
                // 首页据此决定是否弹出绑定身份证
                setSharedPreferences("card", ((Users) object).getBuCard());
                // loadDismiss below still runs after this starts the next screen.
                loginFinish();
            } else {
                // 文字回复是失败原因
                showToast(String.valueOf(object));
            }
        }
        loadDismiss();
    }

    // 登录成功后进入首页
    protected void loginFinish() {
        sendIntent(this, MainActivity.class);
        finish();
    }
}
