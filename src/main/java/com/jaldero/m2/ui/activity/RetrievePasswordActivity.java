/*
 * Resets the fund password in three server steps, each tagged with a request code that
 * onSuccessfulStrType handles. Code 1 sends an SMS code and, on the exact confirmation text,
 * starts a 60-second countdown on the button. Code 2 submits the typed code and, on 验证通过, opens a
 * password popup. Code 3 sends the RSA-encrypted password from that popup and closes the screen on
 * 设置成功. registerVo keeps the phone, token, type and code across the first two steps, while pageVo
 * carries the token and the encrypted password.
 */
package com.jaldero.m2.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.jaldero.m2.R;
import com.jaldero.m2.ui.base.BaseActivity;
import com.jaldero.m2.ui.inter.OnPasswordInputFinish;
import com.jaldero.m2.ui.model.RegisterVo;
import com.jaldero.m2.ui.model.Users;
import com.jaldero.m2.ui.widget.PopEnterMyResetPassword;
import com.jaldero.m2.utils.MyCountdownUtils;
import com.jaldero.m2.utils.RSAEncrypt;
import com.jaldero.m2.utils.StringUtils;

/**
 * 修改资金密码界面
 */
public class RetrievePasswordActivity extends BaseActivity implements OnPasswordInputFinish {
    /**
     * Created in the instance initializer, so it already exists when onCreate writes the stored
     * phone into it.
     */
    private RegisterVo registerVo;
    private EditText etCode;
    private EditText etPhone;
    private MyCountdownUtils myCountdownUtils;
    private PopEnterMyResetPassword popEnterMyResetPassword;
    private Button btVerification;

    {
        registerVo = new RegisterVo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_retrieve_password);
        super.onCreate(savedInstanceState);
        tvActionbarTitle.setText("修改资金密码");
        String phone = getSharedPreferences("phone");
        registerVo.setPhone(phone);
        // etPhone is assigned only in initView, so this line depends on initView having run by the
        // end of super.onCreate.
        etPhone.setText(phone);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // myCountdownUtils is still null if no send was ever confirmed, so the cancel is guarded.
        if (myCountdownUtils != null) {
            myCountdownUtils.cancel();
        }
    }

    @Override
    public void initView() {
        super.initView();
        this.btVerification = findViewById(R.id.bt_verification);
        etCode = findViewById(R.id.et_code);
        etPhone = findViewById(R.id.et_phone);
    }

    @Override
    public void initClick() {
        super.initClick();
        findViewById(R.id.bt_save).setOnClickListener(this);
        btVerification.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bt_save:
                String stCode = etCode.getText().toString();
                // Only emptiness is checked here; whether the code is correct is left to the
                // server in step 2.
                if (StringUtils.isEmpty(stCode)) {
                    showToast("验证码不能为空");
                    return;
                }
                getCodeRes();
                break;
            case R.id.bt_verification:
                getCode();
                break;
        }
    }

    @Override
    public void onSuccessfulStrType(int what, Object o) {
        super.onSuccessfulStrType(what, o);
        switch (what) {
            case 1://发送验证码
                String res = (String) o;
                if ("验证码已发送，请注意查收".equals(res)) {
                    // A 60000 ms total with 1000 ms ticks gives 60 ticks on btVerification. A new
                    // countdown is created only when the reply matches this exact text.
                    myCountdownUtils = new MyCountdownUtils(btVerification, 60000L, 1000L);
                    myCountdownUtils.start();
                }
                showToast(res);
                break;
            case 2://验证
                String s = (String) o;
                if ("验证通过".equals(s)) {
                    // this is passed both as context and as the OnPasswordInputFinish listener, so
                    // the password entered in the popup comes back through inputFinish.
                    popEnterMyResetPassword = new PopEnterMyResetPassword(this,this);
                    popEnterMyResetPassword.showAtLocation(btVerification, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                showToast(s);
                break;
            case 3:
                String str = (String) o;
                showToast(str);
                if ("设置成功".equals(str)) {
                    finish();
                    // popEnterMyResetPassword is set only in case 2, so reaching this line assumes
                    // the code-2 reply already opened the popup.
                    popEnterMyResetPassword.dismiss();
                }
                break;
        }
        loadDismiss();
    }

    /**
     * 发送短信验证码
     */
    private void getCode() {
        loading();
        // The token is copied from pageVo, and the type is a fixed value sent with every SMS
        // request from this screen.
        registerVo.setToken(pageVo.getToken());
        registerVo.setType("SMS_189550141");
        hucRequestInterfase.executeStr(this, RegisterVo.class, 1, Request.Method.POST, "https://api.example/pay_main/code", hucParameInterfase.getRequestParameter(registerVo), true);
    }

    /**
     * 提交验证码进行验证
     */
    private void getCodeRes() {
        loading();
        // The code is read when the form is submitted. registerVo still holds the phone from
        // onCreate and the token from getCode, if getCode has run.
        registerVo.setCode(etCode.getText().toString());
        hucRequestInterfase.executeStr(this, RegisterVo.class, 2, Request.Method.POST, "https://api.example/pay_main/resetRsa", hucParameInterfase.getRequestParameter(registerVo), true);
    }

    /**
     * 输入密码
     * @param password 输入的密码
     */
    @Override
    public void inputFinish(String password) {
        setPassword(password);
    }

    /**
     * 设置资金密码
     */
    private void setPassword(String userPassword) {
        loading();
        // Only the RSAEncrypt output of the entered password is placed in pageVo, which is then
        // posted as request 3.
        pageVo.setRsa(RSAEncrypt.encrypt(userPassword));
        hucRequestInterfase.executeStr(this, Users.class, 3, Request.Method.POST, "https://api.example/pay_main/rsa", hucParameInterfase.getRequestParameter(pageVo), true);
    }
}
