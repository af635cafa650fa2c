/*
 * Resets a forgotten login password. The verification button checks the phone format and posts an
 * SMS request as code 2, starting a 60-second countdown when the server confirms. The submit
 * button checks phone, SMS code and password in that order, encrypts the password with RSAEncrypt
 * and posts all three as code 1. onSuccessfulStrType shows every reply as a toast. On the exact
 * text 保存成功！ it closes the screen and opens LoginActivity. Each request builds a fresh RegisterVo,
 * so no request state is carried between them apart from the form fields.
 */
package com.jaldero.m2.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.jaldero.m2.R;
import com.jaldero.m2.ui.base.BaseActivity;
import com.jaldero.m2.ui.model.RegisterVo;
import com.jaldero.m2.utils.MyCountdownUtils;
import com.jaldero.m2.utils.RSAEncrypt;
import com.jaldero.m2.utils.RegluarUtils;
import com.jaldero.m2.utils.StringUtils;

/**
 * 忘记密码
 */
public class RetrievePwdActivity extends BaseActivity {
    private MyCountdownUtils myCountdownUtils;
    private EditText etPhone, etCode, etPassword;
    private Button btVerification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_retrieve_pwd);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // myCountdownUtils stays null until a send is confirmed, hence the guard before cancel.
        if (myCountdownUtils != null) {
            myCountdownUtils.cancel();
        }
    }

    @Override
    public void initView() {
        super.initView();
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etPassword = findViewById(R.id.et_password);
        btVerification = findViewById(R.id.bt_verification);
    }

    @Override
    public void initClick() {
        super.initClick();
        findViewById(R.id.tv_break).setOnClickListener(this);
        findViewById(R.id.bt_pwd).setOnClickListener(this);
        btVerification.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_break:
                finish();
                break;
            case R.id.bt_verification:
                getCode();
                break;
            case R.id.bt_pwd:
                String stPhone = etPhone.getText().toString();
                // The phone is checked first, so a bad number is reported even when the code and
                // password fields are also wrong.
                if (!RegluarUtils.isMobile(stPhone)) {
                    showToast("手机号码格式错误");
                    return;
                }
                String stCode = etCode.getText().toString();
                if (StringUtils.isEmpty(stCode)) {
                    showToast("验证码不能为空");
                    return;
                }
                String stPassword = etPassword.getText().toString();
                if (!RegluarUtils.isLetterDigit(stPassword)) {
                    showToast("密码长度必须8~16位，并且包含字母和数字");
                    return;
                }
                RegisterVo registerVo = new RegisterVo();
                registerVo.setPhone(stPhone);
                registerVo.setCode(stCode);
                // Only the RSAEncrypt result goes into the request; the typed password is not
                // stored in the object.
                registerVo.setPassword(RSAEncrypt.encrypt(stPassword));
                resetPassword(registerVo);
                break;
        }
    }
    /**
     * Shows the loading indicator and posts as request 1. The reply goes to case 1 of
     * onSuccessfulStrType, which dismisses the indicator.
     */
    private void resetPassword(RegisterVo registerVo) {
        loading();
        hucRequestInterfase.executeStr(this, String.class, 1, Request.Method.POST, "https://api.example/pay_main/getPassword", hucParameInterfase.getRequestParameter(registerVo), true);
    }
    /**
     * 发送短信验证码
     */
    private void getCode() {
        // The phone format is checked here on its own, so a code can be requested before the code
        // and password fields are filled.
        String stPhone = etPhone.getText().toString();
        if (!RegluarUtils.isMobile(stPhone)) {
            showToast("手机号码格式错误");
            return;
        }
        loading();
        RegisterVo registerVo = new RegisterVo();
        registerVo.setPhone(stPhone);
        registerVo.setType("SMS_189550141");
        hucRequestInterfase.executeStr(this, String.class, 2, Request.Method.POST, "https://api.example/pay_main/code", hucParameInterfase.getRequestParameter(registerVo), true);
    }
    @Override
    public void onSuccessfulStrType(int what, Object o) {
        super.onSuccessfulStrType(what, o);
        switch (what) {
            case 1://找回密码
                String res = (String) o;
                if ("保存成功！".equals(res)) {
                    finish();
                    sendIntent(this, LoginActivity.class);
                }
                showToast(res);
                break;
            case 2://发送验证码
                String s = (String) o;
                if ("验证码已发送，请注意查收".equals(s)) {
                    // Gives 60 one-second ticks on btVerification, started only when the reply
                    // matches this exact confirmation text.
                    myCountdownUtils = new MyCountdownUtils(btVerification, 60000L, 1000L);
                    myCountdownUtils.start();
                }
                showToast(s);
                break;
        }
        loadDismiss();
    }
}
